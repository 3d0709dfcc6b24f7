package com.brinotia.scomponents.formulas.parse;

import com.brinotia.scomponents.services.formulas.expr.NameTranslator;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Literals of formulas and cell input: logical values and error values.
 */
public final class FormulaLiterals {

    private FormulaLiterals() {
    }

    public static BooleanParser booleans() {
        return BooleanParser.getInstance();
    }

    public static ErrorLiterals errors(Locale locale) {
        // Returns a new instance on every call, unlike the shared boolean parser.
        return new ErrorLiterals(NameTranslators.forLocale(locale));
    }

    /**
     * Error literals (#N/A, #DIV/0! ...), English or of a language.
     */
    public static final class ErrorLiterals {
        private final NameTranslator translator;

        private ErrorLiterals(NameTranslator translator) {
            this.translator = translator;
        }

        /**
         * @return the English error text for an error literal, or null if the text is none
         */
        @Nullable
        public String parseError(String text) {
            if (text == null) {
                return null;
            }
            String trimmed = text.trim();
            // The local spelling is translated first; text the translator does not know is
            // compared as typed.
            String english = translator.toEnglishName(trimmed);
            String candidate = english == null ? trimmed : english;
            for (ErrorType type : ErrorType.values()) {
                if (type.toString().equalsIgnoreCase(candidate)) {
                    // Case is ignored, and the result is always the ErrorType's own text, never
                    // the input's spelling.
                    return type.toString();
                }
            }
            return null;
        }
    }
}
