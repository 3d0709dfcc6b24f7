/*
 * Default visitor for ExcelExpressionParser trees in which every node kind just delegates to
 * ANTLR's visitChildren, so subclasses override only the node kinds they need. visitChildren
 * visits each child in order and, with ANTLR's default aggregateResult, keeps the last child's
 * result. Because defaultResult is null and token leaves return it, a node whose children produce
 * nothing yields null.
 */
package com.brinotia.scomponents.excel.parser;

import external.org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

public class AbstractNodeVisitor<T> extends AbstractParseTreeVisitor<T> implements NodeVisitor<T> {
	/**
	 * Unless overridden, visiting a formula walks the whole subtree below it and returns whatever
	 * the last visited child returned.
	 */
	@Override
	public T visitFormula(ExcelExpressionParser.FormulaContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitWhitespace(ExcelExpressionParser.WhitespaceContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitExpression(ExcelExpressionParser.ExpressionContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitErrorConstant(ExcelExpressionParser.ErrorConstantContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitBoolConstant(ExcelExpressionParser.BoolConstantContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitNumberConstant(ExcelExpressionParser.NumberConstantContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitStringConstant(ExcelExpressionParser.StringConstantContext ctx) {
        return visitChildren(ctx);
	}

	/**
	 * An override here that does not call visitChildren stops the walk from descending into the
	 * function's children.
	 */
	@Override
	public T visitFunction(ExcelExpressionParser.FunctionContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitUnion(ExcelExpressionParser.UnionContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitRange(ExcelExpressionParser.RangeContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitReference(ExcelExpressionParser.ReferenceContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitArray(ExcelExpressionParser.ArrayContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitArrayRow(ExcelExpressionParser.ArrayRowContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitAbsentArgument(ExcelExpressionParser.AbsentArgumentContext ctx) {
        return visitChildren(ctx);
	}

	@Override
	public T visitArguments(ExcelExpressionParser.ArgumentsContext ctx) {
        return visitChildren(ctx);
	}
}
