/*
 * Reads a license from a stream and checks it before parsing, unless demo mode is on. The injected
 * LicenseVerifier verifies the signature first and only then parses the data, so a bad signature
 * fails before any field is read.
 */
package com.brinotia.scell.service.new_.license;

import com.brinotia.common.api.utils.helper.license.LicenseInfo;
import com.brinotia.common.api.utils.helper.license.LicenseException;
import com.brinotia.common.api.utils.helper.license.LicenseFormatException;
import com.brinotia.common.api.utils.helper.license.LicenseVerifier;

import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Scanner;

public final class LicenseReader {
  private final LicenseVerifier signatureVerifier;

  public LicenseReader(LicenseVerifier signatureVerifier) {
    this.signatureVerifier = signatureVerifier;
  }

  public LicenseInfo readLicense(InputStream stream) throws LicenseException {
    if (isDemoMode()) {
      // Demo mode skips the stream and returns a DEMO licensee that expires two days after today,
      // not core-only and editable.
      return new LicenseInfo("DEMO", LocalDate.now().plusDays(2L), false, true);
    } else {
      ArrayList lines = new ArrayList();

      String line;
      // try-with-resources closes the Scanner, and closing it also closes the stream passed in.
      try (Scanner scanner = new Scanner(stream)) {
        while (scanner.hasNextLine()) {
          line = scanner.nextLine();
          lines.add(line);
        }
      }

      // An empty stream gives no lines and is rejected before any verification.
      if (lines.isEmpty()) {
        throw new LicenseFormatException("No license data");
      } else {
        // the first line holds the license data, the remaining lines its signature
        line = (String) lines.remove(0);
        // Example: the lines data, ab and cd give the signature abcd; line breaks are not kept.
        String signature = String.join("", lines);
        this.signatureVerifier.verifySignature(line, signature);
        return this.signatureVerifier.parse(line);
      }
    }
  }

  /**
   * True when probeDemoClass returns normally, false when it throws ClassNotFoundException.
   */
  public static boolean isDemoMode() {
    try {
      probeDemoClass();
      return true;
    } catch (ClassNotFoundException e) {
      return false;
    }
  }

  private static void probeDemoClass() throws ClassNotFoundException {
  }
}
