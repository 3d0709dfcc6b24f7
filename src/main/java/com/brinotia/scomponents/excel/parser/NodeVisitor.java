package com.brinotia.scomponents.excel.parser;

import external.org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link ExcelExpressionParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface NodeVisitor<T> extends ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.FormulaContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFormula(ExcelExpressionParser.FormulaContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.WhitespaceContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitWhitespace(ExcelExpressionParser.WhitespaceContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.ExpressionContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpression(ExcelExpressionParser.ExpressionContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.ErrorConstantContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitErrorConstant(ExcelExpressionParser.ErrorConstantContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.BoolConstantContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBoolConstant(ExcelExpressionParser.BoolConstantContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.NumberConstantContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumberConstant(ExcelExpressionParser.NumberConstantContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.StringConstantContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStringConstant(ExcelExpressionParser.StringConstantContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.FunctionContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFunction(ExcelExpressionParser.FunctionContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.UnionContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitUnion(ExcelExpressionParser.UnionContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.RangeContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRange(ExcelExpressionParser.RangeContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.ReferenceContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitReference(ExcelExpressionParser.ReferenceContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.ArrayContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitArray(ExcelExpressionParser.ArrayContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.ArrayRowContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitArrayRow(ExcelExpressionParser.ArrayRowContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.AbsentArgumentContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAbsentArgument(ExcelExpressionParser.AbsentArgumentContext ctx);
	/**
	 * Visit a parse tree of type {@link ExcelExpressionParser.ArgumentsContext}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitArguments(ExcelExpressionParser.ArgumentsContext ctx);
}
