/*
 * Maps the running JVM's os.name and java.vm.name properties to one of three OS values and caches
 * the result on the instance after the first call.
 */
package com.brinotia.scell.model.desktopspecific;

import com.brinotia.scomponents.helper.IOsFinger;

public class DesktopOsDetector implements IOsFinger {

    private OS cachedOs = null;

    private static final String OS_NAME = System.getProperty("os.name");
    private static final boolean IS_MAC = OS_NAME.startsWith("Mac");
    private static final boolean IS_IOS = OS_NAME.startsWith("iOS");
    /**
     * Android is recognised by the Dalvik VM name, not by os.name.
     */
    private static final boolean IS_ANDROID = ("Dalvik".equals(System
            .getProperty("java.vm.name")));
    private static final boolean IS_LINUX = OS_NAME.startsWith("Linux")
            && !IS_ANDROID;
    private static final boolean IS_WINDOWS = OS_NAME.startsWith("Windows");

    @Override
    public OS getOs() {
        if (cachedOs != null) {
            return cachedOs;
        }
        // Mac and iOS map to MAC, Linux and Android to LINUX, and any other name falls to WINDOWS,
        // not only Windows itself; for example, os.name FreeBSD gives WINDOWS.
        if (IS_MAC || IS_IOS) {
            cachedOs = OS.MAC;
        } else if (IS_LINUX || IS_ANDROID) {
            cachedOs = OS.LINUX;
        } else {
            cachedOs = OS.WINDOWS;
        }

        return cachedOs;
    }
}
