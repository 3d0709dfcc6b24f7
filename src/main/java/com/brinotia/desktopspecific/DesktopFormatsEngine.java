/*
 * Applies a value format to a number for the desktop, and checks whether a format code renders a
 * value in exponent form.
 */
package com.brinotia.desktopspecific;

import com.brinotia.common.api.utils.Language;
import com.brinotia.formatter.FormatsEngineAbstract;
import com.brinotia.formatter.formatpattern.types.CurrencySignType;
import com.brinotia.scomponents.services.format.FormatResult;
import com.brinotia.scomponents.services.format.ValueFormat;
import com.brinotia.scomponents.services.model.value.NumericValue;

import java.text.DecimalFormat;

public class DesktopFormatsEngine extends FormatsEngineAbstract {

    public DesktopFormatsEngine(Language language) {
        super(language);
    }

    /**
     * Применяет формат
     */
    @Override
    protected FormatResult applyValue(ValueFormat valueFormat, NumericValue value, String formatCode) {

        try {
            // Currency signs written as literals in the result text are corrected and the custom
            // color is kept; any exception is logged and yields the bare number text with no
            // color, e.g. 1234.5 gives "1234.5".
            final FormatResult result = valueFormat.apply(value.getValue());
            final String correctedFormatted = CurrencySignType.correctLiteralCurrencySign(result.getText());
            return new FormatResult(correctedFormatted, result.getCustomFormatColor());
        } catch (Exception ex) {
            LOG.error("Format " + formatCode + " cannot be applied", ex);
        }
        return new FormatResult(String.valueOf(value.getValue()));
    }

    @Override
    protected boolean isExponentialFormat(String formatCode, Double value) {
        // For example '0.##E0' renders 12345 as '1.23E4', which counts as exponential; an
        // unreadable pattern makes the DecimalFormat constructor throw.
        return new DecimalFormat(formatCode).format(value).contains("E");
    }
}
