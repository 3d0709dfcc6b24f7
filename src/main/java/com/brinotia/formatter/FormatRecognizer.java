/*
 * Classifies the text of a cell into a typed value with a matching format. An ordered chain tries
 * number, mixed fraction, date/time, boolean and error recognition, and the first non-null result
 * wins. Text that nothing accepts becomes a string value, and empty text a blank value, both with
 * the language's general format. The date/time step uses whatever ValueParser the registry
 * supplies, and number formats come from the registered FormatFactory.
 */
package com.brinotia.formatter;

import com.brinotia.common.api.utils.Language;
import com.brinotia.formatter.formatpattern.types.FormatPattern;
import com.brinotia.formatter.formatpattern.types.FractionFormatPattern;
import com.brinotia.formatter.formatpattern.types.NumericFormatPattern;
import com.brinotia.poi.DetectorsStorage;
import com.brinotia.scomponents.formulas.parse.FormulaLiterals;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.ValueParser;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.format.FormatFactory;
import com.brinotia.scomponents.services.format.Recognizer;
import com.brinotia.scomponents.services.model.value.ErrorType;
import com.brinotia.scomponents.services.model.value.ErrorValue;
import com.brinotia.scomponents.services.model.value.FormattedValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.factory.GlobalValueFactory;

import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public class FormatRecognizer implements Recognizer {

    /**
     * General format per language, used for blank, string, boolean and error results.
     */
    private static final HashMap<Language, ActiveFormat> generalFormats = GeneralFormatsStorage.Instance.get();

    private static final DetectorsStorage detectorsStorage = DetectorsStorage.INSTANCE;
    private static final GlobalValueFactory valueFactory = GlobalValueFactory.getInstance();
    private static final ValueParser dateTimeFormatRecognizer = ServiceRegistry.getInstance().findSupplier(ValueParser.class);
    private static final NumbersRecognizer numbersRecognizer = new NumbersRecognizer();
    private static final FormatFactory formatsFactory = ServiceRegistry.getInstance().findSupplier(FormatFactory.class);

    /**
     * Per-instance cache of each locale's symbols, so DecimalFormatSymbols is created only once
     * per locale.
     */
    private final Map<Locale, DecimalFormatSymbols> formatSymbolCache = new HashMap<>();

    /**
     * Определяет тип данных в ячейке.
     *
     * @param displayValue - текст ячейки
     * @return пару {значение - формат}
     */
    @Override
    public FormattedValue recognize(String displayValue, Language deserializeLanguage) {

        if (displayValue.isEmpty()) {
            return new FormattedValue(valueFactory.blankValue(), generalFormats.get(deserializeLanguage));
        }

        // Order matters: numbers are tried before dates, so text the number parser accepts never
        // reaches the date parser, and suppliers after the first success are never called.
        List<Supplier<FormattedValue>> recognizers = Arrays.asList(
                (() -> tryGetNumberFormattedValue(displayValue, deserializeLanguage)),
                (() -> tryGetFractionFormattedValue(displayValue)),
                (() -> dateTimeFormatRecognizer.parseValue(displayValue, deserializeLanguage)),
                (() -> tryGetBooleanFormattedValue(displayValue, deserializeLanguage)),
                (() -> tryGetErrorFormattedValue(displayValue, deserializeLanguage))
        );

        for (Supplier<FormattedValue> recognizer : recognizers) {
            final FormattedValue result = recognizer.get();
            if (result != null) {
                return result;
            }
        }

        return new FormattedValue(valueFactory.stringValue(displayValue), generalFormats.get(deserializeLanguage));
    }

    @Override
    public FormattedValue tryGetNumberFormattedValue(String displayValue, Language deserializeLanguage) {

        final Locale locale = deserializeLanguage.getLocale();
        // The locale's grouping separator tells the number parser which character separates
        // thousands.
        final DecimalFormatSymbols formatSymbols = formatSymbolCache.computeIfAbsent(locale, l -> DecimalFormatSymbols.getInstance(locale));

        final NumbersRecognizer.NumberInfo ni = numbersRecognizer.tryParse(displayValue, String.valueOf(formatSymbols.getGroupingSeparator()));

        if (ni == null) {
            return null;
        }

        // default format
        FormatPattern formatPattern = NumericFormatPattern.GENERAL;
        double value = ni.result;

        // thousands separator no decimal places => 123 456 789
        // thousands separator and decimal places => 123 456 789,12
        if (ni.thousandSeparator != null) {

            if (ni.decimalSeparator == null) {
                formatPattern = NumericFormatPattern.NUMBER_SEPARATOR;
            } else {
                formatPattern = NumericFormatPattern.NUMBER_PLACES_SEPARATOR;
            }
        }

        // Later checks override earlier ones: a percent replaces any separator pattern, and
        // scientific replaces both. Percent text is stored divided by 100, so '15%' becomes 0.15.
        if (ni.percent) {
            formatPattern = NumericFormatPattern.PERCENTAGE_PLACES;
            value /= 100;
        }

        // With both percent and scientific set, the value is still divided by 100 but shown in
        // scientific format.
        if (ni.scientific) {
            formatPattern = NumericFormatPattern.SCIENTIFIC_PLACES;
        }

        final NumericValue numericValue = valueFactory.numericValue(value);

        // The format is the current one from the factory's generator for the code, in the parse
        // locale.
        return new FormattedValue(numericValue, formatsFactory.getFormat(locale, formatPattern.getFormatCode()).getGenerator().getCurrent());
    }

    @Nullable
    private FormattedValue tryGetBooleanFormattedValue(String text, Language deserializeLanguage) {

        // Uppercased in the default locale before matching the boolean literals; null means the
        // text is not a boolean.
        final String textUpper = text.toUpperCase(Locale.getDefault());
        final Boolean bool = FormulaLiterals.booleans().parseBoolean(textUpper);

        if (bool == null) {
            return null;
        }

        return new FormattedValue(valueFactory.booleanValue(bool), generalFormats.get(deserializeLanguage));
    }

    private FormattedValue tryGetErrorFormattedValue(String inputString, Language deserializeLanguage) {

        // Error literals are looked up for the parse language's locale; null means no match.
        final String error = FormulaLiterals.errors(deserializeLanguage.getLocale()).parseError(inputString.toUpperCase(Locale.getDefault()));

        if (error == null) {
            return null;
        }

        try {
            // If ErrorType rejects the literal with IllegalArgumentException, the text is treated
            // as not an error and ends up as a string value.
            final ErrorValue value = valueFactory.errorValue(ErrorType.getByString(error));
            return new FormattedValue(value, generalFormats.get(deserializeLanguage));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public FormattedValue tryGetFractionFormattedValue(String inputString) {

        // Accepts only a whole part, one space and numerator/denominator, e.g. '1 3/4'; a bare
        // '3/4' is rejected here.
        if (!inputString.matches("\\d+[ ]\\d+/\\d+")) {
            return null;
        }

        final String[] parts = inputString.split("[ /]");

        Double value = null;
        FormatPattern pattern = null;

        if (parts.length == 3) {
            // '1 3/4' splits into 1, 3 and 4, giving 1 + 3/4 = 1.75 with 4 as the divisor for the
            // format; a zero denominator gives an infinite value through double division rather
            // than an exception.
            value = Double.parseDouble(parts[0]) + Double.parseDouble(parts[1]) / Double.parseDouble(parts[2]);
            pattern = getFractionFormat(Double.parseDouble(parts[2]));
        } else if (parts.length == 2) {
            value = Double.parseDouble(parts[0]) / Double.parseDouble(parts[1]);
            pattern = getFractionFormat(Double.parseDouble(parts[1]));
        }

        if (value != null) {
            final NumericValue numericValue = valueFactory.numericValue(value);
            // The format is found in the application locale, not in the parse language.
            return new FormattedValue(numericValue, detectorsStorage.findFormat(Language.getApplicationLocale(), pattern.getFormatCode()));
        }

        return null;
    }

    /**
     * Tries the divisor's remainders modulo 10, 100 and 1000 in that order, returning the one-,
     * two- or three-digit fraction pattern for the first that passes MathUtils.isWholeMultiple,
     * else GENERAL.
     */
    private FormatPattern getFractionFormat(double divisor) {

        if (MathUtils.isWholeMultiple(divisor % 10, divisor)) {
            return FractionFormatPattern.ONE_DIGIT;
        }

        if (MathUtils.isWholeMultiple(divisor % 100, divisor)) {
            return FractionFormatPattern.TWO_DIGITS;
        }

        if (MathUtils.isWholeMultiple(divisor % 1000, divisor)) {
            return FractionFormatPattern.THREE_DIGITS;
        }

        return NumericFormatPattern.GENERAL;
    }
}
