/*
 * Eagerly resolves the "General" format once for every Language value when the single instance is
 * created, and keeps the results in one static map that FormatsEngineAbstract reads at class load.
 */
package com.brinotia.formatter;

import com.brinotia.common.api.utils.Language;
import com.brinotia.poi.DetectorsStorage;
import com.brinotia.scomponents.services.format.ActiveFormat;

import java.util.HashMap;
import java.util.stream.Stream;

public class GeneralFormatsStorage {
    private static final DetectorsStorage detectorsStorage = DetectorsStorage.INSTANCE;
    private static final HashMap<Language, ActiveFormat> generalFormats = new HashMap<>();
    public static final GeneralFormatsStorage Instance = new GeneralFormatsStorage();

    private GeneralFormatsStorage() {
        Stream.of(Language.values()).forEach(lang ->
                generalFormats.put(lang, detectorsStorage.getFormat(
                        lang.getLocale(), "General")));
    }

    /**
     * Returns the shared mutable map itself, so a change made by any caller is visible to all
     * engines.
     */
    public HashMap<Language, ActiveFormat> get() {
        return generalFormats;
    }
}
