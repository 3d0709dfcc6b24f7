/*
 * A JavaFX group that shows one JFXHighlightArea for each entry of an observable list of highlight
 * areas. It rebuilds all of them whenever the list changes and passes its read-only flag down to
 * each child.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.model.editor.HighlightArea;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Group;
import javafx.scene.Node;

public class JFXLinksHighlightLayer extends Group {

    private final IHighlightModel model;
    private boolean readOnly = true;

    public JFXLinksHighlightLayer(IHighlightModel model) {
        this.model = model;
    }

    /**
     * Each change to the list schedules a full redraw on the JavaFX application thread; runLater
     * keeps the redraws in the order they were posted.
     */
    public void bindTo(ObservableList<HighlightArea> highlightAreas) {
        highlightAreas.addListener((ListChangeListener<Object>) c -> {
            Platform.runLater(() -> draw(highlightAreas));
        });
    }

    /**
     * Replaces all children: area i gets number i, so numbers and colors follow list order, and an
     * empty list leaves the group empty.
     */
    public void draw(ObservableList<HighlightArea> highlightAreas) {
        ObservableList<Node> projections = getChildren();
        projections.clear();
        List<Node> nodes =
                IntStream.range(0, highlightAreas.size()).mapToObj(i -> {
                    JFXHighlightArea jfxHighlightArea =
                            new JFXHighlightArea(model.getProvider(), i, highlightAreas.get(i));
                    jfxHighlightArea.setReadOnly(readOnly);
                    jfxHighlightArea.getSkin().redraw(true);
                    return jfxHighlightArea;
                }).collect(Collectors.toList());
        projections.setAll(nodes);
    }

    public void setReadOnly(boolean b) {
        readOnly = b;
        this.getChildren().forEach(node -> ((JFXHighlightArea) node).setReadOnly(b));
    }

    /**
     * Empties each area's skin but keeps the area nodes as children until the next draw.
     */
    public void clear() {
        getChildren().forEach(node -> ((JFXHighlightArea) node).getSkin().getChildren().clear());
    }

}
