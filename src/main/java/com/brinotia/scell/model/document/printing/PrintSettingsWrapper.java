package com.brinotia.scell.model.document.printing;

import com.brinotia.scell.model.document.print.PageSettings;

/**
 * A copy of the print settings of a sheet that can be changed (for an export) without changing the
 * settings the sheet keeps.
 */
public class PrintSettingsWrapper extends PrintSettings {
    public PrintSettingsWrapper(PrintSettings settings) {
        // A new PageSettings object is built from the sheet's one, so this copy never shares that
        // object with the sheet's print settings.
        super(settings, new PageSettings(settings.getPageSettings()));
    }
}
