package com.brinotia.common.api.utils.helper.license;

import java.time.LocalDate;

/**
 * What a licence grants: to whom, until when, whether it is limited to the core module and whether
 * workbooks may be edited.
 */
public final class LicenseInfo {
    public final String licensedTo;
    public final LocalDate licensedUntil;
    /** the licence covers the core module only, not the UI */
    public final boolean restricted;
    public final boolean editable;

    /**
     * The values are stored as given, without checks. All fields are final, so an instance never
     * changes after construction.
     */
    public LicenseInfo(String licensedTo, LocalDate licensedUntil, boolean restricted, boolean editable) {
        this.licensedTo = licensedTo;
        this.licensedUntil = licensedUntil;
        this.restricted = restricted;
        this.editable = editable;
    }

    @Override
    public String toString() {
        // The text includes the licensee's name as it is stored.
        return "LicenseInfo{licensedTo='" + licensedTo + "', licensedUntil=" + licensedUntil
                + ", restricted=" + restricted + ", editable=" + editable + '}';
    }
}
