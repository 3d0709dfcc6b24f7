/*
 * Turns an ANTLR parse tree of a formula into an evaluation tree. build first scans the whole tree
 * for error nodes, unknown tokens and recorded parse exceptions, then descends through expression,
 * operand and the per-construct builders. References resolve sheet names to ids through the
 * workbook model, and function names are translated to English by locale before lookup. Two
 * private unchecked exceptions carry failures upward: InvalidFormula reaches build and turns the
 * whole result into a syntax error, while UnknownSheet is caught in range and replaces only that
 * reference with ErrorExpr.REF.
 */
package com.brinotia.scomponents.formulas.parse;

import com.brinotia.scomponents.excel.formula.parser.ExcelLexer;
import com.brinotia.scomponents.excel.parser.ExcelExpressionParser;
import com.brinotia.scomponents.formulas.factory.FunctionLookup;
import com.brinotia.scomponents.services.formulas.expr.NameTranslator;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.BinaryOperation;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.StringOperator;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.UnaryOperation;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.AbsRefCoord;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefCoord;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.VarRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.VariableReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.WorksheetRange;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ArrayExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BracketsExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorFunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.IntersectBinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.InvalidArgumentsErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.SyntaxErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.UnaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.UnionExpression;
import com.brinotia.scomponents.services.model.SheetInfo;
import com.brinotia.scomponents.services.model.WorkbookModel;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.org.antlr.v4.runtime.CharStream;
import external.org.antlr.v4.runtime.ParserRuleContext;
import external.org.antlr.v4.runtime.misc.Interval;
import external.org.antlr.v4.runtime.tree.ErrorNode;
import external.org.antlr.v4.runtime.tree.ParseTree;
import external.org.antlr.v4.runtime.tree.TerminalNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * Builds the expression tree of a formula from its parse tree. Relative references are kept as
 * offsets from the cell (row, column) the formula is parsed for.
 */
public class ExpressionBuilder {
    /**
     * A1 cell text: an optional "$" (absolute) before one to three column letters, then an
     * optional "$" before the row digits. For "$B12", group 1 is "$", group 2 is "B", group 3 is
     * empty and group 4 is "12", giving an absolute column and a relative row.
     */
    private static final Pattern A1 = Pattern.compile("(\\$?)([A-Za-z]{1,3})(\\$?)(\\d+)");
    /**
     * R1C1 text: an optional R part and an optional C part, each with plain digits (absolute) or a
     * bracketed signed offset. For "R[-1]C3", group 1 is "[-1]" and group 2 is "3". The pattern
     * also matches the empty string, which r1c1Address rejects separately.
     */
    private static final Pattern R1C1 = Pattern.compile("(?:[Rr](\\d+|\\[-?\\d+])?)?(?:[Cc](\\d+|\\[-?\\d+])?)?");
    /**
     * Whole-column range such as "A:$C", where groups 1 and 3 hold the optional "$" markers.
     */
    private static final Pattern COLUMNS = Pattern.compile("(\\$?)([A-Za-z]{1,3}):(\\$?)([A-Za-z]{1,3})");
    /**
     * Whole-row range such as "1:$5", laid out like the column pattern.
     */
    private static final Pattern ROWS = Pattern.compile("(\\$?)(\\d+):(\\$?)(\\d+)");

    /**
     * Used only to look up sheets by name; it may be null, in which case every sheet prefix fails
     * as unknown.
     */
    private final WorkbookModel model;
    private final NameTranslator names;
    /**
     * Selects whether CELL tokens are read as R1C1 or A1 text in target.
     */
    private final boolean r1c1;
    /**
     * Position of the formula's cell; relative A1 coordinates are stored as typed index minus this
     * row or column.
     */
    private final int row;
    private final int column;

    public ExpressionBuilder(WorkbookModel model, Locale locale, boolean r1c1, int row, int column) {
        this.model = model;
        this.names = NameTranslators.forLocale(locale);
        this.r1c1 = r1c1;
        this.row = row;
        this.column = column;
    }

