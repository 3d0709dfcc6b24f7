/*
 * Lexer of spreadsheet formulas. The decimal and list separators come from FormatSymbols,
 * so one lexer serves "1.5, 2" (DotCommaSeparators) and "1,5; 2" (CommaSemicolonSeparators).
 * Generated into com.brinotia.scomponents.excel.formula.parser, see /work/tools/antlr-regen.txt.
 */
lexer grammar ExcelLexer;

@header {
import com.brinotia.scomponents.formulas.parse.FormatSymbols;
}

@members {
private FormatSymbols symbols;

public ExcelLexer(CharStream input, FormatSymbols symbols) {
    this(input);
    this.symbols = symbols;
}

private char decimalSeparator() {
    return symbols == null ? '.' : symbols.getDecimalSeparator();
}

private char listSeparator() {
    return symbols == null ? ',' : symbols.getListSeparator();
}

private char rowSeparator() {
    return listSeparator() == ';' ? '|' : ';';
}
}

// the order of the rules fixes the token types: RPAREN must stay 25 (FormulaParser2 inserts it)
WS          : [ \t\r\n]+ ;
STRING      : '"' ( '""' | ~'"' )* '"' ;
ERROR       options { caseInsensitive = true; }
            : '#NULL!' | '#DIV/0!' | '#VALUE!' | '#REF!' | '#NAME?' | '#NUM!' | '#N/A' | '#GETTING_DATA' ;
TRUE        options { caseInsensitive = true; } : 'TRUE' ;
FALSE       options { caseInsensitive = true; } : 'FALSE' ;
NUMBER      : DIGITS ( {_input.LA(1) == decimalSeparator()}? [.,] DIGITS? )? EXPONENT?
            | {_input.LA(1) == decimalSeparator()}? [.,] DIGITS EXPONENT?
            ;
SHEET_PREFIX
            : ( '\'' ( '\'\'' | ~'\'' )+ '\''
              | ( '[' ~']'+ ']' )? SHEET_CHARS ( ':' SHEET_CHARS )?
              ) '!'
            ;
FUNC        : NAME_START NAME_CHAR* '(' ;
COLRANGE    : '$'? LETTERS ':' '$'? LETTERS ;
ROWRANGE    : '$'? DIGITS ':' '$'? DIGITS ;
CELL        : '$'? LETTERS '$'? DIGITS ;
R1C1        : [Rr] R1C1_INDEX? [Cc] R1C1_INDEX?
            | [Rr] R1C1_INDEX
            | [Cc] R1C1_INDEX
            ;
NAME        : NAME_START NAME_CHAR* ;
LISTSEP     : {_input.LA(1) == listSeparator()}? [,;] ;
ROWSEP      : {_input.LA(1) == rowSeparator()}? [;|] ;
COLON       : ':' ;
PLUS        : '+' ;
MINUS       : '-' ;
MUL         : '*' ;
DIV         : '/' ;
POW         : '^' ;
AMP         : '&' ;
PERCENT     : '%' ;
LPAREN      : '(' ;
RPAREN      : ')' ;
LBRACE      : '{' ;
RBRACE      : '}' ;
NEQ         : '<>' ;
LE          : '<=' ;
GE          : '>=' ;
LT          : '<' ;
GT          : '>' ;
EQ          : '=' ;
// anything else reaches the parser and becomes a syntax error there
UNKNOWN     : . ;

fragment DIGITS      : [0-9]+ ;
fragment LETTERS     : [A-Za-z]+ ;
fragment EXPONENT    : [eE] [+-]? DIGITS ;
fragment R1C1_INDEX  : DIGITS | '[' '-'? DIGITS ']' ;
fragment NAME_START  : [A-Za-z_\\\u00C0-\uFFFF] ;
fragment NAME_CHAR   : [A-Za-z0-9_.?\\\u00C0-\uFFFF] ;
fragment SHEET_CHARS : [A-Za-z0-9_.\u00C0-\uFFFF]+ ;
