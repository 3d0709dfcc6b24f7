// Generated from src/main/antlr4/com/brinotia/scomponents/excel/ExcelExpressionParser.g4 by ANTLR 4.13.2
package com.brinotia.scomponents.excel.parser;
import external.org.antlr.v4.runtime.atn.*;
import external.org.antlr.v4.runtime.dfa.DFA;
import external.org.antlr.v4.runtime.*;
import external.org.antlr.v4.runtime.misc.*;
import external.org.antlr.v4.runtime.tree.*;
import java.util.List;
import java.util.Iterator;
import java.util.ArrayList;

@SuppressWarnings({"all", "warnings", "unchecked", "unused", "cast", "CheckReturnValue", "this-escape"})
public class ExcelExpressionParser extends Parser {
	static { RuntimeMetaData.checkVersion("4.13.2", RuntimeMetaData.VERSION); }

	protected static final DFA[] _decisionToDFA;
	protected static final PredictionContextCache _sharedContextCache =
		new PredictionContextCache();
	public static final int
		WS=1, STRING=2, ERROR=3, TRUE=4, FALSE=5, NUMBER=6, SHEET_PREFIX=7, FUNC=8, 
		COLRANGE=9, ROWRANGE=10, CELL=11, R1C1=12, NAME=13, LISTSEP=14, ROWSEP=15, 
		COLON=16, PLUS=17, MINUS=18, MUL=19, DIV=20, POW=21, AMP=22, PERCENT=23, 
		LPAREN=24, RPAREN=25, LBRACE=26, RBRACE=27, NEQ=28, LE=29, GE=30, LT=31, 
		GT=32, EQ=33, UNKNOWN=34;
	public static final int
		RULE_formula = 0, RULE_whitespace = 1, RULE_expression = 2, RULE_errorConstant = 3, 
		RULE_boolConstant = 4, RULE_numberConstant = 5, RULE_stringConstant = 6, 
		RULE_function = 7, RULE_union = 8, RULE_range = 9, RULE_reference = 10, 
		RULE_array = 11, RULE_arrayRow = 12, RULE_absentArgument = 13, RULE_arguments = 14;
	private static String[] makeRuleNames() {
		return new String[] {
			"formula", "whitespace", "expression", "errorConstant", "boolConstant", 
			"numberConstant", "stringConstant", "function", "union", "range", "reference", 
			"array", "arrayRow", "absentArgument", "arguments"
		};
	}
	public static final String[] ruleNames = makeRuleNames();

	private static String[] makeLiteralNames() {
		return new String[] {
			null, null, null, null, null, null, null, null, null, null, null, null, 
			null, null, null, null, "':'", "'+'", "'-'", "'*'", "'/'", "'^'", "'&'", 
			"'%'", "'('", "')'", "'{'", "'}'", "'<>'", "'<='", "'>='", "'<'", "'>'", 
			"'='"
		};
	}
	private static final String[] _LITERAL_NAMES = makeLiteralNames();
	private static String[] makeSymbolicNames() {
		return new String[] {
			null, "WS", "STRING", "ERROR", "TRUE", "FALSE", "NUMBER", "SHEET_PREFIX", 
			"FUNC", "COLRANGE", "ROWRANGE", "CELL", "R1C1", "NAME", "LISTSEP", "ROWSEP", 
			"COLON", "PLUS", "MINUS", "MUL", "DIV", "POW", "AMP", "PERCENT", "LPAREN", 
			"RPAREN", "LBRACE", "RBRACE", "NEQ", "LE", "GE", "LT", "GT", "EQ", "UNKNOWN"
		};
	}
	private static final String[] _SYMBOLIC_NAMES = makeSymbolicNames();
	public static final Vocabulary VOCABULARY = new VocabularyImpl(_LITERAL_NAMES, _SYMBOLIC_NAMES);

	/**
	 * @deprecated Use {@link #VOCABULARY} instead.
	 */
	@Deprecated
	public static final String[] tokenNames;
	static {
		tokenNames = new String[_SYMBOLIC_NAMES.length];
		for (int i = 0; i < tokenNames.length; i++) {
			tokenNames[i] = VOCABULARY.getLiteralName(i);
			if (tokenNames[i] == null) {
				tokenNames[i] = VOCABULARY.getSymbolicName(i);
			}

			if (tokenNames[i] == null) {
				tokenNames[i] = "<INVALID>";
			}
		}
	}

	@Override
	@Deprecated
	public String[] getTokenNames() {
		return tokenNames;
	}

	@Override

	public Vocabulary getVocabulary() {
		return VOCABULARY;
	}

	@Override
	public String getGrammarFileName() { return "ExcelExpressionParser.g4"; }

	@Override
	public String[] getRuleNames() { return ruleNames; }

	@Override
	public String getSerializedATN() { return _serializedATN; }

	@Override
	public ATN getATN() { return _ATN; }

	public ExcelExpressionParser(TokenStream input) {
		super(input);
		_interp = new ParserATNSimulator(this,_ATN,_decisionToDFA,_sharedContextCache);
	}

	@SuppressWarnings("CheckReturnValue")
	public static class FormulaContext extends ParserRuleContext {
		public TerminalNode EOF() { return getToken(ExcelExpressionParser.EOF, 0); }
		public List<WhitespaceContext> whitespace() {
			return getRuleContexts(WhitespaceContext.class);
		}
		public WhitespaceContext whitespace(int i) {
			return getRuleContext(WhitespaceContext.class,i);
		}
		public ExpressionContext expression() {
			return getRuleContext(ExpressionContext.class,0);
		}
		public FormulaContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_formula; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterFormula(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitFormula(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitFormula(this);
			else return visitor.visitChildren(this);
		}
	}

	public final FormulaContext formula() throws RecognitionException {
		FormulaContext _localctx = new FormulaContext(_ctx, getState());
		enterRule(_localctx, 0, RULE_formula);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(31);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,0,_ctx) ) {
			case 1:
				{
				setState(30);
				whitespace();
				}
				break;
			}
			setState(34);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if ((((_la) & ~0x3f) == 0 && ((1L << _la) & 84295676L) != 0)) {
				{
				setState(33);
				expression(0);
				}
			}

			setState(37);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if (_la==WS) {
				{
				setState(36);
				whitespace();
				}
			}