    /**
     * The full input text is captured before any checks so that every syntax error carries it. A
     * formula with no expression child yields the BLANK constant instead of an error.
     */
    public EvalExpr build(ExcelExpressionParser.FormulaContext tree) {
        String source = sourceOf(tree);
        if (tree == null || hasErrors(tree)) {
            return new SyntaxErrorExpr(source);
        }
        if (tree.expression() == null) {
            return ConstEvalExpr.BLANK;
        }
        try {
            return expression(tree.expression());
        } catch (InvalidFormula e) {
            return new SyntaxErrorExpr(source);
        }
    }

    /**
     * Reads the entire input from the start token's character stream, from index 0 to size - 1,
     * not just the span of this rule. It returns "" when there is no tree, no start token, or the
     * stream is missing or empty.
     */
    private static String sourceOf(ParserRuleContext tree) {
        if (tree == null || tree.getStart() == null) {
            return "";
        }
        CharStream input = tree.getStart().getInputStream();
        return input == null || input.size() == 0 ? "" : input.getText(Interval.of(0, input.size() - 1));
    }

    /**
     * Depth-first check. A token of type UNKNOWN counts as an error even when the parser built no
     * error node. A rule context with a recorded exception, which the parser left after
     * recovering, also counts.
     */
    private static boolean hasErrors(ParseTree tree) {
        if (tree instanceof ErrorNode) {
            return true;
        }
        if (tree instanceof TerminalNode) {
            return ((TerminalNode) tree).getSymbol().getType() == ExcelLexer.UNKNOWN;
        }
        if (tree instanceof ParserRuleContext && ((ParserRuleContext) tree).exception != null) {
            return true;
        }
        for (int i = 0; i < tree.getChildCount(); i++) {
            if (hasErrors(tree.getChild(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The node's shape is read from its children. A single rule child with no subexpressions is an
     * operand. A leading token is a prefix sign. Anything else starts with a left subexpression,
     * followed by an operator token, by nothing (intersection) or by a postfix percent.
     */
    private EvalExpr expression(ExcelExpressionParser.ExpressionContext ctx) {
        ParseTree first = ctx.getChild(0);
        if (!(first instanceof TerminalNode) && ctx.expression().isEmpty()) {
            return operand(first);
        }
        if (first instanceof TerminalNode) {
            int type = ((TerminalNode) first).getSymbol().getType();
            // Any prefix token other than MINUS is treated as unary plus.
            UnaryOperation operation = type == ExcelLexer.MINUS ? UnaryOperation.MINUS : UnaryOperation.PLUS;
            return new UnaryExpression(expression(ctx.expression(0)), operation);
        }

        EvalExpr left = expression(ctx.expression(0));
        TerminalNode operator = operatorOf(ctx);
        if (operator == null) {
            // intersection: "A1:B5 B2:C3"
            ParseTree right = ctx.getChild(ctx.getChildCount() - 1);
            return new IntersectBinaryExpression(left, operand(right));
        }
        int type = operator.getSymbol().getType();
        // Percent is postfix: "A1%" has only a left operand, so the second subexpression is not
        // read.
        if (type == ExcelLexer.PERCENT) {
            return new UnaryExpression(left, UnaryOperation.PERCENT);
        }
        EvalExpr right = expression(ctx.expression(1));
        return new BinaryExpression<>(left, right, binaryOperation(type));
    }

    /**
     * Returns the first token child after the first child. It returns null when every later child
     * is a rule context, and expression reads that case as intersection.
     */
    @Nullable
    private static TerminalNode operatorOf(ExcelExpressionParser.ExpressionContext ctx) {
        for (int i = 1; i < ctx.getChildCount(); i++) {
            if (ctx.getChild(i) instanceof TerminalNode) {
                return (TerminalNode) ctx.getChild(i);
            }
        }
        return null;
    }

    /**
     * Maps lexer token types to operators. Any other type throws InvalidFormula, which build turns
     * into a syntax error for the whole formula.
     */
    private static BinaryOperation<?, ?> binaryOperation(int type) {
        switch (type) {
            case ExcelLexer.POW:
                return ArithmeticOperator.EXPONENTIATION;
            case ExcelLexer.MUL:
                return ArithmeticOperator.MULTIPLICATION;
            case ExcelLexer.DIV:
                return ArithmeticOperator.DIVISION;
            case ExcelLexer.PLUS:
                return ArithmeticOperator.ADDITION;
            case ExcelLexer.MINUS:
                return ArithmeticOperator.SUBTRACTION;
            case ExcelLexer.AMP:
                return StringOperator.CONCATENATION;
            case ExcelLexer.EQ:
                return ComparisonOperation.EQUAL;
            case ExcelLexer.NEQ:
                return ComparisonOperation.NOT_EQUAL;
            case ExcelLexer.LT:
                return ComparisonOperation.LESS;
            case ExcelLexer.LE:
                return ComparisonOperation.LESS_EQUAL;
            case ExcelLexer.GT:
                return ComparisonOperation.GREATER;
            case ExcelLexer.GE:
                return ComparisonOperation.GREATER_EQUAL;
            default:
                throw new InvalidFormula();
        }
    }

    /**
     * Dispatches on the parse-tree class. A nested ExpressionContext goes back through expression,
     * and any unhandled node type throws InvalidFormula.
     */
    private EvalExpr operand(ParseTree node) {
        if (node instanceof ExcelExpressionParser.ErrorConstantContext) {
            return error(node.getText());
        } else if (node instanceof ExcelExpressionParser.BoolConstantContext) {
            // The constant is true only when the TRUE token is present; any other boolean constant
            // is false.
            return ConstEvalExpr.logic(((ExcelExpressionParser.BoolConstantContext) node).TRUE() != null);
        } else if (node instanceof ExcelExpressionParser.NumberConstantContext) {
            return ConstEvalExpr.num(number(node.getText()));
        } else if (node instanceof ExcelExpressionParser.StringConstantContext) {
            return ConstEvalExpr.text(string(node.getText()));
        } else if (node instanceof ExcelExpressionParser.FunctionContext) {
            return function((ExcelExpressionParser.FunctionContext) node);
        } else if (node instanceof ExcelExpressionParser.UnionContext) {
            return union((ExcelExpressionParser.UnionContext) node);
        } else if (node instanceof ExcelExpressionParser.RangeContext) {
            return range((ExcelExpressionParser.RangeContext) node);
        } else if (node instanceof ExcelExpressionParser.ArrayContext) {
            return array((ExcelExpressionParser.ArrayContext) node);
        } else if (node instanceof ExcelExpressionParser.ExpressionContext) {
            return expression((ExcelExpressionParser.ExpressionContext) node);
        }
        throw new InvalidFormula();
    }

    /**
     * Matches the text case-insensitively against each ErrorType's toString. Unrecognized error
     * text becomes the NA error rather than a syntax error.
     */
    private static ErrorExpr error(String text) {
        for (ErrorType type : ErrorType.values()) {
            if (type.toString().equalsIgnoreCase(text)) {
                return ConstEvalExpr.error(type);
            }
        }
        return ConstEvalExpr.error(ErrorType.NA);
    }

    /**
     * A comma is turned into a dot first, so "1,5" parses as 1.5. A value that still fails to
     * parse becomes InvalidFormula.
     */
    private static Double number(String text) {
        try {
            return Double.valueOf(text.replace(',', '.'));
        } catch (NumberFormatException e) {
            throw new InvalidFormula();
        }
    }

    /**
     * Drops the first and last characters, the quotes, and collapses doubled quotes. The literal
     * "a""b" yields a"b. The text must be at least two characters long.
     */
    private static String string(String text) {
        return text.substring(1, text.length() - 1).replace("\"\"", "\"");
    }

    /**
     * The FUNC token includes the opening parenthesis, so "SUM(" gives "SUM". A leading "_xlfn."
     * of six characters is removed case-insensitively. Arguments are built before lookup so that
     * both error expressions below keep them.
     */
    private EvalExpr function(ExcelExpressionParser.FunctionContext ctx) {
        String text = ctx.FUNC().getText();
        String name = text.substring(0, text.length() - 1);
        if (name.regionMatches(true, 0, "_xlfn.", 0, 6)) {
            name = name.substring(6);
        }
        List<EvalExpr> args = arguments(ctx.arguments());

        String english = names.toEnglishName(name);
        // The translator's English name is used as returned. Only when it gives null is the name
        // upper-cased, so "sum" is looked up as "SUM".
        FunctionDefinition<?, ?> function = FunctionLookup.find(english == null ? name.toUpperCase(Locale.ROOT) : english);
        // An unknown function or a wrong argument count produces an error expression instead of
        // throwing, so the rest of the formula still builds.
        if (function == null) {
            return new ErrorFunctionEvalExpr(name, args);
        }
        if (!function.checkArgsCount(args.size())) {
            return new InvalidArgumentsErrorExpr<>(function, args);
        }
        return new FunctionEvalExpr<>(function, args);
    }

    /**
     * Only expression children and absent-argument contexts become arguments; every other child is
     * skipped. A missing arguments context or a null child list yields an empty list.
     */
    private List<EvalExpr> arguments(ExcelExpressionParser.ArgumentsContext ctx) {
        List<EvalExpr> args = new ArrayList<>();
        if (ctx == null) {
            return args;
        }
        for (ParseTree child : ctx.children == null ? new ArrayList<ParseTree>() : ctx.children) {
            if (child instanceof ExcelExpressionParser.ExpressionContext) {
                args.add(expression((ExcelExpressionParser.ExpressionContext) child));
            } else if (child instanceof ExcelExpressionParser.AbsentArgumentContext) {
                args.add(ConstEvalExpr.ABSENT_ARGUMENT);
            }
        }
        // "NOW()" has no arguments rather than one absent argument
        if (args.size() == 1 && args.get(0) == ConstEvalExpr.ABSENT_ARGUMENT) {
            args.clear();
        }
        return args;
    }

    /**
     * A single item is wrapped as a BracketsExpression, and two or more items form a
     * UnionExpression.
     */
    private EvalExpr union(ExcelExpressionParser.UnionContext ctx) {
        List<EvalExpr> items = new ArrayList<>();
        for (ExcelExpressionParser.ExpressionContext e : ctx.expression()) {
            items.add(expression(e));
        }
        return items.size() == 1 ? new BracketsExpression(items.get(0)) : new UnionExpression(items);
    }

    /**
     * Within a row, a MINUS token sets a sign flag that the next number consumes. Any other token
     * clears the flag, so in {1,-2} the items are 1 and -2. Whitespace contexts are skipped, and
     * every other child goes through operand.
     */
    private EvalExpr array(ExcelExpressionParser.ArrayContext ctx) {
        List<List<EvalExpr>> rows = new ArrayList<>();
        for (ExcelExpressionParser.ArrayRowContext rowCtx : ctx.arrayRow()) {
            List<EvalExpr> items = new ArrayList<>();
            boolean negative = false;
            for (ParseTree child : rowCtx.children) {
                if (child instanceof TerminalNode) {
                    negative = ((TerminalNode) child).getSymbol().getType() == ExcelLexer.MINUS;
                } else if (child instanceof ExcelExpressionParser.NumberConstantContext) {
                    double value = number(child.getText());
                    items.add(ConstEvalExpr.num(negative ? -value : value));
                    negative = false;
                } else if (!(child instanceof ExcelExpressionParser.WhitespaceContext)) {
                    items.add(operand(child));
                }
            }
            rows.add(items);
        }
        return new ArrayExpression(rows);
    }

    /**
     * One reference is returned as built, and two are joined by rangeOf. An unknown sheet in
     * either reference turns only this range into ErrorExpr.REF.
     */
    private EvalExpr range(ExcelExpressionParser.RangeContext ctx) {
        try {
            List<ExcelExpressionParser.ReferenceContext> refs = ctx.reference();
            EvalExpr from = reference(refs.get(0));
            if (refs.size() == 1) {
                return from;
            }
            EvalExpr to = reference(refs.get(1));
            return rangeOf(from, to);
        } catch (UnknownSheet e) {
            return ErrorExpr.REF;
        }
    }

    /**
     * An error on either side gives ErrorExpr.REF. Two cell references form one RangeReference.
     * The first cell's sheet prefix is kept unless it is unbounded, in which case the second's is
     * used. Two reference expressions that are not both cells are intersected, and anything else
     * throws InvalidFormula.
     */
    private static EvalExpr rangeOf(EvalExpr from, EvalExpr to) {
        if (from instanceof ErrorExpr || to instanceof ErrorExpr) {
            return ErrorExpr.REF;
        }
        if (!(from instanceof CellRefEvalExpr) || !(to instanceof CellRefEvalExpr)) {
            if (from instanceof RefEvalExpr && to instanceof RefEvalExpr) {
                return new IntersectBinaryExpression(from, to);
            }
            throw new InvalidFormula();
        }
        CellReference f = (CellReference) ((CellRefEvalExpr) from).getReference();
        CellReference t = (CellReference) ((CellRefEvalExpr) to).getReference();
        WorksheetRange prefix = f.getPrefix().isUnbounded() ? t.getPrefix() : f.getPrefix();
        return new RangeRefEvalExpr(new RangeReference(prefix, f.getCell(), t.getCell()));
    }

    /**
     * The target is the last child token. The sheet prefix is resolved before the target type is
     * checked, so an unknown sheet raises UnknownSheet even in front of an error token.
     */
    private EvalExpr reference(ExcelExpressionParser.ReferenceContext ctx) {
        TerminalNode prefixNode = ctx.SHEET_PREFIX();
        TerminalNode target = (TerminalNode) ctx.getChild(ctx.getChildCount() - 1);
        String text = target.getText();
        int type = target.getSymbol().getType();

        String book = null;
        WorksheetRange prefix = WorksheetRange.EMPTY;
        if (prefixNode != null) {
            String p = prefixNode.getText();
            // The prefix token's final character is dropped before parsing, and unparseable prefix
            // text throws InvalidFormula.
            ReferenceParser.ParsedReference parsed = ReferenceParser.parseReference(p.substring(0, p.length() - 1));
            if (parsed == null) {
                throw new InvalidFormula();
            }
            book = parsed.workbook;
            // Sheets are looked up in the model only when no workbook is named; an external
            // reference keeps the bare target with an empty sheet range.
            if (book == null) {
                prefix = sheets(unquote(parsed.startSheet), unquote(parsed.endSheet));
            }
        }
        // An error literal in reference position is returned as an error constant, with no
        // reference built.
        if (type == ExcelLexer.ERROR) {
            return error(text);
        }

        Reference reference = target(type, text, prefix);
        if (book != null) {
            return new ExternalRefEvalExpr(new ExternalReference(book, reference));
        }
        if (reference instanceof CellReference) {
            return new CellRefEvalExpr(reference);
        } else if (reference instanceof RangeReference) {
            return new RangeRefEvalExpr((RangeReference) reference);
        }
        // target returns only cell, range or variable references, so every remaining case is a
        // name.
        return new VarRefEvalExpr((VariableReference) reference);
    }

    /**
     * The token type and the notation choose the parser. Any text that its pattern rejects falls
     * back to a VariableReference, so it is treated as a name. A1 columns whose index from
     * RefCoord.fromLetters exceeds 16384 are treated as names too. Whole-column ranges leave rows
     * UNDEFINED, and whole-row ranges leave columns UNDEFINED.
     */
    private Reference target(int type, String text, WorksheetRange prefix) {
        if (type == ExcelLexer.COLRANGE) {
            Matcher m = COLUMNS.matcher(text);
            if (m.matches()) {
                return new RangeReference(prefix,
                        new CellAddress(columnCoord(m.group(2), m.group(1).isEmpty()), AbsRefCoord.UNDEFINED),
                        new CellAddress(columnCoord(m.group(4), m.group(3).isEmpty()), AbsRefCoord.UNDEFINED));
            }
        } else if (type == ExcelLexer.ROWRANGE) {
            Matcher m = ROWS.matcher(text);
            if (m.matches()) {
                return new RangeReference(prefix,
                        new CellAddress(AbsRefCoord.UNDEFINED, rowCoord(m.group(2), m.group(1).isEmpty())),
                        new CellAddress(AbsRefCoord.UNDEFINED, rowCoord(m.group(4), m.group(3).isEmpty())));
            }
        } else if (r1c1 && (type == ExcelLexer.CELL || type == ExcelLexer.R1C1)) {
            // In R1C1 mode, CELL tokens are also read as R1C1 text. An address that reports isRows
            // or isColumns, such as a bare row or column part, becomes a range from itself to
            // itself.
            CellAddress address = r1c1Address(text);
            if (address != null) {
                if (address.isRows() || address.isColumns()) {
                    return new RangeReference(prefix, address, address);
                }
                return new CellReference(prefix, address);
            }
        } else if (!r1c1 && type == ExcelLexer.CELL) {
            Matcher m = A1.matcher(text);
            if (m.matches() && RefCoord.fromLetters(m.group(2).toUpperCase(Locale.ROOT)) <= 16384) {
                return new CellReference(prefix, new CellAddress(
                        columnCoord(m.group(2), m.group(1).isEmpty()), rowCoord(m.group(4), m.group(3).isEmpty())));
            }
        }
        return new VariableReference(prefix, text);
    }

    /**
     * A relative coordinate stores index minus the builder's column. With column at 2, a relative
     * column whose letters give index 5 is stored as offset 3, and an absolute one keeps 5.
     */
    private RefCoord columnCoord(String letters, boolean relative) {
        int index = RefCoord.fromLetters(letters.toUpperCase(Locale.ROOT));
        return relative ? RefCoord.refCoord(index - column, true) : RefCoord.refCoord(index, false);
    }

    /**
     * The typed digits are used as written. At builder row 10, relative "12" is stored as offset 2
     * and absolute "$12" as 12, so row must use the same base as the typed numbers.
     */
    private RefCoord rowCoord(String digits, boolean relative) {
        int index = Integer.parseInt(digits);
        return relative ? RefCoord.refCoord(index - row, true) : RefCoord.refCoord(index, false);
    }

    /**
     * Empty text matches the pattern, so it is rejected explicitly. Whether a row part exists is
     * read from the first character. Any C in accepted text can only be the column marker, because
     * bracketed parts hold digits and a sign. CellAddress takes the column first, so "R[-1]C3"
     * gives column absolute 3 and row relative -1.
     */
    @Nullable
    private static CellAddress r1c1Address(String text) {
        Matcher m = R1C1.matcher(text);
        if (!m.matches() || text.isEmpty()) {
            return null;
        }
        boolean hasRow = Character.toUpperCase(text.charAt(0)) == 'R';
        boolean hasColumn = text.toUpperCase(Locale.ROOT).indexOf('C') >= 0;
        RefCoord r = hasRow ? r1c1Coord(m.group(1)) : AbsRefCoord.UNDEFINED;
        RefCoord c = hasColumn ? r1c1Coord(m.group(2)) : AbsRefCoord.UNDEFINED;
        return new CellAddress(c, r);
    }

    /**
     * A bare R or C with no number means offset 0 from the current cell, so "RC" is the formula's
     * own cell. Bracketed values are relative offsets, and plain digits are absolute. These
     * offsets come from the text itself, not from the builder's row and column.
     */
    private static RefCoord r1c1Coord(@Nullable String index) {
        if (index == null) {
            return RefCoord.refCoord(0, true);
        }
        if (index.startsWith("[")) {
            return RefCoord.refCoord(Integer.parseInt(index.substring(1, index.length() - 1)), true);
        }
        return RefCoord.refCoord(Integer.parseInt(index), false);
    }

    @Nullable
    private static String unquote(@Nullable String sheet) {
        // Doubled apostrophes inside a quoted sheet name collapse to one.
        return sheet == null ? null : sheet.replace("''", "'");
    }

    /**
     * No start sheet gives the EMPTY range. One sheet gives the same id for both ends, and a sheet
     * span resolves both names to ids.
     */
    private WorksheetRange sheets(@Nullable String start, @Nullable String end) {
        if (start == null) {
            return WorksheetRange.EMPTY;
        }
        Integer first = sheetId(start);
        Integer last = end == null ? first : sheetId(end);
        return new WorksheetRange(first, last);
    }

    /**
     * A null model or an unknown name throws UnknownSheet, which range turns into a reference
     * error.
     */
    private Integer sheetId(String name) {
        SheetInfo sheet = model == null ? null : model.getSheetByName(name);
        if (sheet == null) {
            throw new UnknownSheet();
        }
        return sheet.getId();
    }

    /**
     * Built with no message, cause, suppression or stack trace, so it serves as a cheap
     * control-flow signal up to build.
     */
    private static final class InvalidFormula extends RuntimeException {
        InvalidFormula() {
            super(null, null, false, false);
        }
    }

    /**
     * Built like InvalidFormula, but caught in range so that only the affected reference becomes
     * ErrorExpr.REF.
     */
    private static final class UnknownSheet extends RuntimeException {
        UnknownSheet() {
            super(null, null, false, false);
        }
    }
}
