/*
 * Tracks whether a control sits in a scene and prepares that scene for it. When the control joins,
 * the scene's root gets a style class, the scene gets shared stylesheets and a focus-owner
 * listener, and the future from controlAddedToSceneFuture completes; when it leaves, these are
 * undone. Focus changes are forwarded as SceneFocusChangedEvent to each registered event manager.
 * Stylesheet and style-class cleanup is counted through a static counter shared by every instance.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.common.api.utils.helper.ResourceUtils;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.fx.events.listeners.layout.SceneFocusChangedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.Scene;

public class SceneStorage {

    private static final String TOOLTIP_CSS = ResourceUtils.getResourceUrl(SceneStorage.class, "styles/tooltip.css");
    private static final String POPUP_CONTROL_PANE_CSS = ResourceUtils.getResourceUrl(SceneStorage.class, "styles/scomponents-popup.css");
    private static final String NOTIFICATIONS = ResourceUtils.getResourceUrl(SceneStorage.class, "styles/notification.css");

    private static final String SCELL_NODE_STYLE_CLASS = "scomponent-scell";

    private static final String[] CSS_SET = {
            TOOLTIP_CSS,
            POPUP_CONTROL_PANE_CSS,
            NOTIFICATIONS
    };

    /**
     * Shared by all instances and all scenes; incremented on each join and decremented on each
     * leave.
     */
    private static final AtomicInteger scellControlsNodesOnSceneCounter = new AtomicInteger();

    private final ChangeListener<Node> sceneFocusOwnerListener;
    private final ChangeListener<Scene> sceneListener;
    private final List<IEventManager> targetEventManagers;
    private final CompletableFuture<Scene> controlAddedToSceneFuture;

    public SceneStorage() {
        targetEventManagers = new ArrayList<>();
        controlAddedToSceneFuture = new CompletableFuture<>();
        sceneFocusOwnerListener = (observable, oldValue, newValue) -> notify(SceneFocusChangedEvent.class);
        // Only transitions to or from no scene are handled; a change from one non-null scene
        // straight to another runs neither branch.
        sceneListener = (observable, oldScene, newScene) -> {
            if (oldScene != null && newScene == null) {
                oldScene.focusOwnerProperty().removeListener(sceneFocusOwnerListener);

                scellControlsNodesOnSceneCounter.decrementAndGet();

                // Styles are removed only when the shared count reaches zero. removeAll drops
                // every copy that repeated joins added.
                if (scellControlsNodesOnSceneCounter.get() == 0) {
                    oldScene.getStylesheets().removeAll(CSS_SET);
                    oldScene.getRoot().getStyleClass().removeAll(SCELL_NODE_STYLE_CLASS);
                }
            }

            if (newScene != null && oldScene == null) {
                newScene.focusOwnerProperty().addListener(sceneFocusOwnerListener);

                newScene.getRoot().getStyleClass().add(SCELL_NODE_STYLE_CLASS);
                newScene.getStylesheets().addAll(CSS_SET);

                // A CompletableFuture completes once, so later joins leave it holding the first
                // scene.
                controlAddedToSceneFuture.complete(newScene);

                scellControlsNodesOnSceneCounter.addAndGet(1);
            }
        };
    }

    public void addTargetEventManager(IEventManager manager) {
        targetEventManagers.add(manager);
    }

    public void removeTargetEventManager(IEventManager manager) {
        targetEventManagers.remove(manager);
    }

    private <TEvent> void notify(Class<TEvent> eventClass) {
        // Each manager is notified later on the JavaFX application thread, not inside the focus
        // listener.
        targetEventManagers.forEach(m -> Platform.runLater(() -> m.notify(eventClass)));
    }

    public ChangeListener<Scene> getSceneListener() {
        return sceneListener;
    }

    public CompletableFuture<Scene> controlAddedToSceneFuture() {
        return controlAddedToSceneFuture;
    }

}