			setState(39);
			match(EOF);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class WhitespaceContext extends ParserRuleContext {
		public TerminalNode WS() { return getToken(ExcelExpressionParser.WS, 0); }
		public WhitespaceContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_whitespace; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterWhitespace(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitWhitespace(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitWhitespace(this);
			else return visitor.visitChildren(this);
		}
	}

	public final WhitespaceContext whitespace() throws RecognitionException {
		WhitespaceContext _localctx = new WhitespaceContext(_ctx, getState());
		enterRule(_localctx, 2, RULE_whitespace);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(41);
			match(WS);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ExpressionContext extends ParserRuleContext {
		public List<ExpressionContext> expression() {
			return getRuleContexts(ExpressionContext.class);
		}
		public ExpressionContext expression(int i) {
			return getRuleContext(ExpressionContext.class,i);
		}
		public TerminalNode PLUS() { return getToken(ExcelExpressionParser.PLUS, 0); }
		public TerminalNode MINUS() { return getToken(ExcelExpressionParser.MINUS, 0); }
		public List<WhitespaceContext> whitespace() {
			return getRuleContexts(WhitespaceContext.class);
		}
		public WhitespaceContext whitespace(int i) {
			return getRuleContext(WhitespaceContext.class,i);
		}
		public ErrorConstantContext errorConstant() {
			return getRuleContext(ErrorConstantContext.class,0);
		}
		public BoolConstantContext boolConstant() {
			return getRuleContext(BoolConstantContext.class,0);
		}
		public NumberConstantContext numberConstant() {
			return getRuleContext(NumberConstantContext.class,0);
		}
		public StringConstantContext stringConstant() {
			return getRuleContext(StringConstantContext.class,0);
		}
		public FunctionContext function() {
			return getRuleContext(FunctionContext.class,0);
		}
		public UnionContext union() {
			return getRuleContext(UnionContext.class,0);
		}
		public RangeContext range() {
			return getRuleContext(RangeContext.class,0);
		}
		public ArrayContext array() {
			return getRuleContext(ArrayContext.class,0);
		}
		public TerminalNode POW() { return getToken(ExcelExpressionParser.POW, 0); }
		public TerminalNode MUL() { return getToken(ExcelExpressionParser.MUL, 0); }
		public TerminalNode DIV() { return getToken(ExcelExpressionParser.DIV, 0); }
		public TerminalNode AMP() { return getToken(ExcelExpressionParser.AMP, 0); }
		public TerminalNode EQ() { return getToken(ExcelExpressionParser.EQ, 0); }
		public TerminalNode NEQ() { return getToken(ExcelExpressionParser.NEQ, 0); }
		public TerminalNode LT() { return getToken(ExcelExpressionParser.LT, 0); }
		public TerminalNode GT() { return getToken(ExcelExpressionParser.GT, 0); }
		public TerminalNode LE() { return getToken(ExcelExpressionParser.LE, 0); }
		public TerminalNode GE() { return getToken(ExcelExpressionParser.GE, 0); }
		public TerminalNode PERCENT() { return getToken(ExcelExpressionParser.PERCENT, 0); }
		public ExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_expression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitExpression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitExpression(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExpressionContext expression() throws RecognitionException {
		return expression(0);
	}

	private ExpressionContext expression(int _p) throws RecognitionException {
		ParserRuleContext _parentctx = _ctx;
		int _parentState = getState();
		ExpressionContext _localctx = new ExpressionContext(_ctx, _parentState);
		ExpressionContext _prevctx = _localctx;
		int _startState = 4;
		enterRecursionRule(_localctx, 4, RULE_expression, _p);
		int _la;
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(57);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case PLUS:
			case MINUS:
				{
				setState(44);
				_la = _input.LA(1);
				if ( !(_la==PLUS || _la==MINUS) ) {
				_errHandler.recoverInline(this);
				}
				else {
					if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
					_errHandler.reportMatch(this);
					consume();
				}
				setState(46);
				_errHandler.sync(this);
				_la = _input.LA(1);
				if (_la==WS) {
					{
					setState(45);
					whitespace();
					}
				}

				setState(48);
				expression(15);
				}
				break;
			case ERROR:
				{
				setState(49);
				errorConstant();
				}
				break;
			case TRUE:
			case FALSE:
				{
				setState(50);
				boolConstant();
				}
				break;
			case NUMBER:
				{
				setState(51);
				numberConstant();
				}
				break;
			case STRING:
				{
				setState(52);
				stringConstant();
				}
				break;
			case FUNC:
				{
				setState(53);
				function();
				}
				break;
			case LPAREN:
				{
				setState(54);
				union();
				}
				break;
			case SHEET_PREFIX:
			case COLRANGE:
			case ROWRANGE:
			case CELL:
			case R1C1:
			case NAME:
				{
				setState(55);
				range();
				}
				break;
			case LBRACE:
				{
				setState(56);
				array();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
			_ctx.stop = _input.LT(-1);
			setState(118);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,18,_ctx);
			while ( _alt!=2 && _alt!=external.org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					if ( _parseListeners!=null ) triggerExitRuleEvent();
					_prevctx = _localctx;
					{
					setState(116);
					_errHandler.sync(this);
					switch ( getInterpreter().adaptivePredict(_input,17,_ctx) ) {
					case 1:
						{
						_localctx = new ExpressionContext(_parentctx, _parentState);
						pushNewRecursionContext(_localctx, _startState, RULE_expression);
						setState(59);
						if (!(precpred(_ctx, 13))) throw new FailedPredicateException(this, "precpred(_ctx, 13)");
						setState(61);
						_errHandler.sync(this);
						_la = _input.LA(1);
						if (_la==WS) {
							{
							setState(60);
							whitespace();
							}
						}

						setState(63);
						match(POW);
						setState(65);
						_errHandler.sync(this);
						_la = _input.LA(1);
						if (_la==WS) {
							{
							setState(64);
							whitespace();
							}
						}

						setState(67);
						expression(14);
						}
						break;
					case 2:
						{
						_localctx = new ExpressionContext(_parentctx, _parentState);
						pushNewRecursionContext(_localctx, _startState, RULE_expression);
						setState(68);
						if (!(precpred(_ctx, 12))) throw new FailedPredicateException(this, "precpred(_ctx, 12)");
						setState(70);
						_errHandler.sync(this);
						_la = _input.LA(1);
						if (_la==WS) {
							{
							setState(69);
							whitespace();
							}
						}

						setState(72);
						_la = _input.LA(1);
						if ( !(_la==MUL || _la==DIV) ) {
						_errHandler.recoverInline(this);
						}
						else {
							if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
							_errHandler.reportMatch(this);
							consume();
						}
						setState(74);
						_errHandler.sync(this);
						_la = _input.LA(1);
						if (_la==WS) {
							{
							setState(73);
							whitespace();
							}
						}

						setState(76);
						expression(13);
						}
						break;
					case 3:
						{
						_localctx = new ExpressionContext(_parentctx, _parentState);
						pushNewRecursionContext(_localctx, _startState, RULE_expression);
						setState(77);
						if (!(precpred(_ctx, 11))) throw new FailedPredicateException(this, "precpred(_ctx, 11)");
						setState(79);
						_errHandler.sync(this);
						_la = _input.LA(1);
						if (_la==WS) {
							{
							setState(78);
							whitespace();
							}
						}

						setState(81);
						_la = _input.LA(1);
						if ( !(_la==PLUS || _la==MINUS) ) {
						_errHandler.recoverInline(this);
						}
						else {
							if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
							_errHandler.reportMatch(this);
							consume();
						}
						setState(83);
						_errHandler.sync(this);
						_la = _input.LA(1);
						if (_la==WS) {
							{
							setState(82);
							whitespace();
							}
						}

						setState(85);
						expression(12);
						}
						break;
					case 4:
						{
						_localctx = new ExpressionContext(_parentctx, _parentState);
						pushNewRecursionContext(_localctx, _startState, RULE_expression);
						setState(86);
						if (!(precpred(_ctx, 10))) throw new FailedPredicateException(this, "precpred(_ctx, 10)");
						setState(88);
						_errHandler.sync(this);
						_la = _input.LA(1);
						if (_la==WS) {
							{
							setState(87);
							whitespace();
							}
						}

						setState(90);
						match(AMP);
						setState(92);
						_errHandler.sync(this);
						_la = _input.LA(1);
						if (_la==WS) {
							{
							setState(91);
							whitespace();
							}
						}

						setState(94);
						expression(11);
						}
						break;
					case 5:
						{
						_localctx = new ExpressionContext(_parentctx, _parentState);
						pushNewRecursionContext(_localctx, _startState, RULE_expression);
						setState(95);
						if (!(precpred(_ctx, 9))) throw new FailedPredicateException(this, "precpred(_ctx, 9)");
						setState(97);
						_errHandler.sync(this);
						_la = _input.LA(1);
						if (_la==WS) {
							{
							setState(96);
							whitespace();
							}
						}

						setState(99);
						_la = _input.LA(1);
						if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & 16911433728L) != 0)) ) {
						_errHandler.recoverInline(this);
						}
						else {
							if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
							_errHandler.reportMatch(this);
							consume();
						}
						setState(101);
						_errHandler.sync(this);
						_la = _input.LA(1);
						if (_la==WS) {
							{
							setState(100);
							whitespace();
							}
						}

						setState(103);
						expression(10);
						}
						break;
					case 6:
						{
						_localctx = new ExpressionContext(_parentctx, _parentState);
						pushNewRecursionContext(_localctx, _startState, RULE_expression);
						setState(104);
						if (!(precpred(_ctx, 16))) throw new FailedPredicateException(this, "precpred(_ctx, 16)");
						setState(105);
						whitespace();
						setState(109);
						_errHandler.sync(this);
						switch (_input.LA(1)) {
						case SHEET_PREFIX:
						case COLRANGE:
						case ROWRANGE:
						case CELL:
						case R1C1:
						case NAME:
							{
							setState(106);
							range();
							}
							break;
						case FUNC:
							{
							setState(107);
							function();
							}
							break;
						case LPAREN:
							{
							setState(108);
							union();
							}
							break;
						default:
							throw new NoViableAltException(this);
						}
						}
						break;
					case 7:
						{
						_localctx = new ExpressionContext(_parentctx, _parentState);
						pushNewRecursionContext(_localctx, _startState, RULE_expression);
						setState(111);
						if (!(precpred(_ctx, 14))) throw new FailedPredicateException(this, "precpred(_ctx, 14)");
						setState(113);
						_errHandler.sync(this);
						_la = _input.LA(1);
						if (_la==WS) {
							{
							setState(112);
							whitespace();
							}
						}

						setState(115);
						match(PERCENT);
						}
						break;
					}
					} 
				}
				setState(120);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,18,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			unrollRecursionContexts(_parentctx);
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ErrorConstantContext extends ParserRuleContext {
		public TerminalNode ERROR() { return getToken(ExcelExpressionParser.ERROR, 0); }
		public ErrorConstantContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_errorConstant; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterErrorConstant(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitErrorConstant(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitErrorConstant(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ErrorConstantContext errorConstant() throws RecognitionException {
		ErrorConstantContext _localctx = new ErrorConstantContext(_ctx, getState());
		enterRule(_localctx, 6, RULE_errorConstant);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(121);
			match(ERROR);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class BoolConstantContext extends ParserRuleContext {
		public TerminalNode TRUE() { return getToken(ExcelExpressionParser.TRUE, 0); }
		public TerminalNode FALSE() { return getToken(ExcelExpressionParser.FALSE, 0); }
		public BoolConstantContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_boolConstant; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterBoolConstant(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitBoolConstant(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitBoolConstant(this);
			else return visitor.visitChildren(this);
		}
	}

	public final BoolConstantContext boolConstant() throws RecognitionException {
		BoolConstantContext _localctx = new BoolConstantContext(_ctx, getState());
		enterRule(_localctx, 8, RULE_boolConstant);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(123);
			_la = _input.LA(1);
			if ( !(_la==TRUE || _la==FALSE) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class NumberConstantContext extends ParserRuleContext {
		public TerminalNode NUMBER() { return getToken(ExcelExpressionParser.NUMBER, 0); }
		public NumberConstantContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_numberConstant; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterNumberConstant(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitNumberConstant(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitNumberConstant(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NumberConstantContext numberConstant() throws RecognitionException {
		NumberConstantContext _localctx = new NumberConstantContext(_ctx, getState());
		enterRule(_localctx, 10, RULE_numberConstant);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(125);
			match(NUMBER);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class StringConstantContext extends ParserRuleContext {
		public TerminalNode STRING() { return getToken(ExcelExpressionParser.STRING, 0); }
		public StringConstantContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_stringConstant; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterStringConstant(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitStringConstant(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitStringConstant(this);
			else return visitor.visitChildren(this);
		}
	}

	public final StringConstantContext stringConstant() throws RecognitionException {
		StringConstantContext _localctx = new StringConstantContext(_ctx, getState());
		enterRule(_localctx, 12, RULE_stringConstant);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(127);
			match(STRING);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class FunctionContext extends ParserRuleContext {
		public TerminalNode FUNC() { return getToken(ExcelExpressionParser.FUNC, 0); }
		public ArgumentsContext arguments() {
			return getRuleContext(ArgumentsContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(ExcelExpressionParser.RPAREN, 0); }
		public FunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_function; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterFunction(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitFunction(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitFunction(this);
			else return visitor.visitChildren(this);
		}
	}

	public final FunctionContext function() throws RecognitionException {
		FunctionContext _localctx = new FunctionContext(_ctx, getState());
		enterRule(_localctx, 14, RULE_function);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(129);
			match(FUNC);
			setState(130);
			arguments();
			setState(131);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class UnionContext extends ParserRuleContext {
		public TerminalNode LPAREN() { return getToken(ExcelExpressionParser.LPAREN, 0); }
		public List<ExpressionContext> expression() {
			return getRuleContexts(ExpressionContext.class);
		}
		public ExpressionContext expression(int i) {
			return getRuleContext(ExpressionContext.class,i);
		}
		public List<WhitespaceContext> whitespace() {
			return getRuleContexts(WhitespaceContext.class);
		}
		public WhitespaceContext whitespace(int i) {
			return getRuleContext(WhitespaceContext.class,i);
		}
		public List<TerminalNode> LISTSEP() { return getTokens(ExcelExpressionParser.LISTSEP); }
		public TerminalNode LISTSEP(int i) {
			return getToken(ExcelExpressionParser.LISTSEP, i);
		}
		public TerminalNode RPAREN() { return getToken(ExcelExpressionParser.RPAREN, 0); }
		public UnionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_union; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterUnion(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitUnion(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitUnion(this);
			else return visitor.visitChildren(this);
		}
	}

	public final UnionContext union() throws RecognitionException {
		UnionContext _localctx = new UnionContext(_ctx, getState());
		enterRule(_localctx, 16, RULE_union);
		int _la;
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(133);
			match(LPAREN);
			setState(135);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if (_la==WS) {
				{
				setState(134);
				whitespace();
				}
			}

			setState(137);
			expression(0);
			setState(139);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,20,_ctx) ) {
			case 1:
				{
				setState(138);
				whitespace();
				}
				break;
			}
			setState(151);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,23,_ctx);
			while ( _alt!=2 && _alt!=external.org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(141);
					match(LISTSEP);
					setState(143);
					_errHandler.sync(this);
					_la = _input.LA(1);
					if (_la==WS) {
						{
						setState(142);
						whitespace();
						}
					}

					setState(145);
					expression(0);
					setState(147);
					_errHandler.sync(this);
					switch ( getInterpreter().adaptivePredict(_input,22,_ctx) ) {
					case 1:
						{
						setState(146);
						whitespace();
						}
						break;
					}
					}
					} 
				}
				setState(153);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,23,_ctx);
			}
			setState(155);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,24,_ctx) ) {
			case 1:
				{
				setState(154);
				match(RPAREN);
				}
				break;
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class RangeContext extends ParserRuleContext {
		public List<ReferenceContext> reference() {
			return getRuleContexts(ReferenceContext.class);
		}
		public ReferenceContext reference(int i) {
			return getRuleContext(ReferenceContext.class,i);
		}
		public TerminalNode COLON() { return getToken(ExcelExpressionParser.COLON, 0); }
		public RangeContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_range; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterRange(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitRange(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitRange(this);
			else return visitor.visitChildren(this);
		}
	}

	public final RangeContext range() throws RecognitionException {
		RangeContext _localctx = new RangeContext(_ctx, getState());
		enterRule(_localctx, 18, RULE_range);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(157);
			reference();
			setState(160);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,25,_ctx) ) {
			case 1:
				{
				setState(158);
				match(COLON);
				setState(159);
				reference();
				}
				break;
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ReferenceContext extends ParserRuleContext {
		public TerminalNode SHEET_PREFIX() { return getToken(ExcelExpressionParser.SHEET_PREFIX, 0); }
		public TerminalNode CELL() { return getToken(ExcelExpressionParser.CELL, 0); }
		public TerminalNode COLRANGE() { return getToken(ExcelExpressionParser.COLRANGE, 0); }
		public TerminalNode ROWRANGE() { return getToken(ExcelExpressionParser.ROWRANGE, 0); }
		public TerminalNode R1C1() { return getToken(ExcelExpressionParser.R1C1, 0); }
		public TerminalNode NAME() { return getToken(ExcelExpressionParser.NAME, 0); }
		public TerminalNode ERROR() { return getToken(ExcelExpressionParser.ERROR, 0); }
		public ReferenceContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_reference; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterReference(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitReference(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitReference(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ReferenceContext reference() throws RecognitionException {
		ReferenceContext _localctx = new ReferenceContext(_ctx, getState());
		enterRule(_localctx, 20, RULE_reference);
		int _la;
		try {
			setState(169);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case SHEET_PREFIX:
				enterOuterAlt(_localctx, 1);
				{
				setState(162);
				match(SHEET_PREFIX);
				setState(163);
				_la = _input.LA(1);
				if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & 15880L) != 0)) ) {
				_errHandler.recoverInline(this);
				}
				else {
					if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
					_errHandler.reportMatch(this);
					consume();
				}
				}
				break;
			case CELL:
				enterOuterAlt(_localctx, 2);
				{
				setState(164);
				match(CELL);
				}
				break;
			case COLRANGE:
				enterOuterAlt(_localctx, 3);
				{
				setState(165);
				match(COLRANGE);
				}
				break;
			case ROWRANGE:
				enterOuterAlt(_localctx, 4);
				{
				setState(166);
				match(ROWRANGE);
				}
				break;
			case R1C1:
				enterOuterAlt(_localctx, 5);
				{
				setState(167);
				match(R1C1);
				}
				break;
			case NAME:
				enterOuterAlt(_localctx, 6);
				{
				setState(168);
				match(NAME);
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ArrayContext extends ParserRuleContext {
		public TerminalNode LBRACE() { return getToken(ExcelExpressionParser.LBRACE, 0); }
		public List<ArrayRowContext> arrayRow() {
			return getRuleContexts(ArrayRowContext.class);
		}
		public ArrayRowContext arrayRow(int i) {
			return getRuleContext(ArrayRowContext.class,i);
		}
		public TerminalNode RBRACE() { return getToken(ExcelExpressionParser.RBRACE, 0); }
		public List<WhitespaceContext> whitespace() {
			return getRuleContexts(WhitespaceContext.class);
		}
		public WhitespaceContext whitespace(int i) {
			return getRuleContext(WhitespaceContext.class,i);
		}
		public List<TerminalNode> ROWSEP() { return getTokens(ExcelExpressionParser.ROWSEP); }
		public TerminalNode ROWSEP(int i) {
			return getToken(ExcelExpressionParser.ROWSEP, i);
		}
		public ArrayContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_array; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterArray(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitArray(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitArray(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ArrayContext array() throws RecognitionException {
		ArrayContext _localctx = new ArrayContext(_ctx, getState());
		enterRule(_localctx, 22, RULE_array);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(171);
			match(LBRACE);
			setState(173);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if (_la==WS) {
				{
				setState(172);
				whitespace();
				}
			}

			setState(175);
			arrayRow();
			setState(183);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==ROWSEP) {
				{
				{
				setState(176);
				match(ROWSEP);
				setState(178);
				_errHandler.sync(this);
				_la = _input.LA(1);
				if (_la==WS) {
					{
					setState(177);
					whitespace();
					}
				}

				setState(180);
				arrayRow();
				}
				}
				setState(185);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(186);
			match(RBRACE);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ArrayRowContext extends ParserRuleContext {
		public List<NumberConstantContext> numberConstant() {
			return getRuleContexts(NumberConstantContext.class);
		}
		public NumberConstantContext numberConstant(int i) {
			return getRuleContext(NumberConstantContext.class,i);
		}
		public List<StringConstantContext> stringConstant() {
			return getRuleContexts(StringConstantContext.class);
		}
		public StringConstantContext stringConstant(int i) {
			return getRuleContext(StringConstantContext.class,i);
		}
		public List<BoolConstantContext> boolConstant() {
			return getRuleContexts(BoolConstantContext.class);
		}
		public BoolConstantContext boolConstant(int i) {
			return getRuleContext(BoolConstantContext.class,i);
		}
		public List<ErrorConstantContext> errorConstant() {
			return getRuleContexts(ErrorConstantContext.class);
		}
		public ErrorConstantContext errorConstant(int i) {
			return getRuleContext(ErrorConstantContext.class,i);
		}
		public List<WhitespaceContext> whitespace() {
			return getRuleContexts(WhitespaceContext.class);
		}
		public WhitespaceContext whitespace(int i) {
			return getRuleContext(WhitespaceContext.class,i);
		}
		public List<TerminalNode> LISTSEP() { return getTokens(ExcelExpressionParser.LISTSEP); }
		public TerminalNode LISTSEP(int i) {
			return getToken(ExcelExpressionParser.LISTSEP, i);
		}
		public List<TerminalNode> MINUS() { return getTokens(ExcelExpressionParser.MINUS); }
		public TerminalNode MINUS(int i) {
			return getToken(ExcelExpressionParser.MINUS, i);
		}
		public List<TerminalNode> PLUS() { return getTokens(ExcelExpressionParser.PLUS); }
		public TerminalNode PLUS(int i) {
			return getToken(ExcelExpressionParser.PLUS, i);
		}
		public ArrayRowContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_arrayRow; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterArrayRow(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitArrayRow(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitArrayRow(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ArrayRowContext arrayRow() throws RecognitionException {
		ArrayRowContext _localctx = new ArrayRowContext(_ctx, getState());
		enterRule(_localctx, 24, RULE_arrayRow);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(195);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case NUMBER:
			case PLUS:
			case MINUS:
				{
				setState(189);
				_errHandler.sync(this);
				_la = _input.LA(1);
				if (_la==PLUS || _la==MINUS) {
					{
					setState(188);
					_la = _input.LA(1);
					if ( !(_la==PLUS || _la==MINUS) ) {
					_errHandler.recoverInline(this);
					}
					else {
						if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
						_errHandler.reportMatch(this);
						consume();
					}
					}
				}

				setState(191);
				numberConstant();
				}
				break;
			case STRING:
				{
				setState(192);
				stringConstant();
				}
				break;
			case TRUE:
			case FALSE:
				{
				setState(193);
				boolConstant();
				}
				break;
			case ERROR:
				{
				setState(194);
				errorConstant();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
			setState(198);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if (_la==WS) {
				{
				setState(197);
				whitespace();
				}
			}

			setState(218);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==LISTSEP) {
				{
				{
				setState(200);
				match(LISTSEP);
				setState(202);
				_errHandler.sync(this);
				_la = _input.LA(1);
				if (_la==WS) {
					{
					setState(201);
					whitespace();
					}
				}

				setState(211);
				_errHandler.sync(this);
				switch (_input.LA(1)) {
				case NUMBER:
				case PLUS:
				case MINUS:
					{
					setState(205);
					_errHandler.sync(this);
					_la = _input.LA(1);
					if (_la==PLUS || _la==MINUS) {
						{
						setState(204);
						_la = _input.LA(1);
						if ( !(_la==PLUS || _la==MINUS) ) {
						_errHandler.recoverInline(this);
						}
						else {
							if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
							_errHandler.reportMatch(this);
							consume();
						}
						}
					}

					setState(207);
					numberConstant();
					}
					break;
				case STRING:
					{
					setState(208);
					stringConstant();
					}
					break;
				case TRUE:
				case FALSE:
					{
					setState(209);
					boolConstant();
					}
					break;
				case ERROR:
					{
					setState(210);
					errorConstant();
					}
					break;
				default:
					throw new NoViableAltException(this);
				}
				setState(214);
				_errHandler.sync(this);
				_la = _input.LA(1);
				if (_la==WS) {
					{
					setState(213);
					whitespace();
					}
				}

				}
				}
				setState(220);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class AbsentArgumentContext extends ParserRuleContext {
		public AbsentArgumentContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_absentArgument; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterAbsentArgument(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitAbsentArgument(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitAbsentArgument(this);
			else return visitor.visitChildren(this);
		}
	}

	public final AbsentArgumentContext absentArgument() throws RecognitionException {
		AbsentArgumentContext _localctx = new AbsentArgumentContext(_ctx, getState());
		enterRule(_localctx, 26, RULE_absentArgument);
		try {
			enterOuterAlt(_localctx, 1);
			{
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ArgumentsContext extends ParserRuleContext {
		public List<ExpressionContext> expression() {
			return getRuleContexts(ExpressionContext.class);
		}
		public ExpressionContext expression(int i) {
			return getRuleContext(ExpressionContext.class,i);
		}
		public List<AbsentArgumentContext> absentArgument() {
			return getRuleContexts(AbsentArgumentContext.class);
		}
		public AbsentArgumentContext absentArgument(int i) {
			return getRuleContext(AbsentArgumentContext.class,i);
		}
		public List<WhitespaceContext> whitespace() {
			return getRuleContexts(WhitespaceContext.class);
		}
		public WhitespaceContext whitespace(int i) {
			return getRuleContext(WhitespaceContext.class,i);
		}
		public List<TerminalNode> LISTSEP() { return getTokens(ExcelExpressionParser.LISTSEP); }
		public TerminalNode LISTSEP(int i) {
			return getToken(ExcelExpressionParser.LISTSEP, i);
		}
		public ArgumentsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_arguments; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).enterArguments(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof NodeListener ) ((NodeListener)listener).exitArguments(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof NodeVisitor ) return ((NodeVisitor<? extends T>)visitor).visitArguments(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ArgumentsContext arguments() throws RecognitionException {
		ArgumentsContext _localctx = new ArgumentsContext(_ctx, getState());
		enterRule(_localctx, 28, RULE_arguments);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(224);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if (_la==WS) {
				{
				setState(223);
				whitespace();
				}
			}

			setState(231);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case STRING:
			case ERROR:
			case TRUE:
			case FALSE:
			case NUMBER:
			case SHEET_PREFIX:
			case FUNC:
			case COLRANGE:
			case ROWRANGE:
			case CELL:
			case R1C1:
			case NAME:
			case PLUS:
			case MINUS:
			case LPAREN:
			case LBRACE:
				{
				setState(226);
				expression(0);
				setState(228);
				_errHandler.sync(this);
				_la = _input.LA(1);
				if (_la==WS) {
					{
					setState(227);
					whitespace();
					}
				}

				}
				break;
			case LISTSEP:
			case RPAREN:
				{
				setState(230);
				absentArgument();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
			setState(246);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==LISTSEP) {
				{
				{
				setState(233);
				match(LISTSEP);
				setState(235);
				_errHandler.sync(this);
				_la = _input.LA(1);
				if (_la==WS) {
					{
					setState(234);
					whitespace();
					}
				}

				setState(242);
				_errHandler.sync(this);
				switch (_input.LA(1)) {
				case STRING:
				case ERROR:
				case TRUE:
				case FALSE:
				case NUMBER:
				case SHEET_PREFIX:
				case FUNC:
				case COLRANGE:
				case ROWRANGE:
				case CELL:
				case R1C1:
				case NAME:
				case PLUS:
				case MINUS:
				case LPAREN:
				case LBRACE:
					{
					setState(237);
					expression(0);
					setState(239);
					_errHandler.sync(this);
					_la = _input.LA(1);
					if (_la==WS) {
						{
						setState(238);
						whitespace();
						}
					}

					}
					break;
				case LISTSEP:
				case RPAREN:
					{
					setState(241);
					absentArgument();
					}
					break;
				default:
					throw new NoViableAltException(this);
				}
				}
				}
				setState(248);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public boolean sempred(RuleContext _localctx, int ruleIndex, int predIndex) {
		switch (ruleIndex) {
		case 2:
			return expression_sempred((ExpressionContext)_localctx, predIndex);
		}
		return true;
	}
	private boolean expression_sempred(ExpressionContext _localctx, int predIndex) {
		switch (predIndex) {
		case 0:
			return precpred(_ctx, 13);
		case 1:
			return precpred(_ctx, 12);
		case 2:
			return precpred(_ctx, 11);
		case 3:
			return precpred(_ctx, 10);
		case 4:
			return precpred(_ctx, 9);
		case 5:
			return precpred(_ctx, 16);
		case 6:
			return precpred(_ctx, 14);
		}
		return true;
	}

	public static final String _serializedATN =
		"\u0004\u0001\"\u00fa\u0002\u0000\u0007\u0000\u0002\u0001\u0007\u0001\u0002"+
		"\u0002\u0007\u0002\u0002\u0003\u0007\u0003\u0002\u0004\u0007\u0004\u0002"+
		"\u0005\u0007\u0005\u0002\u0006\u0007\u0006\u0002\u0007\u0007\u0007\u0002"+
		"\b\u0007\b\u0002\t\u0007\t\u0002\n\u0007\n\u0002\u000b\u0007\u000b\u0002"+
		"\f\u0007\f\u0002\r\u0007\r\u0002\u000e\u0007\u000e\u0001\u0000\u0003\u0000"+
		" \b\u0000\u0001\u0000\u0003\u0000#\b\u0000\u0001\u0000\u0003\u0000&\b"+
		"\u0000\u0001\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0001\u0002\u0001"+
		"\u0002\u0001\u0002\u0003\u0002/\b\u0002\u0001\u0002\u0001\u0002\u0001"+
		"\u0002\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002\u0001"+
		"\u0002\u0003\u0002:\b\u0002\u0001\u0002\u0001\u0002\u0003\u0002>\b\u0002"+
		"\u0001\u0002\u0001\u0002\u0003\u0002B\b\u0002\u0001\u0002\u0001\u0002"+
		"\u0001\u0002\u0003\u0002G\b\u0002\u0001\u0002\u0001\u0002\u0003\u0002"+
		"K\b\u0002\u0001\u0002\u0001\u0002\u0001\u0002\u0003\u0002P\b\u0002\u0001"+
		"\u0002\u0001\u0002\u0003\u0002T\b\u0002\u0001\u0002\u0001\u0002\u0001"+
		"\u0002\u0003\u0002Y\b\u0002\u0001\u0002\u0001\u0002\u0003\u0002]\b\u0002"+
		"\u0001\u0002\u0001\u0002\u0001\u0002\u0003\u0002b\b\u0002\u0001\u0002"+
		"\u0001\u0002\u0003\u0002f\b\u0002\u0001\u0002\u0001\u0002\u0001\u0002"+
		"\u0001\u0002\u0001\u0002\u0001\u0002\u0003\u0002n\b\u0002\u0001\u0002"+
		"\u0001\u0002\u0003\u0002r\b\u0002\u0001\u0002\u0005\u0002u\b\u0002\n\u0002"+
		"\f\u0002x\t\u0002\u0001\u0003\u0001\u0003\u0001\u0004\u0001\u0004\u0001"+
		"\u0005\u0001\u0005\u0001\u0006\u0001\u0006\u0001\u0007\u0001\u0007\u0001"+
		"\u0007\u0001\u0007\u0001\b\u0001\b\u0003\b\u0088\b\b\u0001\b\u0001\b\u0003"+
		"\b\u008c\b\b\u0001\b\u0001\b\u0003\b\u0090\b\b\u0001\b\u0001\b\u0003\b"+
		"\u0094\b\b\u0005\b\u0096\b\b\n\b\f\b\u0099\t\b\u0001\b\u0003\b\u009c\b"+
		"\b\u0001\t\u0001\t\u0001\t\u0003\t\u00a1\b\t\u0001\n\u0001\n\u0001\n\u0001"+
		"\n\u0001\n\u0001\n\u0001\n\u0003\n\u00aa\b\n\u0001\u000b\u0001\u000b\u0003"+
		"\u000b\u00ae\b\u000b\u0001\u000b\u0001\u000b\u0001\u000b\u0003\u000b\u00b3"+
		"\b\u000b\u0001\u000b\u0005\u000b\u00b6\b\u000b\n\u000b\f\u000b\u00b9\t"+
		"\u000b\u0001\u000b\u0001\u000b\u0001\f\u0003\f\u00be\b\f\u0001\f\u0001"+
		"\f\u0001\f\u0001\f\u0003\f\u00c4\b\f\u0001\f\u0003\f\u00c7\b\f\u0001\f"+
		"\u0001\f\u0003\f\u00cb\b\f\u0001\f\u0003\f\u00ce\b\f\u0001\f\u0001\f\u0001"+
		"\f\u0001\f\u0003\f\u00d4\b\f\u0001\f\u0003\f\u00d7\b\f\u0005\f\u00d9\b"+
		"\f\n\f\f\f\u00dc\t\f\u0001\r\u0001\r\u0001\u000e\u0003\u000e\u00e1\b\u000e"+
		"\u0001\u000e\u0001\u000e\u0003\u000e\u00e5\b\u000e\u0001\u000e\u0003\u000e"+
		"\u00e8\b\u000e\u0001\u000e\u0001\u000e\u0003\u000e\u00ec\b\u000e\u0001"+
		"\u000e\u0001\u000e\u0003\u000e\u00f0\b\u000e\u0001\u000e\u0003\u000e\u00f3"+
		"\b\u000e\u0005\u000e\u00f5\b\u000e\n\u000e\f\u000e\u00f8\t\u000e\u0001"+
		"\u000e\u0000\u0001\u0004\u000f\u0000\u0002\u0004\u0006\b\n\f\u000e\u0010"+
		"\u0012\u0014\u0016\u0018\u001a\u001c\u0000\u0005\u0001\u0000\u0011\u0012"+
		"\u0001\u0000\u0013\u0014\u0001\u0000\u001c!\u0001\u0000\u0004\u0005\u0002"+
		"\u0000\u0003\u0003\t\r\u012c\u0000\u001f\u0001\u0000\u0000\u0000\u0002"+
		")\u0001\u0000\u0000\u0000\u00049\u0001\u0000\u0000\u0000\u0006y\u0001"+
		"\u0000\u0000\u0000\b{\u0001\u0000\u0000\u0000\n}\u0001\u0000\u0000\u0000"+
		"\f\u007f\u0001\u0000\u0000\u0000\u000e\u0081\u0001\u0000\u0000\u0000\u0010"+
		"\u0085\u0001\u0000\u0000\u0000\u0012\u009d\u0001\u0000\u0000\u0000\u0014"+
		"\u00a9\u0001\u0000\u0000\u0000\u0016\u00ab\u0001\u0000\u0000\u0000\u0018"+
		"\u00c3\u0001\u0000\u0000\u0000\u001a\u00dd\u0001\u0000\u0000\u0000\u001c"+
		"\u00e0\u0001\u0000\u0000\u0000\u001e \u0003\u0002\u0001\u0000\u001f\u001e"+
		"\u0001\u0000\u0000\u0000\u001f \u0001\u0000\u0000\u0000 \"\u0001\u0000"+
		"\u0000\u0000!#\u0003\u0004\u0002\u0000\"!\u0001\u0000\u0000\u0000\"#\u0001"+
		"\u0000\u0000\u0000#%\u0001\u0000\u0000\u0000$&\u0003\u0002\u0001\u0000"+
		"%$\u0001\u0000\u0000\u0000%&\u0001\u0000\u0000\u0000&\'\u0001\u0000\u0000"+
		"\u0000\'(\u0005\u0000\u0000\u0001(\u0001\u0001\u0000\u0000\u0000)*\u0005"+
		"\u0001\u0000\u0000*\u0003\u0001\u0000\u0000\u0000+,\u0006\u0002\uffff"+
		"\uffff\u0000,.\u0007\u0000\u0000\u0000-/\u0003\u0002\u0001\u0000.-\u0001"+
		"\u0000\u0000\u0000./\u0001\u0000\u0000\u0000/0\u0001\u0000\u0000\u0000"+
		"0:\u0003\u0004\u0002\u000f1:\u0003\u0006\u0003\u00002:\u0003\b\u0004\u0000"+
		"3:\u0003\n\u0005\u00004:\u0003\f\u0006\u00005:\u0003\u000e\u0007\u0000"+
		"6:\u0003\u0010\b\u00007:\u0003\u0012\t\u00008:\u0003\u0016\u000b\u0000"+
		"9+\u0001\u0000\u0000\u000091\u0001\u0000\u0000\u000092\u0001\u0000\u0000"+
		"\u000093\u0001\u0000\u0000\u000094\u0001\u0000\u0000\u000095\u0001\u0000"+
		"\u0000\u000096\u0001\u0000\u0000\u000097\u0001\u0000\u0000\u000098\u0001"+
		"\u0000\u0000\u0000:v\u0001\u0000\u0000\u0000;=\n\r\u0000\u0000<>\u0003"+
		"\u0002\u0001\u0000=<\u0001\u0000\u0000\u0000=>\u0001\u0000\u0000\u0000"+
		">?\u0001\u0000\u0000\u0000?A\u0005\u0015\u0000\u0000@B\u0003\u0002\u0001"+
		"\u0000A@\u0001\u0000\u0000\u0000AB\u0001\u0000\u0000\u0000BC\u0001\u0000"+
		"\u0000\u0000Cu\u0003\u0004\u0002\u000eDF\n\f\u0000\u0000EG\u0003\u0002"+
		"\u0001\u0000FE\u0001\u0000\u0000\u0000FG\u0001\u0000\u0000\u0000GH\u0001"+
		"\u0000\u0000\u0000HJ\u0007\u0001\u0000\u0000IK\u0003\u0002\u0001\u0000"+
		"JI\u0001\u0000\u0000\u0000JK\u0001\u0000\u0000\u0000KL\u0001\u0000\u0000"+
		"\u0000Lu\u0003\u0004\u0002\rMO\n\u000b\u0000\u0000NP\u0003\u0002\u0001"+
		"\u0000ON\u0001\u0000\u0000\u0000OP\u0001\u0000\u0000\u0000PQ\u0001\u0000"+
		"\u0000\u0000QS\u0007\u0000\u0000\u0000RT\u0003\u0002\u0001\u0000SR\u0001"+
		"\u0000\u0000\u0000ST\u0001\u0000\u0000\u0000TU\u0001\u0000\u0000\u0000"+
		"Uu\u0003\u0004\u0002\fVX\n\n\u0000\u0000WY\u0003\u0002\u0001\u0000XW\u0001"+
		"\u0000\u0000\u0000XY\u0001\u0000\u0000\u0000YZ\u0001\u0000\u0000\u0000"+
		"Z\\\u0005\u0016\u0000\u0000[]\u0003\u0002\u0001\u0000\\[\u0001\u0000\u0000"+
		"\u0000\\]\u0001\u0000\u0000\u0000]^\u0001\u0000\u0000\u0000^u\u0003\u0004"+
		"\u0002\u000b_a\n\t\u0000\u0000`b\u0003\u0002\u0001\u0000a`\u0001\u0000"+
		"\u0000\u0000ab\u0001\u0000\u0000\u0000bc\u0001\u0000\u0000\u0000ce\u0007"+
		"\u0002\u0000\u0000df\u0003\u0002\u0001\u0000ed\u0001\u0000\u0000\u0000"+
		"ef\u0001\u0000\u0000\u0000fg\u0001\u0000\u0000\u0000gu\u0003\u0004\u0002"+
		"\nhi\n\u0010\u0000\u0000im\u0003\u0002\u0001\u0000jn\u0003\u0012\t\u0000"+
		"kn\u0003\u000e\u0007\u0000ln\u0003\u0010\b\u0000mj\u0001\u0000\u0000\u0000"+
		"mk\u0001\u0000\u0000\u0000ml\u0001\u0000\u0000\u0000nu\u0001\u0000\u0000"+
		"\u0000oq\n\u000e\u0000\u0000pr\u0003\u0002\u0001\u0000qp\u0001\u0000\u0000"+
		"\u0000qr\u0001\u0000\u0000\u0000rs\u0001\u0000\u0000\u0000su\u0005\u0017"+
		"\u0000\u0000t;\u0001\u0000\u0000\u0000tD\u0001\u0000\u0000\u0000tM\u0001"+
		"\u0000\u0000\u0000tV\u0001\u0000\u0000\u0000t_\u0001\u0000\u0000\u0000"+
		"th\u0001\u0000\u0000\u0000to\u0001\u0000\u0000\u0000ux\u0001\u0000\u0000"+
		"\u0000vt\u0001\u0000\u0000\u0000vw\u0001\u0000\u0000\u0000w\u0005\u0001"+
		"\u0000\u0000\u0000xv\u0001\u0000\u0000\u0000yz\u0005\u0003\u0000\u0000"+
		"z\u0007\u0001\u0000\u0000\u0000{|\u0007\u0003\u0000\u0000|\t\u0001\u0000"+
		"\u0000\u0000}~\u0005\u0006\u0000\u0000~\u000b\u0001\u0000\u0000\u0000"+
		"\u007f\u0080\u0005\u0002\u0000\u0000\u0080\r\u0001\u0000\u0000\u0000\u0081"+
		"\u0082\u0005\b\u0000\u0000\u0082\u0083\u0003\u001c\u000e\u0000\u0083\u0084"+
		"\u0005\u0019\u0000\u0000\u0084\u000f\u0001\u0000\u0000\u0000\u0085\u0087"+
		"\u0005\u0018\u0000\u0000\u0086\u0088\u0003\u0002\u0001\u0000\u0087\u0086"+
		"\u0001\u0000\u0000\u0000\u0087\u0088\u0001\u0000\u0000\u0000\u0088\u0089"+
		"\u0001\u0000\u0000\u0000\u0089\u008b\u0003\u0004\u0002\u0000\u008a\u008c"+
		"\u0003\u0002\u0001\u0000\u008b\u008a\u0001\u0000\u0000\u0000\u008b\u008c"+
		"\u0001\u0000\u0000\u0000\u008c\u0097\u0001\u0000\u0000\u0000\u008d\u008f"+
		"\u0005\u000e\u0000\u0000\u008e\u0090\u0003\u0002\u0001\u0000\u008f\u008e"+
		"\u0001\u0000\u0000\u0000\u008f\u0090\u0001\u0000\u0000\u0000\u0090\u0091"+
		"\u0001\u0000\u0000\u0000\u0091\u0093\u0003\u0004\u0002\u0000\u0092\u0094"+
		"\u0003\u0002\u0001\u0000\u0093\u0092\u0001\u0000\u0000\u0000\u0093\u0094"+
		"\u0001\u0000\u0000\u0000\u0094\u0096\u0001\u0000\u0000\u0000\u0095\u008d"+
		"\u0001\u0000\u0000\u0000\u0096\u0099\u0001\u0000\u0000\u0000\u0097\u0095"+
		"\u0001\u0000\u0000\u0000\u0097\u0098\u0001\u0000\u0000\u0000\u0098\u009b"+
		"\u0001\u0000\u0000\u0000\u0099\u0097\u0001\u0000\u0000\u0000\u009a\u009c"+
		"\u0005\u0019\u0000\u0000\u009b\u009a\u0001\u0000\u0000\u0000\u009b\u009c"+
		"\u0001\u0000\u0000\u0000\u009c\u0011\u0001\u0000\u0000\u0000\u009d\u00a0"+
		"\u0003\u0014\n\u0000\u009e\u009f\u0005\u0010\u0000\u0000\u009f\u00a1\u0003"+
		"\u0014\n\u0000\u00a0\u009e\u0001\u0000\u0000\u0000\u00a0\u00a1\u0001\u0000"+
		"\u0000\u0000\u00a1\u0013\u0001\u0000\u0000\u0000\u00a2\u00a3\u0005\u0007"+
		"\u0000\u0000\u00a3\u00aa\u0007\u0004\u0000\u0000\u00a4\u00aa\u0005\u000b"+
		"\u0000\u0000\u00a5\u00aa\u0005\t\u0000\u0000\u00a6\u00aa\u0005\n\u0000"+
		"\u0000\u00a7\u00aa\u0005\f\u0000\u0000\u00a8\u00aa\u0005\r\u0000\u0000"+
		"\u00a9\u00a2\u0001\u0000\u0000\u0000\u00a9\u00a4\u0001\u0000\u0000\u0000"+
		"\u00a9\u00a5\u0001\u0000\u0000\u0000\u00a9\u00a6\u0001\u0000\u0000\u0000"+
		"\u00a9\u00a7\u0001\u0000\u0000\u0000\u00a9\u00a8\u0001\u0000\u0000\u0000"+
		"\u00aa\u0015\u0001\u0000\u0000\u0000\u00ab\u00ad\u0005\u001a\u0000\u0000"+
		"\u00ac\u00ae\u0003\u0002\u0001\u0000\u00ad\u00ac\u0001\u0000\u0000\u0000"+
		"\u00ad\u00ae\u0001\u0000\u0000\u0000\u00ae\u00af\u0001\u0000\u0000\u0000"+
		"\u00af\u00b7\u0003\u0018\f\u0000\u00b0\u00b2\u0005\u000f\u0000\u0000\u00b1"+
		"\u00b3\u0003\u0002\u0001\u0000\u00b2\u00b1\u0001\u0000\u0000\u0000\u00b2"+
		"\u00b3\u0001\u0000\u0000\u0000\u00b3\u00b4\u0001\u0000\u0000\u0000\u00b4"+
		"\u00b6\u0003\u0018\f\u0000\u00b5\u00b0\u0001\u0000\u0000\u0000\u00b6\u00b9"+
		"\u0001\u0000\u0000\u0000\u00b7\u00b5\u0001\u0000\u0000\u0000\u00b7\u00b8"+
		"\u0001\u0000\u0000\u0000\u00b8\u00ba\u0001\u0000\u0000\u0000\u00b9\u00b7"+
		"\u0001\u0000\u0000\u0000\u00ba\u00bb\u0005\u001b\u0000\u0000\u00bb\u0017"+
		"\u0001\u0000\u0000\u0000\u00bc\u00be\u0007\u0000\u0000\u0000\u00bd\u00bc"+
		"\u0001\u0000\u0000\u0000\u00bd\u00be\u0001\u0000\u0000\u0000\u00be\u00bf"+
		"\u0001\u0000\u0000\u0000\u00bf\u00c4\u0003\n\u0005\u0000\u00c0\u00c4\u0003"+
		"\f\u0006\u0000\u00c1\u00c4\u0003\b\u0004\u0000\u00c2\u00c4\u0003\u0006"+
		"\u0003\u0000\u00c3\u00bd\u0001\u0000\u0000\u0000\u00c3\u00c0\u0001\u0000"+
		"\u0000\u0000\u00c3\u00c1\u0001\u0000\u0000\u0000\u00c3\u00c2\u0001\u0000"+
		"\u0000\u0000\u00c4\u00c6\u0001\u0000\u0000\u0000\u00c5\u00c7\u0003\u0002"+
		"\u0001\u0000\u00c6\u00c5\u0001\u0000\u0000\u0000\u00c6\u00c7\u0001\u0000"+
		"\u0000\u0000\u00c7\u00da\u0001\u0000\u0000\u0000\u00c8\u00ca\u0005\u000e"+
		"\u0000\u0000\u00c9\u00cb\u0003\u0002\u0001\u0000\u00ca\u00c9\u0001\u0000"+
		"\u0000\u0000\u00ca\u00cb\u0001\u0000\u0000\u0000\u00cb\u00d3\u0001\u0000"+
		"\u0000\u0000\u00cc\u00ce\u0007\u0000\u0000\u0000\u00cd\u00cc\u0001\u0000"+
		"\u0000\u0000\u00cd\u00ce\u0001\u0000\u0000\u0000\u00ce\u00cf\u0001\u0000"+
		"\u0000\u0000\u00cf\u00d4\u0003\n\u0005\u0000\u00d0\u00d4\u0003\f\u0006"+
		"\u0000\u00d1\u00d4\u0003\b\u0004\u0000\u00d2\u00d4\u0003\u0006\u0003\u0000"+
		"\u00d3\u00cd\u0001\u0000\u0000\u0000\u00d3\u00d0\u0001\u0000\u0000\u0000"+
		"\u00d3\u00d1\u0001\u0000\u0000\u0000\u00d3\u00d2\u0001\u0000\u0000\u0000"+
		"\u00d4\u00d6\u0001\u0000\u0000\u0000\u00d5\u00d7\u0003\u0002\u0001\u0000"+
		"\u00d6\u00d5\u0001\u0000\u0000\u0000\u00d6\u00d7\u0001\u0000\u0000\u0000"+
		"\u00d7\u00d9\u0001\u0000\u0000\u0000\u00d8\u00c8\u0001\u0000\u0000\u0000"+
		"\u00d9\u00dc\u0001\u0000\u0000\u0000\u00da\u00d8\u0001\u0000\u0000\u0000"+
		"\u00da\u00db\u0001\u0000\u0000\u0000\u00db\u0019\u0001\u0000\u0000\u0000"+
		"\u00dc\u00da\u0001\u0000\u0000\u0000\u00dd\u00de\u0001\u0000\u0000\u0000"+
		"\u00de\u001b\u0001\u0000\u0000\u0000\u00df\u00e1\u0003\u0002\u0001\u0000"+
		"\u00e0\u00df\u0001\u0000\u0000\u0000\u00e0\u00e1\u0001\u0000\u0000\u0000"+
		"\u00e1\u00e7\u0001\u0000\u0000\u0000\u00e2\u00e4\u0003\u0004\u0002\u0000"+
		"\u00e3\u00e5\u0003\u0002\u0001\u0000\u00e4\u00e3\u0001\u0000\u0000\u0000"+
		"\u00e4\u00e5\u0001\u0000\u0000\u0000\u00e5\u00e8\u0001\u0000\u0000\u0000"+
		"\u00e6\u00e8\u0003\u001a\r\u0000\u00e7\u00e2\u0001\u0000\u0000\u0000\u00e7"+
		"\u00e6\u0001\u0000\u0000\u0000\u00e8\u00f6\u0001\u0000\u0000\u0000\u00e9"+
		"\u00eb\u0005\u000e\u0000\u0000\u00ea\u00ec\u0003\u0002\u0001\u0000\u00eb"+
		"\u00ea\u0001\u0000\u0000\u0000\u00eb\u00ec\u0001\u0000\u0000\u0000\u00ec"+
		"\u00f2\u0001\u0000\u0000\u0000\u00ed\u00ef\u0003\u0004\u0002\u0000\u00ee"+
		"\u00f0\u0003\u0002\u0001\u0000\u00ef\u00ee\u0001\u0000\u0000\u0000\u00ef"+
		"\u00f0\u0001\u0000\u0000\u0000\u00f0\u00f3\u0001\u0000\u0000\u0000\u00f1"+
		"\u00f3\u0003\u001a\r\u0000\u00f2\u00ed\u0001\u0000\u0000\u0000\u00f2\u00f1"+
		"\u0001\u0000\u0000\u0000\u00f3\u00f5\u0001\u0000\u0000\u0000\u00f4\u00e9"+
		"\u0001\u0000\u0000\u0000\u00f5\u00f8\u0001\u0000\u0000\u0000\u00f6\u00f4"+
		"\u0001\u0000\u0000\u0000\u00f6\u00f7\u0001\u0000\u0000\u0000\u00f7\u001d"+
		"\u0001\u0000\u0000\u0000\u00f8\u00f6\u0001\u0000\u0000\u0000-\u001f\""+
		"%.9=AFJOSX\\aemqtv\u0087\u008b\u008f\u0093\u0097\u009b\u00a0\u00a9\u00ad"+
		"\u00b2\u00b7\u00bd\u00c3\u00c6\u00ca\u00cd\u00d3\u00d6\u00da\u00e0\u00e4"+
		"\u00e7\u00eb\u00ef\u00f2\u00f6";
	public static final ATN _ATN =
		new ATNDeserializer().deserialize(_serializedATN.toCharArray());
	static {
		_decisionToDFA = new DFA[_ATN.getNumberOfDecisions()];
		for (int i = 0; i < _ATN.getNumberOfDecisions(); i++) {
			_decisionToDFA[i] = new DFA(_ATN.getDecisionState(i), i);
		}
	}
}