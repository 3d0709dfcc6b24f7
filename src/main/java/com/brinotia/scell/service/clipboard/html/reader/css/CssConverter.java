/*
 * Parses CSS text with the helger CSS reader and turns it into calls on a StyleTarget, using the
 * parsers and element handlers found in a CssContext. Inline style text is applied declaration by
 * declaration. In a stylesheet, each rule is routed by its one simple selector. An element rule is
 * applied between its handler's applyStart and applyEnd. A class rule is collected into a StyleMap
 * and stored under the class name. toProperty is the shared converter: shorthand parsers split a
 * declaration into longhand pieces and recurse, and expression parsers gather the expression's
 * terms and nested functions. Declarations with no suitable parser are dropped.
 */
package com.brinotia.scell.service.clipboard.html.reader.css;

import com.helger.css.ECSSVersion;
import com.helger.css.decl.CSSDeclaration;
import com.helger.css.decl.CSSDeclarationList;
import com.helger.css.decl.CSSExpression;
import com.helger.css.decl.CSSExpressionMemberFunction;
import com.helger.css.decl.CSSExpressionMemberTermSimple;
import com.helger.css.decl.CSSSelectorSimpleMember;
import com.helger.css.decl.CSSStyleRule;
import com.helger.css.decl.CascadingStyleSheet;
import com.helger.css.decl.ICSSSelectorMember;
import com.helger.css.decl.shorthand.CSSShortHandDescriptor;
import com.helger.css.decl.shorthand.CSSShortHandRegistry;
import com.helger.css.reader.CSSReader;
import com.helger.css.reader.CSSReaderDeclarationList;
import com.brinotia.scell.service.clipboard.html.reader.css.values.ExpressionValue;
import com.brinotia.scell.service.clipboard.html.reader.css.values.PropertyValue;
import com.brinotia.scell.service.clipboard.html.reader.css.values.ShorthandValue;
import com.brinotia.scell.service.clipboard.html.reader.css.values.StyleMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CssConverter {

    private static final Logger LOG = LoggerFactory.getLogger(CssConverter.class);

    private CssConverter() {
    }

    public static void applyDeclarations(CssContext context, StyleTarget target, String style) {
        // A null result, as when the text can't be read as declarations, makes the call do
        // nothing.
        final CSSDeclarationList declarationList = CSSReaderDeclarationList.readFromString(style, ECSSVersion.LATEST);
        if (declarationList != null) {
            // Declarations are converted and applied in source order, each one immediately.
            declarationList.forEach(declaration -> applyDeclaration(context, target, declaration));
        }
    }

    public static void applyStyleSheet(CssContext context, StyleTarget target, String stylesheet) {
        final CascadingStyleSheet styleSheet = CSSReader.readFromString(stylesheet, ECSSVersion.LATEST);
        // A stylesheet that can't be read is ignored as a whole.
        if (styleSheet == null) {
            return;
        }

        // Each selector of a rule is handled on its own, so `b, .note { ... }` applies the
        // declarations once for the element b and also stores them under the class note.
        styleSheet.getAllStyleRules().forEach(rule -> rule.getAllSelectors().forEach(selector -> {
            if (selector.getMemberCount() != 1) {
                // only single-member selectors are supported,
                // nested or combined selectors like 'b i' and 'b+i' are skipped
                LOG.debug("Unsupported CSS selector: {}", selector);
                return;
            }
            ICSSSelectorMember m = selector.getMemberAtIndex(0);
            // Single members that are not simple members are skipped without logging.
            if (m instanceof CSSSelectorSimpleMember) {
                final CSSSelectorSimpleMember simpleMember = (CSSSelectorSimpleMember) m;
                if (simpleMember.isElementName()) {
                    applyElementRule(context, target, rule, simpleMember);
                } else if (simpleMember.isClass()) {
                    applyClassRule(context, target, rule, simpleMember);
                } else {
                    LOG.debug("Unhandled CSS member: {} with library type of: {}", simpleMember.getValue(), simpleMember.getClass());
                }
            }
        }));
    }

    /**
     * Unlike element rules, class rules change nothing now: the supported declarations are kept in
     * a StyleMap under the class name for later use.
     */
    private static void applyClassRule(CssContext context, StyleTarget target, CSSStyleRule rule,
                                CSSSelectorSimpleMember simpleMember) {
        StyleMap styleMap = new StyleMap();
        rule.getAllDeclarations().forEach(d -> collectDeclaration(context, d, styleMap));

        String name = simpleMember.getValue();
        // The selector value may carry the class dot, so ".warn" is stored as "warn".
        if (name.startsWith(".")) {
            name = name.substring(1);
        }
        target.putStyle(name, styleMap);
    }

    private static void applyElementRule(CssContext context, StyleTarget target, CSSStyleRule rule,
                                            CSSSelectorSimpleMember selectorMemberElement) {
        // The tag is looked up exactly as written in the selector; a rule for a tag without a
        // handler is ignored, declarations included.
        final ElementStyleHandler handler = context.findElementHandler(selectorMemberElement.getValue());
        if (handler == null) {
            return;
        }

        // The handler brackets the rule, so every declaration of the rule is applied after
        // applyStart and before applyEnd.
        handler.applyStart(target);
        rule.getAllDeclarations().forEach(d -> applyDeclaration(context, target, d));
        handler.applyEnd(target);
    }

    private static void collectDeclaration(CssContext context, CSSDeclaration declaration, StyleMap styleMap) {
        PropertyValue p = toProperty(context, declaration);
        if (p != null) {
            styleMap.add(p);
        }
    }

    /**
     * Returns null when no parser is registered for the property or the parser is neither a
     * shorthand nor an expression parser; callers treat null as "skip this declaration".
     */
    private static PropertyValue toProperty(CssContext context, CSSDeclaration declaration) {
        final PropertyParser parser = context.findProperty(declaration.getProperty());
        if (parser instanceof ShorthandPropertyParser) {
            return toShorthand(context, declaration, (ShorthandPropertyParser) parser);
        } else if (parser instanceof ExpressionPropertyParser) {
            return toExpression(context, declaration.getExpression(), (ExpressionPropertyParser) parser);
        }
        return null;
    }

    /**
     * The returned value always carries the parser, even for a null expression, where it simply
     * holds no values.
     */
    private static ExpressionValue toExpression(CssContext context, CSSExpression expression, ExpressionPropertyParser parser) {
        ExpressionValue expressionValue = new ExpressionValue(parser);
        if (expression == null) {
            return expressionValue;
        }
        expression.getAllMembers().forEach(m -> {
            // Simple terms are added as their raw text, for example "12px" or "bold".
            if (m instanceof CSSExpressionMemberTermSimple) {
                expressionValue.addValue(((CSSExpressionMemberTermSimple) m).getValue());
            }
            // A function term such as rgb(...) is converted recursively with the parser registered
            // under the function name, and the nested value becomes one entry. A function with no
            // parser is dropped, and so are member kinds other than simple terms and functions.
            if (m instanceof CSSExpressionMemberFunction) {
                final CSSExpressionMemberFunction function = (CSSExpressionMemberFunction) m;
                final PropertyParser property = context.findProperty(function.getFunctionName());
                if (property != null) {
                    final ExpressionValue v = toExpression(context, function.getExpression(), (ExpressionPropertyParser) property);
                    expressionValue.addValue(v);
                }
            }
        });

        return expressionValue;
    }

    private static ShorthandValue toShorthand(CssContext context, CSSDeclaration declaration,
                                              ShorthandPropertyParser shorthandParser) {
        // A shorthand that the library's shorthand registry doesn't describe yields null, so the
        // whole declaration is dropped.
        final CSSShortHandDescriptor descriptor = CSSShortHandRegistry.getShortHandDescriptor(shorthandParser.getShorthandProperty());
        if (descriptor == null) {
            return null;
        }

        ShorthandValue shorthandValue = new ShorthandValue(shorthandParser);
        // The descriptor splits the declaration into longhand declarations. Each piece goes back
        // through toProperty, so pieces whose property has no parser are left out of the
        // ShorthandValue.
        descriptor.getSplitIntoPieces(declaration).forEach(d -> {
            final PropertyValue p = toProperty(context, d);
            if (p != null) {
                shorthandValue.add(p);
            }
        });
        return shorthandValue;
    }

    private static void applyDeclaration(CssContext context, StyleTarget target, CSSDeclaration declaration) {
        final PropertyValue propertyValue = toProperty(context, declaration);
        if (propertyValue != null) {
            propertyValue.applyTo(target);
        }
    }
}
