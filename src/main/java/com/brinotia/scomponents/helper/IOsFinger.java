/*
 * Supplies an operating system value carrying a pixels-per-inch figure: 96 for Linux and Windows,
 * 72 for Mac.
 */
package com.brinotia.scomponents.helper;

public interface IOsFinger {
    IOsFinger.OS getOs();

    public static enum OS {
        LINUX(96),
        MAC(72),
        WINDOWS(96);

        private final int ppi;

        OS(int ppi) {
            this.ppi = ppi;
        }

        public int getPpi() {
            return this.ppi;
        }
    }
}
