package com.brinotia.scomponents.excel.parser;

import external.org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link ExcelExpressionParser}.
 */
public interface NodeListener extends ParseTreeListener {
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.FormulaContext}.
	 * @param ctx the parse tree
	 */
    void exitFormula(ExcelExpressionParser.FormulaContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.FormulaContext}.
	 * @param ctx the parse tree
	 */
    void enterFormula(ExcelExpressionParser.FormulaContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.WhitespaceContext}.
	 * @param ctx the parse tree
	 */
	void enterWhitespace(ExcelExpressionParser.WhitespaceContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.WhitespaceContext}.
	 * @param ctx the parse tree
	 */
	void exitWhitespace(ExcelExpressionParser.WhitespaceContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.ExpressionContext}.
	 * @param ctx the parse tree
	 */
    void exitExpression(ExcelExpressionParser.ExpressionContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.ExpressionContext}.
	 * @param ctx the parse tree
	 */
    void enterExpression(ExcelExpressionParser.ExpressionContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.ErrorConstantContext}.
	 * @param ctx the parse tree
	 */
	void exitErrorConstant(ExcelExpressionParser.ErrorConstantContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.ErrorConstantContext}.
	 * @param ctx the parse tree
	 */
	void enterErrorConstant(ExcelExpressionParser.ErrorConstantContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.BoolConstantContext}.
	 * @param ctx the parse tree
	 */
	void enterBoolConstant(ExcelExpressionParser.BoolConstantContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.BoolConstantContext}.
	 * @param ctx the parse tree
	 */
	void exitBoolConstant(ExcelExpressionParser.BoolConstantContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.NumberConstantContext}.
	 * @param ctx the parse tree
	 */
	void enterNumberConstant(ExcelExpressionParser.NumberConstantContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.NumberConstantContext}.
	 * @param ctx the parse tree
	 */
	void exitNumberConstant(ExcelExpressionParser.NumberConstantContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.StringConstantContext}.
	 * @param ctx the parse tree
	 */
    void enterStringConstant(ExcelExpressionParser.StringConstantContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.StringConstantContext}.
	 * @param ctx the parse tree
	 */
    void exitStringConstant(ExcelExpressionParser.StringConstantContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.FunctionContext}.
	 * @param ctx the parse tree
	 */
	void enterFunction(ExcelExpressionParser.FunctionContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.FunctionContext}.
	 * @param ctx the parse tree
	 */
	void exitFunction(ExcelExpressionParser.FunctionContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.UnionContext}.
	 * @param ctx the parse tree
	 */
	void enterUnion(ExcelExpressionParser.UnionContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.UnionContext}.
	 * @param ctx the parse tree
	 */
	void exitUnion(ExcelExpressionParser.UnionContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.RangeContext}.
	 * @param ctx the parse tree
	 */
	void enterRange(ExcelExpressionParser.RangeContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.RangeContext}.
	 * @param ctx the parse tree
	 */
	void exitRange(ExcelExpressionParser.RangeContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.ReferenceContext}.
	 * @param ctx the parse tree
	 */
	void exitReference(ExcelExpressionParser.ReferenceContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.ReferenceContext}.
	 * @param ctx the parse tree
	 */
	void enterReference(ExcelExpressionParser.ReferenceContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.ArrayContext}.
	 * @param ctx the parse tree
	 */
	void enterArray(ExcelExpressionParser.ArrayContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.ArrayContext}.
	 * @param ctx the parse tree
	 */
	void exitArray(ExcelExpressionParser.ArrayContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.ArrayRowContext}.
	 * @param ctx the parse tree
	 */
	void enterArrayRow(ExcelExpressionParser.ArrayRowContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.ArrayRowContext}.
	 * @param ctx the parse tree
	 */
	void exitArrayRow(ExcelExpressionParser.ArrayRowContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.AbsentArgumentContext}.
	 * @param ctx the parse tree
	 */
	void exitAbsentArgument(ExcelExpressionParser.AbsentArgumentContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.AbsentArgumentContext}.
	 * @param ctx the parse tree
	 */
	void enterAbsentArgument(ExcelExpressionParser.AbsentArgumentContext ctx);
	/**
	 * Enter a parse tree of type {@link ExcelExpressionParser.ArgumentsContext}.
	 * @param ctx the parse tree
	 */
	void enterArguments(ExcelExpressionParser.ArgumentsContext ctx);
	/**
	 * Exit a parse tree of type {@link ExcelExpressionParser.ArgumentsContext}.
	 * @param ctx the parse tree
	 */
	void exitArguments(ExcelExpressionParser.ArgumentsContext ctx);
}
