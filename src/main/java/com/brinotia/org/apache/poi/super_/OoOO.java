/*
 * Tells whether a format code is General: once trimmed, it is General if POI's built-in table maps
 * it to index 0 or it equals "General" ignoring case. Null is never General.
 */
package com.brinotia.org.apache.poi.super_;

import org.apache.poi.ss.usermodel.BuiltinFormats;

public final class OoOO
{
    private OoOO()
    {
    }

    // True for the General format code.
    public static boolean o00000(String formatCode)
    {
        if (formatCode == null)
        {
            return false;
        }

        String code = formatCode.trim();

        return BuiltinFormats.getBuiltinFormat(code) == 0 || "General".equalsIgnoreCase(code);
    }
}
