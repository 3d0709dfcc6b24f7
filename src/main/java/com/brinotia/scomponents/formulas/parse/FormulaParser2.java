/*
 * Turns formula text into an evaluable expression tree for one cell. A lexer is built with decimal
 * and list separators chosen from the locale, a parser runs over its tokens with syntax errors
 * sent only to the debug log, and a parse listener patches union nodes as they close.
 * ExpressionBuilder then converts the parse tree into an EvalExpr using the workbook model,
 * locale, strict flag and the cell's row and column. Results that can yield several values are
 * wrapped so they are narrowed to a single result.
 */
package com.brinotia.scomponents.formulas.parse;

import com.brinotia.scomponents.excel.parser.ExcelExpressionParser;
import com.brinotia.scomponents.excel.formula.parser.ExcelLexer;
import com.brinotia.scomponents.excel.parser.NodeListenerAdapter;
import com.brinotia.scomponents.formulas.separators.CommaSemicolonSeparators;
import com.brinotia.scomponents.formulas.separators.DotCommaSeparators;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ArrayExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.IntersectBinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.NarrowEvalExprResults;
import com.brinotia.scomponents.services.formulas.expr.eval.value.UnionExpression;
import com.brinotia.scomponents.services.model.WorkbookModel;

import external.org.antlr.v4.runtime.ANTLRErrorListener;
import external.org.antlr.v4.runtime.BaseErrorListener;
import external.org.antlr.v4.runtime.CharStreams;
import external.org.antlr.v4.runtime.CommonToken;
import external.org.antlr.v4.runtime.CommonTokenStream;
import external.org.antlr.v4.runtime.Lexer;
import external.org.antlr.v4.runtime.RecognitionException;
import external.org.antlr.v4.runtime.Recognizer;
import external.org.antlr.v4.runtime.tree.TerminalNodeImpl;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * new formulas parser
 */
public class FormulaParser2 {
    private static final Logger log = LoggerFactory.getLogger(FormulaParser2.class);

    /**
     * Shared by every lexer and parser built here; it only logs the message at debug level, so bad
     * input never throws from this listener and parsing goes on with ANTLR's own recovery.
     */
    private static final ANTLRErrorListener errorListener = new BaseErrorListener() {
        @Override
        public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol,
                                int line, int charPositionInLine, String msg,
                                RecognitionException e) {
            log.debug(msg);
        }
    };

    private final Locale locale;

    private final boolean strictMode;

    private final WorkbookModel model;

    public FormulaParser2(Locale locale, boolean strictMode, WorkbookModel model) {
        this.locale = locale;
        this.strictMode = strictMode;
        this.model = model;
    }

    public EvalExpr parseFormula(String formula, final int row, final int column) {
        ExcelExpressionParser.FormulaContext tree = buildParser(buildLexer(locale, formula));

        // Row and column give the builder the cell the formula belongs to, so the same text can
        // build different trees for different cells.
        EvalExpr expr = new ExpressionBuilder(model, locale, strictMode, row, column).build(tree);

        // Ranges, function calls, arrays, intersections and unions can produce more than one
        // value, so they are wrapped in NarrowEvalExprResults; any other expression is returned as
        // it is.
        if (expr instanceof RangeRefEvalExpr || expr instanceof FunctionEvalExpr ||
                expr instanceof ArrayExpression || expr instanceof IntersectBinaryExpression
                || expr instanceof UnionExpression) {
            return new NarrowEvalExprResults(expr);
        }

        return expr;
    }

    private ExcelExpressionParser.FormulaContext buildParser(Lexer lexer) {
        CommonTokenStream stream = new CommonTokenStream(lexer);
        ExcelExpressionParser parser = new ExcelExpressionParser(stream);

        // Drops ANTLR's default listener, which prints to the console, before adding the logging
        // one.
        parser.removeErrorListeners();
        parser.addErrorListener(errorListener);

        // A parse listener fires while rules are being reduced, so the child is added before the
        // tree reaches ExpressionBuilder.
        parser.addParseListener(new NodeListenerAdapter() {
            @Override
            public void exitUnion(ExcelExpressionParser.UnionContext unionContext) {
                // close a node whose right parenthesis is missing
                if (unionContext.RPAREN() == null) {
                    CommonToken token = new CommonToken(25, ")");
                    unionContext.addChild(new TerminalNodeImpl(token));
                }
            }
        });

        // Starts parsing at the grammar's formula rule; syntax errors are logged, not thrown, so a
        // tree comes back even for malformed input.
        return parser.formula();
    }

    private Lexer buildLexer(Locale locale, String formula) {
        FormatSymbols symbols;
        // A language tag containing "ru", such as "ru-RU", selects comma/semicolon separators, and
        // any other tag, such as "en-US", selects dot/comma ones.
        if (locale.toLanguageTag().contains("ru")) {
            symbols = new CommaSemicolonSeparators();
        } else {
            symbols = new DotCommaSeparators();
        }

        Lexer lexer = new ExcelLexer(CharStreams.fromString(formula), symbols);
        // Lexer errors go to the same debug listener as parser errors.
        lexer.removeErrorListeners();
        lexer.addErrorListener(errorListener);
        return lexer;
    }
}
