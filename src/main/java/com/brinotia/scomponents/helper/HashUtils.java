/*
 * Hash codes for primitives: -0.0 hashes as 0.0, and booleans hash as Boolean.hashCode does.
 */
package com.brinotia.scomponents.helper;

public final class HashUtils {
    private HashUtils() {
    }

    public static int hashDouble(double value) {
        return Double.hashCode(value == 0.0 ? 0.0 : value);
    }

    public static int hashBoolean(boolean value) {
        return value ? 1231 : 1237;
    }
}
