/*
 * Shows JavaFX popups: a resizable, read-only warning alert, and timed bottom-centre
 * notifications. Timed notifications are keyed by their text in a concurrent map, so a text that
 * is already visible is not queued again. Showing, completion and hiding all run on the FX thread.
 * A delayed executor schedules the hide after 15 or 3 seconds.
 */
package com.brinotia.scell.integration.spreadsheet.notifypopup;

import com.brinotia.scell.common.fx.JFXNotifications;
import com.brinotia.scell.menu.fx.Icon;
import com.brinotia.scomponents.helper.ConcurrencyHelper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.TextArea;

import org.controlsfx.tools.Utils;

public class NotificationPopupService {

    /**
     * Key is the notification text. The value future completes with that text when its
     * notification is hidden, and its entry is removed at the same moment.
     */
    private final ConcurrentHashMap<String, CompletableFuture<String>> cacheMap = new ConcurrentHashMap<>();

    public CompletableFuture<Void> popupWarningWithoutAutoHide(Node node, String text) {
        Alert alert = new Alert(Alert.AlertType.WARNING);
        alert.initOwner(Utils.getWindow(node));

        final TextArea textArea = new TextArea(text);
        textArea.setWrapText(true);
        textArea.setEditable(false);

        alert.getDialogPane().setContent(textArea);
        alert.setResizable(true);
        alert.setTitle("Unsupported feature");

        // Using Platform::runLater as the executor puts show() on the FX thread. Alert.show does
        // not wait for the user, so the future completes once the alert is displayed.
        return CompletableFuture.runAsync(alert::show, Platform::runLater);
    }

    public void popupNotify(Node node, String iconName, double paddingY, String text) {
        notify(text, node, iconName, paddingY, 15L);
    }

    public void shortPopupNotify(Node node, String iconName, double paddingY, String text) {
        notify(text, node, iconName, paddingY, 3L);
    }

    /**
     * The key doubles as the displayed text; a null text shows nothing.
     */
    private void notify(String key, Node node, String iconName, double paddingY, long durationSeconds) {
        if (key == null) {
            return;
        }
        // the same text is not shown again while its notification is still visible
        cacheMap.computeIfAbsent(key, str -> {
            // The mapping function only builds the notification and schedules work; the show
            // itself runs later on the FX thread.
            JFXNotifications notifications = createJFXNotification(node, Icon.load(iconName), paddingY, str);
            CompletableFuture<String> future = new CompletableFuture<>();
            CompletableFuture.runAsync(() -> {
                notifications.show();
                // After durationSeconds the entry is removed on the FX thread, which lets the same
                // text be shown again, and then the notification is hidden.
                CompletableFuture.runAsync(() -> {
                    Platform.runLater(() -> {
                        future.complete(str);
                        cacheMap.remove(str);
                        notifications.hide();
                    });
                }, ConcurrencyHelper.delayedExecutor(durationSeconds, TimeUnit.SECONDS));
            }, Platform::runLater);
            return future;
        });
    }

    /**
     * Clearing lets pending texts be shown again at once; hides already scheduled still run.
     */
    public void reset() {
        cacheMap.clear();
    }

    private JFXNotifications createJFXNotification(Node node, Icon graphic, double paddingY,
                                                   String text) {

        // Horizontal padding is fixed at 28 while vertical padding comes from the caller. The
        // popup is anchored at the bottom centre of the owner node.
        return JFXNotifications.create()
                .text(text)
                .owner(node)
                .paddingX(28)
                .paddingY(paddingY)
                .position(Pos.BOTTOM_CENTER)
                .graphic(graphic);
    }

}
