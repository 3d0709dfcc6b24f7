/*
 * Parses a pipe-separated license line into LicenseInfo and hands signature checks to
 * LicenseSignature. parse takes the expiry date and licensee from the first two fields. It sets
 * two flags from words found anywhere in the line.
 */
package com.brinotia.scell.service.new_.license;

import com.brinotia.common.api.utils.helper.license.LicenseInfo;
import com.brinotia.common.api.utils.helper.license.LicenseFormatException;
import com.brinotia.common.api.utils.helper.license.LicenseSignatureException;
import com.brinotia.common.api.utils.helper.license.LicenseVerifier;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class LicenseParser implements LicenseVerifier {
  private static final String separatorPattern = "\\|";
  private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

  @Override
  public LicenseInfo parse(String data) throws LicenseFormatException {
    // Example: an empty string, or one field followed by a trailing separator, splits into a
    // single element and is rejected, because split drops trailing empty fields.
    String[] parts = data.split("\\|");
    if (parts.length < 2) {
      throw new LicenseFormatException("License must contain all required data");
    } else {
      try {
        // The first field must match yyyy-MM-dd. Any failure here or below is rethrown as
        // LicenseFormatException without its cause.
        LocalDate expiryDate = LocalDate.parse(parts[0], dateFormatter);
        String licensee = parts[1];
        // The flags are searched in the whole lowercased line, licensee included. Locale.ROOT
        // keeps the check independent of the default locale.
        String lowerData = data.toLowerCase(Locale.ROOT);
        boolean coreOnly = lowerData.contains("coreonly");
        boolean editable = !lowerData.contains("readonly");
        return new LicenseInfo(licensee, expiryDate, coreOnly, editable);
      } catch (Exception e) {
        throw new LicenseFormatException("Cannot parse license data");
      }
    }
  }

  @Override
  public void verifySignature(String data, String signature) throws LicenseSignatureException {
    LicenseSignature.verify(data, signature);
  }
}
