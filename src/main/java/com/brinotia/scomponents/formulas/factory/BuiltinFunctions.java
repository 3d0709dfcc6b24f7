/*
 * Lists the function implementation classes that formula evaluation can call, grouped by category.
 * AbstractFunctionFactory returns this set from getFunctionClasses. FunctionLookup then scans the
 * set and matches a formula's function name, with dots removed, against each class's simple name
 * ignoring case. A class's simple name therefore acts as its formula name, and a class must appear
 * here to be callable through that default source.
 */
package com.brinotia.scomponents.formulas.factory;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Date;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Day;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Days;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Edate;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Hour;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Minute;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Month;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Networkdays;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Now;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Second;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Time;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Today;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Weekday;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Workday;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Year;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial.Effect;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial.Fv;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial.Ipmt;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial.Nominal;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial.Nper;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial.Npv;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial.PDuration;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial.Pmt;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial.Ppmt;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial.Pv;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial.Rate;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.Areas;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.ErrorType;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsBlank;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsErr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsError;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsEven;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsFormula;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsLogical;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsNa;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsNonText;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsNumber;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsOdd;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsRef;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsText;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.N;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.Na;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.Type;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical.And;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical.False;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical.If;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical.IfError;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical.IfNa;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical.Not;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical.Or;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical.True;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical.Xor;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Abs;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Ceiling;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Even;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Exp;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Fact;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.FactDouble;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Floor;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Gcd;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Int;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Lcm;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Ln;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Log;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Log10;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Mod;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Odd;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Power;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Product;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Quotient;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Rand;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.RandBetween;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Round;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.RoundDown;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.RoundUp;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Sign;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Sqrt;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Sum;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Trunc;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference.Column;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference.HLookup;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference.Index;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference.Row;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference.VLookup;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.Avedev;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.Average;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.Count;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.CountIf;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.Devsq;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.Max;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.MaxA;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.Median;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.Min;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.MinA;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.StDev;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.SumIf;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.Var;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Concat;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Concatenate;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Exact;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Left;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.LeftB;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Len;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.LenB;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Lower;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Mid;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.MidB;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Rept;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Right;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.RightB;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Search;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.SearchB;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.T;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Trim;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Upper;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Value;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.ACos;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.ACosH;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.ACot;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.ACotH;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.ASin;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.ASinH;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.ATan;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.ATan2;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.ATanH;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.Cos;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.CosH;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.Cot;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.CotH;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.Csc;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.CscH;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.Degrees;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.Pi;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.Radians;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.Sec;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.SecH;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.Sin;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.SinH;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.SqrtPi;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.Tan;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry.TanH;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Only holder of the static built-in set. It has no behaviour of its own.
 */
public class BuiltinFunctions {
    /**
     * Built once when the class loads, and a repeated entry collapses to one. Listing order has no
     * effect, because callers iterate a HashSet. Simple names must differ even when case is
     * ignored, since FunctionLookup returns the first match in the set's iteration order. A name
     * with dots still resolves: "ERROR.TYPE" becomes "ERRORTYPE" and matches ErrorType. To add a
     * function, import its class and list it under the fitting category.
     */
    public static final Set<Class<? extends FunctionDefinition>> functionClasses = new HashSet<>(Arrays.asList(
            // Date
            Date.class, Day.class, Days.class, Edate.class, Hour.class,
            Minute.class, Month.class, Networkdays.class, Now.class,
            Second.class, Time.class, Today.class, Weekday.class,
            Workday.class, Year.class,

            // Info
            Areas.class, ErrorType.class, IsBlank.class, IsErr.class, IsError.class,
            IsEven.class, IsFormula.class, IsLogical.class, IsNa.class,
            IsNonText.class, IsNumber.class, IsOdd.class, IsRef.class,
            IsText.class, N.class, Na.class, Type.class,

            // Financial
            Fv.class, Nominal.class, Nper.class, Npv.class, PDuration.class, Pmt.class, Ppmt.class,
            Pv.class, Ipmt.class, Rate.class, Effect.class,

            // Logical
            And.class, False.class, If.class, IfError.class, IfNa.class,
            Not.class, Or.class, True.class, Xor.class,

            // Math
            Abs.class, Ceiling.class, Even.class, Exp.class, Fact.class,
            FactDouble.class, Floor.class, Gcd.class, Int.class, Lcm.class,
            Ln.class, Log.class, Log10.class, Mod.class, Odd.class, Power.class,
            Product.class, Quotient.class, Rand.class, RandBetween.class, Round.class,
            RoundDown.class, RoundUp.class, Sign.class, Sqrt.class, Sum.class, Trunc.class,

            // Lookup
            Column.class, HLookup.class, Row.class, VLookup.class, Index.class,

            // Statistical
            Avedev.class, Average.class, Count.class, Devsq.class, Max.class, MaxA.class,
            Median.class, Min.class, MinA.class, StDev.class, SumIf.class, Var.class, CountIf.class,

            // Text
            Concat.class, Concatenate.class, Exact.class, Left.class, LeftB.class, Len.class,
            LenB.class, Lower.class, Mid.class, MidB.class, Rept.class, Right.class, RightB.class,
            Search.class, SearchB.class, T.class, Trim.class, Upper.class, Value.class,

            // Trigo
            ACos.class, ACosH.class, ACot.class, ACotH.class, ASin.class, ASinH.class, ATan.class,
            ATan2.class, ATanH.class, Cos.class, CosH.class, Cot.class, CotH.class, Csc.class, CscH.class,
            Degrees.class, Pi.class, Radians.class, Sec.class, SecH.class, Sin.class, SinH.class, SqrtPi.class,
            Tan.class, TanH.class
    ));
}
