/*
 * Turns a list of raw input strings into preview text for a chosen format code, and maps each
 * format category to its list of stored format codes. getFormattedList parses the format code once
 * with the default formatter. It then formats each entry as text, or as a numeric value when the
 * entry parses as a number.
 */
package com.brinotia.scell.integration.spreadsheet.unused;

import com.brinotia.scell.model.desktopspecific.FormatCodeRepository;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scomponents.enums.FormatCategory;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.StringValue;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultFormatManager {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultFormatManager.class);

    public Map<FormatCategory, List<String>> getFormatCodeStrings(FormatCategory currentCategory) {
        HashMap<String, List<String>> cat2FormatsMap = FormatCodeRepository.getFormatCodeMap();

        Map<FormatCategory, List<String>> result = new HashMap<>();
        // Each category is looked up under its own name as the key; a missing key puts null into
        // the result.
        result.put(FormatCategory.ACCOUNTING, cat2FormatsMap.get("ACCOUNTING"));
        result.put(FormatCategory.CURRENCY, cat2FormatsMap.get("CURRENCY"));
        result.put(FormatCategory.DATE, cat2FormatsMap.get("DATE"));
        result.put(FormatCategory.FRACTION, cat2FormatsMap.get("FRACTION"));
        result.put(FormatCategory.GENERAL, cat2FormatsMap.get("GENERAL"));
        result.put(FormatCategory.NUMBER, cat2FormatsMap.get("NUMBER"));
        result.put(FormatCategory.PERCENTAGE, cat2FormatsMap.get("PERCENTAGE"));
        result.put(FormatCategory.SCIENTIFIC, cat2FormatsMap.get("SCIENTIFIC"));
        result.put(FormatCategory.SPECIAL, cat2FormatsMap.get("SPECIAL"));
        result.put(FormatCategory.TEXT, cat2FormatsMap.get("TEXT"));
        result.put(FormatCategory.TIME, cat2FormatsMap.get("TIME"));

        return result;
    }

    public List<String> getFormattedList(FormatCategory currentCategory, String currentFormatCode, List<String> inputDataList) {
        List<String> result = new LinkedList<>();
        CellFormatter formatter = FormatDefaults.getDefaultFormatter();
        // Parsed once and reused for every input entry.
        ActiveFormat activeFormat = formatter.parse(currentFormatCode);
        for (String inputData : inputDataList) {
            String formattedRepresentation;

            // TEXT always formats as a string, and GENERAL does so only when the parsed format is
            // general; a null category takes the numeric path.
            if (currentCategory != null && (currentCategory == FormatCategory.TEXT || (currentCategory == FormatCategory.GENERAL && activeFormat.isGeneral()))) {
                formattedRepresentation = formatter.apply(activeFormat, StringValue.createInstance(inputData)).getText();
            } else {
                String justDigits = "";
                // Only input containing a comma is cleaned: commas become dots, U+2002 characters
                // are removed, and the number-like runs are joined, so "1,5" becomes "1.5".
                if (inputData.contains(",")) {
                    inputData = inputData.replace(",", ".").replace("\u2002", "").trim();
                    Pattern pattern = Pattern.compile("[-]?[0-9]+(.[0-9]+)?");
                    Matcher matcher = pattern.matcher(inputData);

                    while (matcher.find()) {
                        justDigits += matcher.group();
                    }
                }

                try {
                    // Input without a comma, or with no number-like run, is parsed whole.
                    if ("".equals(justDigits)) {
                        justDigits = inputData;
                    }
                    // Non-date formats always format the number; date formats need a value above
                    // zero unless the format code equals this literal, and otherwise the result is
                    // empty, so -3 under a date format gives "".
                    if (activeFormat.isDate() && Double.parseDouble(justDigits) > 0 || !activeFormat.isDate() || "D-00000".equals(activeFormat.getFormatCode())) {
                        formattedRepresentation = formatter.apply(activeFormat, NumericValue.createInstance(Double.parseDouble(justDigits))).getText();
                    } else {
                        formattedRepresentation = "";
                    }
                } catch (Exception e) {
                    // A string that does not parse as a double, such as "abc", ends up here and is
                    // formatted as text.
                    formattedRepresentation = formatter.apply(activeFormat, StringValue.createInstance(inputData)).getText();
                }
            }
            result.add(formattedRepresentation);
        }
        return result;
    }
}
