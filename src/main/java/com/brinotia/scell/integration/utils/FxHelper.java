/*
 * Works around JavaFX platform quirks: it reads JavaFX's internal initialization flag through
 * reflection and, on KDE with a JavaFX runtime other than 8, keeps stages and dialogs resizable
 * until their showing state first changes, then sets them back. The flag and the platform class
 * are stored in static fields after the first lookup.
 */
package com.brinotia.scell.integration.utils;

import com.brinotia.scomponents.helper.ReflectionHelper;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Dialog;
import javafx.stage.Stage;

public class FxHelper {
    public static AtomicBoolean fxInitialized;
    private static Class<?> platformImplClass;
    /**
     * Kept as one shared instance so it can remove itself by identity; runLater defers the reset
     * until after the current showing change is handled.
     */
    private static final ChangeListener<Boolean> showingListener = (obs, ov, nv) -> {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // The bean of showingProperty is the stage, which lets one static listener serve every
        // stage it is added to.
        Stage stage = (Stage) ((ReadOnlyBooleanProperty) obs).getBean();
        obs.removeListener(FxHelper.showingListener);
        Platform.runLater(() -> stage.setResizable(false));
    };

    public static boolean isFxAlreadyInit() {
        // Only the first call reflects; if reading the field throws, the flag stays false for the
        // rest of the process and is never looked up again.
        if (fxInitialized == null) {
            ReflectionHelper reflectionHelper = ServiceRegistry.getInstance().findSupplier(ReflectionHelper.class);
            reflectionHelper
                    .runPrivileged(
                            () -> {
                                try {
                                    fxInitialized = (AtomicBoolean) reflectionHelper.getField(getPlatformImplClass(), "initialized");
                                } catch (Exception e) {
                                    fxInitialized = new AtomicBoolean(false);
                                }
                            }
                    );
        }

        return fxInitialized.get();
    }

    private static Class<?> getPlatformImplClass() {
        if (platformImplClass == null) {
            try {
                platformImplClass = Class.forName("com.sun.javafx.application.PlatformImpl");
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return platformImplClass;
    }

    public static void fixResizableStageForSomeOs(Stage stage) {

        String desktop = System.getenv("XDG_CURRENT_DESKTOP");
        String javaFxVersion = System.getProperty("javafx.runtime.version");

        // A missing version property counts as not 8, so the adjustment still applies.
        if (javaFxVersion == null || !javaFxVersion.startsWith("8")) {
            if ("KDE".equals(desktop)) {
                if (!stage.resizableProperty().get()){ // фикс если явно при инициализации окна установлено false
                    stage.setResizable(true);
                    // resizable is set back to false once the stage is shown
                    stage.showingProperty().addListener(showingListener);
                }
            }
        }
    }

    public static void setId(Node node, String id) {
        node.setId(id);
    }

    public static void fixResizableDialogForSomeOs(Dialog<?> dialog) {
        String javaFxVersion = System.getProperty("javafx.runtime.version");
        // Same conditions as the stage adjustment, with an anonymous listener that removes itself
        // on the first showing change.
        if ((javaFxVersion == null || !javaFxVersion.startsWith("8"))
                && "KDE".equals(System.getenv("XDG_CURRENT_DESKTOP")) && !dialog.isResizable()) {
            dialog.setResizable(true);
            dialog.showingProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> obs, Boolean ov, Boolean nv) {
                    obs.removeListener(this);
                    Platform.runLater(() -> dialog.setResizable(false));
                }
            });
        }
    }
}
