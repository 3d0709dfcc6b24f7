package com.brinotia.scell.common;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens the toolkit packages that the integration reads reflectively to this code's module, when the runtime
 * allows it (on a classpath start, or when the package is opened on the command line).
 */
public class PackageAuthorizer {

    private static final Logger LOG = Logger.getLogger(PackageAuthorizer.class.getName());

    public enum ClosedPackage {
        JAVAFX_APPLICATION("javafx.graphics", "com.sun.javafx.application"),
        JAVAFX_UTIL("javafx.graphics", "com.sun.javafx.util"),
        JAVAFX_SCENE_CONTROL("javafx.controls", "com.sun.javafx.scene.control");

        public final String moduleName;
        public final String packageName;

        ClosedPackage(String moduleName, String packageName) {
            this.moduleName = moduleName;
            this.packageName = packageName;
        }
    }

    private final Module target = PackageAuthorizer.class.getModule();

    /** @return whether the package is open to this code afterwards. */
    public boolean authorize(ClosedPackage closedPackage) {
        Optional<Module> module = ModuleLayer.boot().findModule(closedPackage.moduleName);
        if (module.isEmpty()) {
            // JavaFX on the classpath: its packages are in the unnamed module and already open
            return true;
        }
        Module source = module.get();
        if (source.isOpen(closedPackage.packageName, target)) return true;
        try {
            Method addOpens = Module.class.getDeclaredMethod("implAddOpens", String.class, Module.class);
            addOpens.setAccessible(true);
            addOpens.invoke(source, closedPackage.packageName, target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOG.log(Level.FINE, "Package " + closedPackage.packageName + " stays closed", e);
        }
        return source.isOpen(closedPackage.packageName, target);
    }
}
