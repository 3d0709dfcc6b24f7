package com.brinotia.scell.integration.dialog.formats;

import com.brinotia.common.api.utils.Language;
import com.brinotia.formatter.FormatType;
import com.brinotia.scell.model.desktopspecific.FormatCodeRepository;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.format.FormatResult;
import com.brinotia.scomponents.services.model.value.BlankValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.Value;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.control.Tab;

/**
 * The number tab of the format dialog. It holds the format being edited (the active format) and the
 * style it started from: the format code and the value of the cell, shown as the sample.
 */
public class ChangeNumberFormatTab extends Tab {

    /**
     * This is day 0 of the date serial used for the preview sample. For example, 2000-01-01 at
     * noon gives 36526.5.
     */
    private static final LocalDate EXCEL_EPOCH = LocalDate.of(1899, 12, 30);

    private final List<Consumer<StyleStruct>> styleStructListeners = new ArrayList<>();
    private final List<Consumer<ActiveFormat>> formatConsumers = new ArrayList<>();
    /**
     * Until setStyleStruct is called there is no format code and the sample is blank, so the
     * active format falls back to General.
     */
    private StyleStruct styleStruct = new StyleStruct(null, BlankValue.getInstance());
    private ActiveFormat activeFormat;

    /** The format and the sample value the tab is opened with. */
    public static final class StyleStruct {
        private final String formatCode;
        private final Value<?> value;

        public StyleStruct(String formatCode, Value<?> value) {
            this.formatCode = formatCode;
            // A null value becomes blank, so preview code never has to check getValue() for null.
            this.value = value == null ? BlankValue.getInstance() : value;
        }

        public String getFormatCode() {
            return formatCode;
        }

        public Value<?> getValue() {
            return value;
        }
    }

    public StyleStruct getStyleStruct() {
        return styleStruct;
    }

    /** Starts editing the style: its format becomes the active one, and the listeners reselect their views. */
    public void setStyleStruct(StyleStruct styleStruct) {
        this.styleStruct = styleStruct;
        String code = styleStruct.getFormatCode();
        // A null or empty code means General.
        activeFormat = code == null || code.isEmpty() ? formatter().generalFormat() : formatter().parse(code);
        // Style listeners reselect their views first; the format consumers then see the new active
        // format.
        styleStructListeners.forEach(listener -> listener.accept(styleStruct));
        fireFormatChanged();
    }

    public void addChangeStyleStructListener(Consumer<StyleStruct> listener) {
        styleStructListeners.add(listener);
    }

    public void addNewFormatDetectorConsumer(Consumer<ActiveFormat> consumer) {
        formatConsumers.add(consumer);
    }

    public FormatType detectStyleStructFormatType() {
        return FormatCodeRepository.detectFormatType(styleStruct.getFormatCode(), false);
    }

    public ActiveFormat getActiveFormat() {
        // Set lazily, so callers that come before setStyleStruct get General rather than null.
        if (activeFormat == null) {
            activeFormat = formatter().generalFormat();
        }
        return activeFormat;
    }

    public void setActiveFormat(ActiveFormat format) {
        // A null format is ignored and the consumers are not notified.
        if (format == null) {
            return;
        }
        activeFormat = format;
        fireFormatChanged();
    }

    public void setActiveFormat(String formatCode) {
        setActiveFormat(formatter().parse(formatCode));
    }

    public void setActiveFormat(String formatCode, Language language) {
        setActiveFormat(FormatDefaults.getFormatter(language).parse(formatCode, language.getLocale().getLanguage()));
    }

    /** Sets the format code with the number of decimal places changed to the given one. */
    public void setActiveFormatWithDecimalPlaces(String formatCode, int decimalPlaces) {
        ActiveFormat format = formatter().parse(formatCode);
        // A format without POI services is used as parsed, and the decimal places are ignored.
        setActiveFormat(format.getPoiServices()
                .map(services -> services.getGenerator().withDecimalPlaces(decimalPlaces))
                .orElse(format));
    }

    /** The decimal places the active format shows the sample value with. */
    public int getNumberOfDecimalPlaces() {
        // The raw object of the sample is used; it is null when the sample is blank.
        Object sample = styleStruct.getValue().getValue();
        return getActiveFormat().getPoiServices()
                .map(services -> services.getExtraDetector().getNumberOfDecimalPlaces(sample))
                .orElse(0);
    }

    public FormatResult formatValueForPreview(ActiveFormat format, CellFormatter formatter) {
        Value<?> sample = styleStruct.getValue();
        // With no format, the sample is shown as the formatter's default text for the value.
        return format == null ? formatter.getText(sample) : formatter.apply(format, sample);
    }

    /** The sample shown in a date or time format: the cell's number, or the current moment when it has none. */
    public String formatDateTimeForPreview(ActiveFormat format, CellFormatter formatter) {
        Value<?> sample = styleStruct.getValue();
        if (!(sample instanceof NumericValue)) {
            LocalDateTime now = LocalDateTime.now();
            // Whole days since the epoch plus the fraction of the day. For example, 06:00 adds
            // 21600 / 86400 = 0.25.
            double serial = ChronoUnit.DAYS.between(EXCEL_EPOCH, now.toLocalDate())
                    + now.toLocalTime().toSecondOfDay() / 86400d;
            sample = NumericValue.createInstance(serial);
        }
        return formatter.apply(format, sample).getText();
    }

    private void fireFormatChanged() {
        // Consumers run in the order they were added. None is ever removed, so each stays for the
        // life of the tab.
        formatConsumers.forEach(consumer -> consumer.accept(activeFormat));
    }

    private static CellFormatter formatter() {
        return FormatDefaults.getFormatter(Language.getCurrentLanguage());
    }
}
