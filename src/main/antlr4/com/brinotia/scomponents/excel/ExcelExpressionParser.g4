/*
 * Parser of spreadsheet formulas, the rules are the ones NodeVisitor and NodeListener name.
 * Generated into com.brinotia.scomponents.excel.parser, see /work/tools/antlr-regen.txt.
 */
parser grammar ExcelExpressionParser;

options { tokenVocab = ExcelLexer; }

formula
    : whitespace? expression? whitespace? EOF
    ;

whitespace
    : WS
    ;

// alternatives first in the list bind tighter
expression
    : expression whitespace (range | function | union)
    | (PLUS | MINUS) whitespace? expression
    | expression whitespace? PERCENT
    | expression whitespace? POW whitespace? expression
    | expression whitespace? (MUL | DIV) whitespace? expression
    | expression whitespace? (PLUS | MINUS) whitespace? expression
    | expression whitespace? AMP whitespace? expression
    | expression whitespace? (EQ | NEQ | LT | GT | LE | GE) whitespace? expression
    | errorConstant
    | boolConstant
    | numberConstant
    | stringConstant
    | function
    | union
    | range
    | array
    ;

errorConstant
    : ERROR
    ;

boolConstant
    : TRUE
    | FALSE
    ;

numberConstant
    : NUMBER
    ;

stringConstant
    : STRING
    ;

function
    : FUNC arguments RPAREN
    ;

// a parenthesized expression, or a union of several when separated; the closing parenthesis
// may be missing while typing, FormulaParser2 adds it
union
    : LPAREN whitespace? expression whitespace? (LISTSEP whitespace? expression whitespace?)* RPAREN?
    ;

range
    : reference (COLON reference)?
    ;

reference
    : SHEET_PREFIX (CELL | COLRANGE | ROWRANGE | R1C1 | NAME | ERROR)
    | CELL
    | COLRANGE
    | ROWRANGE
    | R1C1
    | NAME
    ;

array
    : LBRACE whitespace? arrayRow (ROWSEP whitespace? arrayRow)* RBRACE
    ;

arrayRow
    : ((MINUS | PLUS)? numberConstant | stringConstant | boolConstant | errorConstant) whitespace?
      (LISTSEP whitespace? ((MINUS | PLUS)? numberConstant | stringConstant | boolConstant | errorConstant) whitespace?)*
    ;

absentArgument
    :
    ;

arguments
    : whitespace? (expression whitespace? | absentArgument) (LISTSEP whitespace? (expression whitespace? | absentArgument))*
    ;
