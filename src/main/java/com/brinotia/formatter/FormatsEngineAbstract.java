/*
 * Shared base for a locale-bound cell formatter. It turns cell values (numbers, booleans, errors,
 * text and blanks) into display or edit text, using format codes resolved through the shared
 * detector storage for the current language. apply is the central path: it re-resolves the format
 * by its code, prints errors and booleans as localized words, converts date-like numbers to
 * date-times, and hands other numbers to the subclass hook applyValue. editText picks a format
 * code suited to editing and routes back through parse and apply, while getText always uses the
 * per-language General format. The separator lookups wait on a formula localization that the
 * constructor starts building in the background.
 */
package com.brinotia.formatter;

import com.brinotia.common.api.utils.Language;
import com.brinotia.formatter.translation.LocalizeFormats;
import com.brinotia.poi.DetectorsStorage;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.format.DateFormatChecker;
import com.brinotia.scomponents.services.format.FormatRecognizer;
import com.brinotia.scomponents.services.format.FormatResult;
import com.brinotia.scomponents.services.format.PoiFormatServices;
import com.brinotia.scomponents.services.format.ValueFormat;
import com.brinotia.scomponents.services.format.ValueFormatter;
import com.brinotia.scomponents.services.formulas.expr.FormulaLocalization;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.localization.LocalizationService;
import com.brinotia.scomponents.services.model.value.BlankValue;
import com.brinotia.scomponents.services.model.value.BooleanValue;
import com.brinotia.scomponents.services.model.value.ErrorType;
import com.brinotia.scomponents.services.model.value.ErrorValue;
import com.brinotia.scomponents.services.model.value.FormattedValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.StringValue;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichStringValue;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FormatsEngineAbstract implements CellFormatter {
    protected static final String COMMA_SEPARATOR = ",";
    protected static final String DOT_SEPARATOR = ".";
    protected static final String STR_ERROR_MESSAGE = "The value argument can not be null";
    protected static final String STR_EXPONENT = "E";

    /**
     * Resolved once from the service registry when the class loads and shared by all instances;
     * apply uses it only to turn date-like serial numbers into LocalDateTime.
     */
    private final static DateConverter dateTimeUtils =
            com.brinotia.scomponents.services.ServiceRegistry.getInstance().resolve(DateConverter.class);
    protected static final Logger LOG = LoggerFactory.getLogger(CellFormatter.class);

    /**
     * Per-language General formats, taken from GeneralFormatsStorage at class load;
     * generalFormat() reads this map by curLanguage and gets null for a language with no entry.
     */
    protected static final HashMap<Language, ActiveFormat> generalFormats;

    static {
        generalFormats = GeneralFormatsStorage.Instance.get();
    }

    private final static FormatRecognizer formatRecognizer =
            com.brinotia.scomponents.services.ServiceRegistry.getInstance().resolve(FormatRecognizer.class);

    protected final static DetectorsStorage detectorsStorage = DetectorsStorage.INSTANCE;
    /**
     * Built asynchronously in the constructor; each separator lookup blocks on it through
     * getFormulasLocalization.
     */
    private final CompletableFuture<FormulaLocalization> formulasLocalization;
    protected final Language curLanguage;

    protected FormatsEngineAbstract(Language curLanguage) {
        this.curLanguage = curLanguage;
        // Building the formula localization runs on the common fork-join pool, so construction
        // does not wait for it; the first separator request waits instead.
        this.formulasLocalization = CompletableFuture.supplyAsync(() -> new FormulaLocalization(
                com.brinotia.scomponents.services.ServiceRegistry.getInstance()
                        .resolve(LocalizationService.class),
                curLanguage.getLocale()));
    }

    /**
     * Blocks until the background build finishes; if the wait is interrupted or the build threw,
     * the error is logged and null is returned to the caller.
     */
    private FormulaLocalization getFormulasLocalization() {
        try {
            return formulasLocalization.get();
        } catch (InterruptedException | ExecutionException ie) {
            LOG.error(ie.getMessage(), ie);
        }
        return null;
    }

    /**
     * Resolves the code against the engine's own locale; a null code is rejected before the
     * lookup.
     */
    @Override
    public ActiveFormat parse(String formatCode) {
        Preconditions.checkNotNull(formatCode,
                "The formatCode argument can not be null.");
        return detectorsStorage.getFormat(
                curLanguage.getLocale(), formatCode);
    }

    /**
     * Same lookup as parse(String), but with a locale built from a BCP 47 language tag such as
     * "de-DE" instead of the engine's language.
     */
    @Override
    public ActiveFormat parse(String formatCode, String language) {
        Preconditions.checkNotNull(formatCode,
                "The formatCode argument can not be null.");
        return detectorsStorage.getFormat(
                Locale.forLanguageTag(language), formatCode);
    }

    /**
     * Maps a numeric format id to the localized format string for the engine's locale, then
     * resolves that string like any other code.
     */
    @Override
    public ActiveFormat parse(int formatId) {
        return parse(LocalizeFormats.getFormatString(curLanguage.getLocale(), formatId));
    }

    /**
     * Order matters: error values are printed before the services check, so they show their
     * localized name even under a format without services; without services, every other value
     * falls back to its raw toString.
     */
    @Override
    public FormatResult apply(ActiveFormat format, Value<?> value) {
        // The given format is re-resolved by its code so that the formatter used is the one for
        // the engine's locale.
        ActiveFormat parsedFormat = parse(format.getFormatCode());

        Optional<PoiFormatServices> poiServices = parsedFormat.getPoiServices();

        if (value instanceof ErrorValue) {
            return print(((ErrorValue) value).getValue());
        }

        if (!poiServices.isPresent()) {
            // A null value or a null payload gives an empty result here.
            String stringValue = "";
            if(value != null && value.getValue() != null) {
                stringValue = value.getValue().toString();
            }
            return new FormatResult(stringValue);
        }

        ValueFormatter formatter = poiServices.get().getFormatter();


        // A blank cell is formatted as the number 0.
        if (value instanceof BlankValue) {
            return formatter.apply(0);
        }

        // Booleans ignore the format and print the localized TRUE/FALSE words.
        if (value instanceof BooleanValue) {
            return print(((BooleanValue) value).getValue());
        }

        if (value instanceof NumericValue) {
            double number = ((NumericValue) value).getValue();
            // The format's extra detector decides whether this number is a date serial; if it is,
            // the number is converted to a date-time and formatted as one.
            if (poiServices.get().getExtraDetector().isDate(number)) {
                LocalDateTime arg;
                try {
                    arg = dateTimeUtils.toDateTime(number);
                } catch (EvalException e) {
                    return new FormatResult("###############################################################################################################################################################################################################################################################",
                            null, true);
                }
                return formatter.apply(arg);
            }

            return applyValue(formatter, (NumericValue) value, parsedFormat.getFormatCode());
        }

        if (value instanceof StringValue) {
            return formatter.apply(((StringValue) value).getValue());
        }

        if (value instanceof RichStringValue) {
            return formatter.apply(((RichStringValue) value).getValue().string());
        }

        // Any other type, including a null value when services exist, is formatted as the literal
        // "?".
        return formatter.apply("?");
    }

    /**
     * Subclass hook that renders a non-date number with the resolved formatter; apply also passes
     * the resolved format code so implementations can inspect it.
     */
    protected abstract FormatResult applyValue(ValueFormat formatter, NumericValue value,
                                               String formatCode);

    /**
     * Gives display text under the General format, whatever the cell's own format is. Null is
     * rejected, and only booleans, errors and numbers are accepted; anything else, including
     * strings and blanks, throws IllegalArgumentException.
     */
    @Override
    public FormatResult getText(Value<?> value) {
        Preconditions.checkNotNull(value, STR_ERROR_MESSAGE);

        if (value instanceof BooleanValue) {
            return print(((BooleanValue) value).getValue());
        }

        if (value instanceof ErrorValue) {
            return print(((ErrorValue) value).getValue());
        }

        // If the general format is applied.
        if (value instanceof NumericValue) {
            double number = ((NumericValue) value).getValue();
            Optional<PoiFormatServices> service = generalFormat().getPoiServices();

            if (!service.isPresent()) {
                // Without General format services, the number prints through Java's own
                // conversion, so 1.0 becomes "1.0".
                return new FormatResult(String.valueOf(number));
            }

            return service.get().getFormatter().apply(number);
        }

        throw new IllegalArgumentException("Invalid value type");
    }

    @Override
    public ActiveFormat generalFormat() {
        return generalFormats.get(curLanguage);
    }

    /**
     * True only for string or rich-string values whose text parses as a Java double once every
     * comma is turned into a dot. So "3,5" counts as 3.5 and "1,000" as 1.0, and forms such as
     * "1e3" are accepted too.
     */
    @Override
    public boolean isStringNumber(Value<?> value) {
        if (!(value instanceof StringValue) && !(value instanceof RichStringValue)) {
            return false;
        }

        try {
            String text =
                    (value instanceof RichStringValue) ?
                            ((RichStringValue) value).getValue().string() :
                            ((StringValue) value).getValue();

            Double.parseDouble(text.replace(COMMA_SEPARATOR, DOT_SEPARATOR));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public FormattedValue recognizeValue(String text) {
        return formatRecognizer.recognize(text, curLanguage);
    }

    /**
     * Decimal separator of the engine's locale, read from the formula localization; blocks until
     * the background build is done.
     */
    @Override
    public String getLocalizedNumberSeparator() {
        return getFormulasLocalization().getDecimalSeparator();
    }

    @Override
    public String getLocalizedNumberGroupsSeparator() {
        return getFormulasLocalization().getGroupSeparator();
    }

    protected FormatResult print(boolean value) {
        String text = value ? translateFormat(LocalizeFormats.TRUE_VALUE) : translateFormat(LocalizeFormats.FALSE_VALUE);
        return new FormatResult(text);
    }

    /**
     * Maps each error kind to its localized error text; a type with no case here throws
     * IllegalArgumentException.
     */
    protected FormatResult print(ErrorType type) {
        String text;

        switch (type) {
            case DIV0: {
                text = translateFormat(LocalizeFormats.ERROR_DIV_BY_ZERO);
                break;
            }

            case NA: {
                text = translateFormat(LocalizeFormats.ERROR_NOT_AVAILABLE);
                break;
            }

            case NAME: {
                text = translateFormat(LocalizeFormats.ERROR_NO_SUCH_NAME);
                break;
            }

            case NULL: {
                text = translateFormat(LocalizeFormats.ERROR_NULL);
                break;
            }

            case NUM: {
                text = translateFormat(LocalizeFormats.ERROR_NUM);
                break;
            }

            case REF: {
                text = translateFormat(LocalizeFormats.ERROR_REF);
                break;
            }

            case VALUE: {
                text = translateFormat(LocalizeFormats.ERROR_VALUE);
                break;
            }

            default: throw new IllegalArgumentException("ExcelFormatsEngine: unknown error type.");
        }

        return new FormatResult(text);
    }

    private String translateFormat(LocalizeFormats format) {
        return format.translate(curLanguage.getLocale());
    }

    /**
     * Returns the text used to edit the value in the given format.
     *
     * @param format format of the cell
     * @param value data for formatting
     * @return formatted data
     */
    @Override
    public FormatResult editText(ActiveFormat format, Value<?> value) {
        // Only booleans, errors and numbers are handled; null is rejected here, and any other type
        // throws at the end.
        Preconditions.checkNotNull(value, STR_ERROR_MESSAGE);

        if (value instanceof BooleanValue) {
            return print(((BooleanValue) value).getValue());
        }

        if (value instanceof ErrorValue) {
            return print(((ErrorValue) value).getValue());
        }

        if (value instanceof NumericValue) {
            double numericValue = ((NumericValue) value).getValue();

            // A positive number under a date format code that is also a valid date is edited with
            // a built-in format looked up by id for the engine's locale. The id is chosen by the
            // format's kind (date and time, date only, or time only), and any other kind uses the
            // date-only id.
            if (DateFormatChecker.isDateFormat(0,
                    format.getFormatCode()) && DateFormatChecker.isValidDate(numericValue) && numericValue > 0) {
                String dateTimeFormatCode = "";
                if (format.isDateAndTime()) {
                    dateTimeFormatCode = LocalizeFormats.getFormatString(curLanguage.getLocale(), 80);
                } else if (format.isDate()) {
                    dateTimeFormatCode = LocalizeFormats.getFormatString(curLanguage.getLocale(), 14);
                } else if (format.isTime()) {
                    dateTimeFormatCode = LocalizeFormats.getFormatString(curLanguage.getLocale(), 21);
                } else {
                    dateTimeFormatCode = LocalizeFormats.getFormatString(curLanguage.getLocale(), 14);
                }

                return apply(parse(dateTimeFormatCode), value);
            }

            String defFormat = "";
            // Fraction codes, detected by "?/" or "/?" as in "# ?/?", are edited as a plain
            // decimal with up to 12 fractional digits.
            if (format.getFormatCode().contains("/?") ||
                    format.getFormatCode().contains("?/")) {
                defFormat = "0.############";
            } else if (isExponentialFormat(defFormat, numericValue)) {

                // For a non-General format, the value is first rendered with the cell's own
                // format, and that text decides between a plain digit pattern and keeping the
                // exponential text; under General, getExponentialWithGeneralFormat decides
                // instead.
                if (!format.getFormatCode().equals(generalFormat().getFormatCode())) {
                    Optional<String> expFormat = getNumberExponentialFormat(format, numericValue);
                    if (!expFormat.isPresent()) {
                        // When the format has no services, the General-format round-trip check
                        // decides instead.
                        return getExponentialWithGeneralFormat(numericValue, value);
                    }

                    String expText = expFormat.get();
                    double power = 0;
                    // The exponent is the text after the last "E": "1.5E+25" gives "+25", parsed
                    // as 25. Text without "E" keeps power 0, which lands in the final branch.
                    if (expText.contains("E")) {
                        power = Double.parseDouble(expText.substring(expText.lastIndexOf("E") + 1));
                    }

                    // Exponents 1 to 20 switch to a digits-only pattern, and -17 to -1 to a "0.0"
                    // pattern with up to 19 more decimals. For example, "1.2E-05" gives -5 and is
                    // shown in full decimal form, while 25 or -18 keep the exponential text.
                    if (power <= 20 && power > 0) {
                        return apply(parse("####################"), value);
                    } else if (power >= -17 && power < 0) {
                        return apply(parse("0.0##################"), value);
                    } else {
                        // restore exponential format
                        return new FormatResult(expText);
                    }
                } else {
                    return getExponentialWithGeneralFormat(numericValue, value);
                }
            } else {
                // The fractional part picks the pattern: 42.0 % 1 is 0 and gets "#", while 3.25 %
                // 1 is 0.25 and gets up to 15 decimals.
                double power = ((NumericValue) value).getValue() % 1;
                if (MathUtils.almostEqual(power, 0.0)) {
                    defFormat = "#"; // showing ZERO could be impacted
                } else {
                    defFormat = "0.###############";
                }
            }

            return apply(parse(defFormat), value);
        }

        throw new IllegalArgumentException("Invalid value type");
    }

    /**
     * Renders the value with the General format and parses that text back, turning commas into
     * dots. If it comes back nearly equal to the original number, the General text is kept;
     * otherwise the value is rendered with up to 15 decimals.
     */
    private FormatResult getExponentialWithGeneralFormat(Double numericValue, Value<?> value) {
        String expText = apply(generalFormat(), value).getText();

        if (MathUtils.almostEqual(numericValue, Double.parseDouble(expText.contains(",") ?
                expText.replace(",", ".") : expText))) {
            return new FormatResult(expText);
        } else {
            return apply(parse("0.###############"), value);
        }
    }

    /**
     * Subclass test for whether a number counts as exponential when editing; editText calls it
     * with an empty first argument.
     */
    protected abstract boolean isExponentialFormat(String expFormat, Double numericValue);

    /**
     * Renders the value with the format's own formatter and returns that text; the result is empty
     * when the format has no POI services.
     */
    private Optional<String> getNumberExponentialFormat(ActiveFormat format, double value) {
        Optional<PoiFormatServices> serv = format.getPoiServices();
        if (!serv.isPresent()) {
            return Optional.empty();
        }

        return Optional.of(serv.get().getFormatter().apply(value).getText());
    }


}
