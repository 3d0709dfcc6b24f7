/*
 * Paints a repeating cell grid behind scrolled content without a pane as large as that content.
 * One cell-sized tile with a top and a left line is drawn once and tiled as the background of a
 * pane only two cells larger than the scroll viewport. Listeners on the viewport bounds, the
 * scroll pane's layout bounds and the content's translation move that pane so that it covers the
 * visible area and stays aligned to cell boundaries.
 */
package com.brinotia.scell.integration.dialog.deps;

import javafx.application.Platform;
import javafx.geometry.Rectangle2D;
import javafx.geometry.Side;
import javafx.scene.SnapshotParameters;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

class GridInstaller {
    private final double cellWidth;
    private final double cellHeight;
    private final Color gridColor;

    /**
     * Created on the first install and reused by any later install on the same instance.
     */
    private Background bg;

    GridInstaller(double cellWidth, double cellHeight, Color gridColor) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.gridColor = gridColor;
    }

    private Background createBackground() {
        Canvas canvas = new Canvas();
        canvas.setHeight(cellHeight);
        canvas.setWidth(cellWidth);
        canvas.getGraphicsContext2D().setLineWidth(1);
        canvas.getGraphicsContext2D().setStroke(gridColor);
        // The top and left edges of one cell; tiling makes the next tile's edges close the cell on
        // the right and bottom.
        canvas.getGraphicsContext2D().strokeLine(0, 0, cellWidth - 1, 0);
        canvas.getGraphicsContext2D().strokeLine(0, 0, 0, cellHeight - 1);

        WritableImage backgroundSource = new WritableImage((int) cellWidth, (int) cellHeight);
        final SnapshotParameters params = new SnapshotParameters();
        // A viewport of exactly one cell makes the snapshot a single tile.
        params.setViewport(new Rectangle2D(0, 0, cellWidth, cellHeight));
        WritableImage snapshot = canvas.snapshot(params, backgroundSource);
        BackgroundSize image = new BackgroundSize(cellWidth,cellHeight, false, false, false, false);
        BackgroundPosition position = new BackgroundPosition(Side.LEFT, 0, false, Side.TOP, 0, false);
        BackgroundImage backImg = new BackgroundImage(snapshot, BackgroundRepeat.REPEAT, BackgroundRepeat.REPEAT, position, image);
        return new Background(backImg);
    }

    void install(Pane content, ScrollPane scrollPane) {
        if (bg == null) {
            bg = createBackground();
        }
        Pane gridPane = new Pane();

        gridPane.setBackground(bg);
        // A very large view order draws the grid behind every other child of content.
        gridPane.setStyle("-fx-view-order: 1000000");

        scrollPane.viewportBoundsProperty().addListener(observable -> moveGridPane(gridPane, content, scrollPane));
        scrollPane.layoutBoundsProperty().addListener((o, oV, nV) -> moveGridPane(gridPane, content, scrollPane));
        content.translateXProperty().addListener((o, oV, nV) -> moveGridPane(gridPane, content, scrollPane));
        content.translateYProperty().addListener((o, oV, nV) -> moveGridPane(gridPane, content, scrollPane));
        // One more placement on the FX thread, so the grid is placed even if none of the watched
        // properties change.
        Platform.runLater(() -> moveGridPane(gridPane, content, scrollPane));

        content.getChildren().add(gridPane);
    }

    private void moveGridPane(Pane gridPane, Pane content, ScrollPane scrollPane) {
        gridPane.setPrefWidth(scrollPane.getViewportBounds().getWidth() + cellWidth * 2);
        gridPane.setPrefHeight(scrollPane.getViewportBounds().getHeight() + cellHeight * 2);
        // Java's % keeps the dividend's sign. With viewport minX -130 and translateX -400: 130 +
        // 400 - 10 - 40 = 480, a multiple of cellWidth one cell before the visible edge at 530.
        gridPane.setLayoutX(-scrollPane.getViewportBounds().getMinX() - content.getTranslateX() + scrollPane.getViewportBounds().getMinX() % cellWidth - cellWidth);
        gridPane.setLayoutY(-scrollPane.getViewportBounds().getMinY() - content.getTranslateY() + scrollPane.getViewportBounds().getMinY() % cellHeight - cellHeight);
    }

}
