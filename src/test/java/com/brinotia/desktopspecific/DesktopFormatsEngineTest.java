package com.brinotia.desktopspecific;

import com.brinotia.common.api.utils.Language;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.format.Formatter;
import com.brinotia.scomponents.services.model.value.FormattedValue;
import com.brinotia.scomponents.services.model.value.NumericValue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DesktopFormatsEngineTest {
    private final CellFormatter formats = new DesktopFormatsEngine(Language.EN);

    private String show(String formatCode, double value) {
        return formats.apply(formats.parse(formatCode), NumericValue.createInstance(value)).getText();
    }

    @Test
    void cellsShowNumbersInTheirFormat() {
        assertEquals("1234.57", show("0.00", 1234.567));
        assertEquals("-1,235", show("#,##0", -1234.567));
        assertEquals("12.50%", show("0.00%", 0.125));
        assertEquals("1234.567", show("General", 1234.567));
        assertEquals("1.23457E+11", show("General", 123456789012.0));
        assertEquals("1234.5", formats.getText(NumericValue.createInstance(1234.5)).getText());
    }

    @Test
    void cellsShowSerialNumbersAsDates() {
        assertEquals("18/05/1903", show("dd/mm/yyyy", 1234.567));
        assertEquals("2023-03-15 06:00", show("yyyy-mm-dd hh:mm", 45000.25));
        assertEquals("03:00", show("hh:mm", 0.125));
        // no date: the cell is filled with #
        assertTrue(show("dd/mm/yyyy", 1e20).startsWith("###"));
    }

    @Test
    void typedTextIsRecognizedAsValueAndFormat() {
        FormattedValue grouped = formats.recognizeValue("1,234.5");
        assertEquals(NumericValue.createInstance(1234.5), grouped.getValue());
        assertEquals("1,234.50", formats.apply(grouped.getFormat(), grouped.getValue()).getText());

        FormattedValue percent = formats.recognizeValue("12%");
        assertEquals(NumericValue.createInstance(0.12), percent.getValue());
        assertTrue(percent.getFormat().isPercentage());

        FormattedValue date = formats.recognizeValue("2024-03-15");
        assertEquals(NumericValue.createInstance(45366), date.getValue());
        assertTrue(date.getFormat().isDate());

        assertEquals("abc", formats.recognizeValue("abc").getValue().getValue());
        assertTrue(formats.recognizeValue("abc").getFormat().isGeneral());
    }

    @Test
    void formulasReadTypedNumbersAsTheCellsDo() {
        Formatter formatter = ServiceRegistry.getInstance().resolve(Formatter.class);
        assertEquals(Optional.of(1234.5), formatter.tryParseDouble("1,234.5"));
        assertEquals(Optional.of(0.12), formatter.tryParseDouble("12%"));
        assertEquals(Optional.empty(), formatter.tryParseDouble("abc"));
    }
}
