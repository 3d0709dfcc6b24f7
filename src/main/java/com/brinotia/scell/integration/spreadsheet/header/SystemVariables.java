/*
 * Lazily created single instance whose IS_QFTEST_ENVIRONMENT flag records, once at creation,
 * whether the QF_TEST_CONTROL environment variable is set.
 */
package com.brinotia.scell.integration.spreadsheet.header;

public class SystemVariables {

    public final boolean IS_QFTEST_ENVIRONMENT = System.getenv("QF_TEST_CONTROL") != null;

    private SystemVariables() {
        // singleton
    }

    private static final class Holder {
        private static final SystemVariables INSTANCE = new SystemVariables();
    }

    public static SystemVariables getInstance() {
        return Holder.INSTANCE;
    }

}
