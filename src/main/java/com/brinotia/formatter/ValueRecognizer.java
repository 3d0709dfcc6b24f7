/*
 * Converts user text into a double or a boolean. tryParseDouble first tries Java's own number
 * syntax, then, in the current language, the number, fraction and date/time recognizers in that
 * order, and finally one more fallback call. tryParseBoolean delegates to the shared boolean
 * parser.
 */
package com.brinotia.formatter;

import com.brinotia.common.api.utils.Language;
import com.brinotia.org.apache.poi.ss.super_.A.A;
import com.brinotia.scomponents.formulas.parse.BooleanParser;
import com.brinotia.scomponents.services.datetime.ValueParser;
import com.brinotia.scomponents.services.format.FormatRecognizer;
import com.brinotia.scomponents.services.format.Formatter;
import com.brinotia.scomponents.services.model.value.FormattedValue;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

public class ValueRecognizer implements Formatter {
    private final static ValueParser dateTimeFormatRecognizer =
            ServiceRegistry.getInstance().resolve(ValueParser.class);
    private final static FormatRecognizer formatRecognizer =
            ServiceRegistry.getInstance().resolve(FormatRecognizer.class);

    @Override
    public Optional<Double> tryParseDouble(String value) {
        try {
            return Optional.of(Double.valueOf(value));
        } catch (NumberFormatException exception) {
            final Language language = Language.getCurrentLanguage();

            // The suppliers run lazily one at a time, so a later recognizer is called only when
            // the earlier ones returned null; the value of the first non-null result is cast to
            // Double.
            final Optional<Double> result = Arrays.<Supplier<FormattedValue>>asList(
                    () -> formatRecognizer.tryGetNumberFormattedValue(value, language),
                    () -> formatRecognizer.tryGetFractionFormattedValue(value),
                    () -> dateTimeFormatRecognizer.parseValue(value, language))
                    .stream()
                    .map(Supplier::get)
                    .filter(Objects::nonNull)
                    .findFirst()
                    .map(formattedValue -> {
                        // a percentage comes already divided by 100
                        return (Double) formattedValue.getValue().getValue();
                    });

            if (result.isPresent()) {
                return result;
            } else {
                // The last fallback's result is wrapped so that null becomes an empty Optional.
                return Optional.ofNullable(A.o00000((value)));
            }
        }
    }

    /**
     * Empty when the boolean parser returns null for the text.
     */
    @Override
    public Optional<Boolean> tryParseBoolean(String value) {
        return Optional.ofNullable(BooleanParser.getInstance().parseBoolean(value));
    }
}
