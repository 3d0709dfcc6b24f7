package com.brinotia.scell.io;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The functions added to Excel after 2007: in a file their names carry the "_xlfn." prefix.
 * Names that are the start of another dotted name (T.DIST of T.DIST.RT...) are left out: the writer
 * matches whole words, and would prefix the longer name twice.
 */
public class XlfnFunctions implements Iterable<String> {

    /**
     * Before adding a name, check it is not the dotted start of a listed name, nor the reverse.
     * For example F.DIST would clash with F.DIST.RT. The list is unmodifiable, so remove on the
     * iterator throws.
     */
    private static final List<String> NAMES = Collections.unmodifiableList(Arrays.asList(
            "AGGREGATE", "ARABIC", "BASE", "BETA.DIST", "BETA.INV", "BINOM.DIST.RANGE", "BINOM.INV",
            "BITAND", "BITLSHIFT", "BITOR", "BITRSHIFT", "BITXOR", "CEILING.MATH", "CEILING.PRECISE",
            "CHISQ.DIST.RT", "CHISQ.INV.RT", "CHISQ.TEST", "COMBINA", "CONCAT",
            "CONFIDENCE.NORM", "CONFIDENCE.T", "COT", "COTH", "COVARIANCE.P", "COVARIANCE.S", "CSC", "CSCH",
            "DAYS", "DECIMAL", "ERF.PRECISE", "ERFC.PRECISE", "EXPON.DIST", "F.DIST.RT", "F.INV.RT", "F.TEST", "FILTER", "FLOOR.MATH", "FLOOR.PRECISE", "FORMULATEXT", "GAMMA.DIST",
            "GAMMA.INV", "GAMMALN.PRECISE", "GAUSS", "HYPGEOM.DIST", "IFNA", "IFS", "IMCOSH", "IMCOT", "IMCSC",
            "IMCSCH", "IMSEC", "IMSECH", "IMSINH", "IMTAN", "ISFORMULA", "ISOWEEKNUM", "LOGNORM.DIST",
            "LOGNORM.INV", "MAXIFS", "MINIFS", "MODE.MULT", "MODE.SNGL", "MUNIT", "NEGBINOM.DIST",
            "NETWORKDAYS.INTL", "NORM.DIST", "NORM.INV", "NORM.S.DIST", "NORM.S.INV", "NUMBERVALUE",
            "PDURATION", "PERCENTILE.EXC", "PERCENTILE.INC", "PERCENTRANK.EXC", "PERCENTRANK.INC",
            "PERMUTATIONA", "PHI", "POISSON.DIST", "QUARTILE.EXC", "QUARTILE.INC", "RANDARRAY", "RANK.AVG",
            "RANK.EQ", "RRI", "SEC", "SECH", "SEQUENCE", "SHEET", "SHEETS", "SKEW.P", "SORT", "SORTBY",
            "STDEV.P", "STDEV.S", "SWITCH", "T.DIST.2T", "T.DIST.RT", "T.INV.2T", "T.TEST",
            "TEXTJOIN", "UNICHAR", "UNICODE", "UNIQUE", "VAR.P", "VAR.S", "WEIBULL.DIST", "WORKDAY.INTL",
            "XLOOKUP", "XMATCH", "XOR", "Z.TEST"));

    @Override
    public Iterator<String> iterator() {
        return NAMES.iterator();
    }
}
