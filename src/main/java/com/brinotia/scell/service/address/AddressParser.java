package com.brinotia.scell.service.address;

import com.brinotia.scomponents.services.model.Address;

import org.jetbrains.annotations.Nullable;

/**
 * Reads cell references such as "B2", "$A$1:$C$5" or "'Sheet 1'!A1:B2" (the sheet part is dropped).
 */
public final class AddressParser {
    private AddressParser() {
    }

    /** The address of the reference, or null when there is none or it cannot be read. */
    @Nullable
    public static Address parse(@Nullable String reference) {
        // Null gives null rather than an exception.
        if (reference == null) {
            return null;
        }
        String text = reference.trim();
        // The last '!' ends the sheet part, so "'a!b'!A1" reads as "A1".
        int sheetEnd = text.lastIndexOf('!');
        if (sheetEnd >= 0) {
            text = text.substring(sheetEnd + 1);
        }
        // Absolute markers are dropped: "$A$1:$C$5" becomes "A1:C5".
        text = text.replace("$", "");
        // "Sheet1!" or "$" alone leaves nothing to read.
        if (text.isEmpty()) {
            return null;
        }
        try {
            return Address.fromA1String(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
