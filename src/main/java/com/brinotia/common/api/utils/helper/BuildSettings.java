/*
 * Holds the property keys and build info file names, and decides from the custom parameters of the
 * core API implementation file whether the garbage panel is shown.
 */
package com.brinotia.common.api.utils.helper;

import java.util.Map;

public class BuildSettings {

    public static final String BUILD_NUMBER_KEY = "app.commitDate";
    public static final String VERSION_KEY = "app.pomVersion";
    public static final String CUSTOM_PARAMS_KEY = "app.customParams";
    private static final String GARBAGE_PANEL_KEY = "enableGarbagePanel";

    public static final String CORE_API_BUILD_INFO_FILE = "coreApiBuildInfo.properties";
    public static final String CORE_API_IMPL_BUILD_INFO_FILE = "coreApiImplBuildInfo.properties";
    public static final String UI_API_BUILD_INFO_FILE = "uiApiBuildInfo.properties";
    public static final String UI_API_IMPL_BUILD_INFO_FILE = "uiApiImplBuildInfo.properties";

    public static boolean isGarbagePanelEnabled() {
        // The custom parameters are colon-separated key=value entries, for example
        // "enableGarbagePanel=false:x=1". The result is null when the file or the parameter list
        // is missing or empty.
        Map<String, String> customParams = PropertiesReader.readCustomParams(CORE_API_IMPL_BUILD_INFO_FILE);

        if (customParams != null && customParams.containsKey(GARBAGE_PANEL_KEY)){
            var value = customParams.get(GARBAGE_PANEL_KEY);

            if (value == null || value.isEmpty()){
                return true; // Empty setting -> enable Garbage panel.
            }

            // parseBoolean gives true only for "true", in any case. Any other text, such as "no"
            // or "1", disables the panel.
            return Boolean.parseBoolean(value);
        }
        return true; // Absence of setting -> enable Garbage panel.
    }
}
