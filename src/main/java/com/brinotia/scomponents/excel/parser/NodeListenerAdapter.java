/*
 * Empty implementation of every NodeListener callback and of ANTLR's ParseTreeListener hooks, so a
 * subclass overrides only the events it needs and the rest do nothing. It holds no state. When
 * ANTLR's ParseTreeWalker drives it, each rule node produces enterEveryRule, then its
 * rule-specific enter method, then the events of its children, then the rule-specific exit method,
 * then exitEveryRule.
 */
package com.brinotia.scomponents.excel.parser;

import external.org.antlr.v4.runtime.ParserRuleContext;
import external.org.antlr.v4.runtime.tree.ErrorNode;
import external.org.antlr.v4.runtime.tree.TerminalNode;

public class NodeListenerAdapter implements NodeListener {
    /**
     * Exit callbacks like this one fire after all of a node's children have been walked, and enter
     * callbacks fire before any of them.
     */
    @Override
    public void exitFormula(ExcelExpressionParser.FormulaContext ctx) {

    }

    @Override
    public void enterFormula(ExcelExpressionParser.FormulaContext ctx) {

    }

    @Override
    public void enterWhitespace(ExcelExpressionParser.WhitespaceContext ctx) {

    }

    @Override
    public void exitWhitespace(ExcelExpressionParser.WhitespaceContext ctx) {

    }

    @Override
    public void exitExpression(ExcelExpressionParser.ExpressionContext ctx) {

    }

    @Override
    public void enterExpression(ExcelExpressionParser.ExpressionContext ctx) {

    }

    @Override
    public void exitErrorConstant(ExcelExpressionParser.ErrorConstantContext ctx) {

    }

    @Override
    public void enterErrorConstant(ExcelExpressionParser.ErrorConstantContext ctx) {

    }

    @Override
    public void enterBoolConstant(ExcelExpressionParser.BoolConstantContext ctx) {

    }

    @Override
    public void exitBoolConstant(ExcelExpressionParser.BoolConstantContext ctx) {

    }

    @Override
    public void enterNumberConstant(ExcelExpressionParser.NumberConstantContext ctx) {

    }

    @Override
    public void exitNumberConstant(ExcelExpressionParser.NumberConstantContext ctx) {

    }

    @Override
    public void enterStringConstant(ExcelExpressionParser.StringConstantContext ctx) {

    }

    @Override
    public void exitStringConstant(ExcelExpressionParser.StringConstantContext ctx) {

    }

    @Override
    public void enterFunction(ExcelExpressionParser.FunctionContext ctx) {

    }

    @Override
    public void exitFunction(ExcelExpressionParser.FunctionContext ctx) {

    }

    @Override
    public void enterUnion(ExcelExpressionParser.UnionContext ctx) {

    }

    @Override
    public void exitUnion(ExcelExpressionParser.UnionContext ctx) {

    }

    @Override
    public void enterRange(ExcelExpressionParser.RangeContext ctx) {

    }

    @Override
    public void exitRange(ExcelExpressionParser.RangeContext ctx) {

    }

    @Override
    public void exitReference(ExcelExpressionParser.ReferenceContext ctx) {

    }

    @Override
    public void enterReference(ExcelExpressionParser.ReferenceContext ctx) {

    }

    @Override
    public void enterArray(ExcelExpressionParser.ArrayContext ctx) {

    }

    @Override
    public void exitArray(ExcelExpressionParser.ArrayContext ctx) {

    }

    @Override
    public void enterArrayRow(ExcelExpressionParser.ArrayRowContext ctx) {

    }

    @Override
    public void exitArrayRow(ExcelExpressionParser.ArrayRowContext ctx) {

    }

    @Override
    public void exitAbsentArgument(ExcelExpressionParser.AbsentArgumentContext ctx) {

    }

    @Override
    public void enterAbsentArgument(ExcelExpressionParser.AbsentArgumentContext ctx) {

    }

    @Override
    public void enterArguments(ExcelExpressionParser.ArgumentsContext ctx) {

    }

    @Override
    public void exitArguments(ExcelExpressionParser.ArgumentsContext ctx) {

    }

    /**
     * Called for each rule node ahead of its specific enter method, whatever the rule type, so
     * overriding it sees every node without touching the typed hooks.
     */
    @Override
    public void enterEveryRule(ParserRuleContext context) {

    }

    /**
     * Counterpart of enterEveryRule, called after the rule-specific exit method.
     */
    @Override
    public void exitEveryRule(ParserRuleContext context) {

    }

    /**
     * Receives each token leaf of the tree, since tokens have no typed callbacks of their own.
     */
    @Override
    public void visitTerminal(TerminalNode node) {

    }

    /**
     * Receives nodes the parser created during error recovery. Left empty, a walk over a tree with
     * syntax errors runs to the end without reacting to them.
     */
    @Override
    public void visitErrorNode(ErrorNode node) {

    }
}
