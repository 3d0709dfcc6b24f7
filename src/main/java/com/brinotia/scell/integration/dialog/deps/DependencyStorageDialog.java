/*
 * Opens a window that shows a sheet's dependency storage as a cell grid: ranges that are depended
 * on appear as blue rectangles, referring cells as grey circles, and each dependency as an arrow
 * from the referring cell's centre to the range's centre, or as a small loop when a cell refers to
 * itself. render builds the scene and passes an FxDSPainter to DSDrawer, which queries the storage
 * and calls the painter's draw methods. The painter keeps maps from cells to their arrows and from
 * ranges to their rectangles, and clicking a circle uses them to toggle highlighting. Hovering
 * shows the cell under the pointer and the describer's text in a status bar.
 */
package com.brinotia.scell.integration.dialog.deps;

import com.brinotia.scell.model.document.storages.dependency.DependencyStorage;
import com.brinotia.scomponents.helper.ValueEntry;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.PointEntry;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.StrokeType;
import javafx.stage.Stage;
import javafx.stage.Window;

public class DependencyStorageDialog extends Stage {
    public DependencyStorageDialog(Window owner) {
        setTitle("DependencyStorageViewer");
        initOwner(owner);
    }

    /**
     * Each call builds a new scene and sets it on the stage. Only cells inside window are queried
     * and drawn, and window's top-left cell is shifted to the pane's origin.
     */
    public void render(DependencyStorage storage, Address window, int sheet, Function<PointAddress, String> describer) {
        Pane content = new Pane();
        HBox statusBar=new HBox();
        Label statusLabel=new Label();

        final double cellHeight=40;
        final double cellWidth=40;
        content.setOnMouseMoved(event -> {
            // Event coordinates are in content's local space, which its translate does not change,
            // so they map straight to sheet cells: a pointer at x=85, y=130 gives col 2 and row 3
            // by integer division by 40.
            int col=(int)event.getX()/(int)cellWidth;
            int row=(int)event.getY()/(int)cellHeight;

            // Column 0, row 0 and anything past the upper bounds clear the label instead of being
            // described.
            if(col>=1 && col<=16384 && row>=1 && row<=1048576)
            {
                PointAddress pa = Address.point(row,col);
                statusLabel.setText(pa.toA1String()+" : "+describer.apply(pa));
            }
            else
            {
                statusLabel.setText("");
            }
        });

        statusBar.getChildren().add(statusLabel);


        // The size is the window's cell count times the cell size plus a 20 pixel margin, so a 10
        // by 5 window gives 420 by 220.
        content.setPrefWidth(window.getWidth() * cellWidth + 20);
        content.setPrefHeight(window.getHeight() * cellHeight + 20);
        // Unmanaged groups are not laid out by the Pane, so their shapes keep absolute
        // coordinates. Arrows and rectangles ignore the mouse so clicks fall through to the
        // circles, the only clickable shapes.
        Group arrows = new Group();
        arrows.setAutoSizeChildren(false);
        arrows.setMouseTransparent(true);
        arrows.setDisable(true);
        arrows.setManaged(false);

        Group rects = new Group();
        rects.setAutoSizeChildren(false);
        rects.setMouseTransparent(true);
        rects.setDisable(true);
        rects.setManaged(false);

        Group circles = new Group();
        circles.setAutoSizeChildren(false);
        circles.setManaged(false);

        ScrollPane scrollPane = new ScrollPane();

        scrollPane.setContent(content);
        // Installed before the groups are added, so the grid pane is content's first child, and
        // its large view order keeps it behind the groups as well.
        new GridInstaller(cellHeight, cellHeight, Color.gray(0.6, 0.9)).install(content, scrollPane);
        // Insertion order sets the drawing order of the groups: rectangles at the bottom, then
        // circles, then arrows on top.
        content.getChildren().add(rects);
        content.getChildren().add(circles);
        content.getChildren().add(arrows);
        VBox.setVgrow(scrollPane, Priority.ALWAYS);
        VBox vbox=new VBox();
        vbox.getChildren().addAll(scrollPane,statusBar);
        setScene(new Scene(vbox, 500, 500));
        // The cellHeight factor also serves for X because the cells here are square.
        content.setTranslateX(-cellHeight * window.getLeft());
        content.setTranslateY(-cellHeight * window.getTop());


        // Drawing happens after the groups are in the scene, and all shapes exist before the user
        // can click a circle.
        new DSDrawer(storage, new FxDSPainter(cellHeight, arrows, rects, circles)).draw(sheet, window);
    }

    /**
     * Creates shapes in the three groups and records them, so that a later click on a circle can
     * restyle the arrows of that cell and the rectangles they point to.
     */
    static class FxDSPainter implements IDSPainter {
        /**
         * Maps each referring cell to every arrow drawn from it, paired with the range the arrow
         * points to.
         */
        private final HashMap<PointAddress, List<Map.Entry<Arrow, Address>>> references = new HashMap<>();
        private final Map<Address, Rectangle> dependencies = new HashMap<>();
        private final double cellSize;
        private final double radius;

        private final Collection<PointAddress> referencesSelected = new HashSet<>();
        /**
         * Counts how many selected references point to each range, so a rectangle shared by
         * several of them stays highlighted until the last one is unselected.
         */
        private final Map<Address, Integer> dependenciesOfSelectedReferences = new HashMap<>();

        private final Paint dependencyRangePaint = new Color(0.6, 0.6, 1.0, 0.2);
        private final Paint selectedDependencyRangePaint = new Color(0.6, 1.0, 0.6, 0.2);
        private final Paint referencePaint = new Color(0.6, 0.6, 0.6, 0.6);

        private final Group arrows;
        private final Group rects;
        private final Group circles;

        FxDSPainter(double cellSize, Group arrows, Group rects, Group circles) {
            this.cellSize = cellSize;
            this.radius = cellSize / 2;
            this.arrows = arrows;
            this.rects = rects;
            this.circles = circles;
        }

        @Override
        public void drawReference(PointAddress pa) {
            // The circle sits at the cell's centre and its radius is half a cell, so it fills the
            // cell: left 2 and top 3 give the centre (100, 140).
            double x = cellSize * pa.getLeft() + cellSize / 2;
            double y = cellSize * pa.getTop() + cellSize / 2;
            Circle circle = new Circle(x, y, radius, referencePaint);
            circle.setOnMouseClicked(event -> changeSelection(pa));
            circle.setStyle("-fx-view-order: 1");
            circles.getChildren().add(circle);
        }

        /**
         * Toggles the highlight of every connection from pa. A cell with no recorded connections
         * is ignored and never becomes selected.
         */
        void changeSelection(PointAddress pa) {
            List<Map.Entry<Arrow, Address>> arrows = references.get(pa);
            if (arrows == null) return;
            if (referencesSelected.contains(pa)) {
                arrows.forEach(entry -> {
                    unselect(entry.getKey());
                    unselectDepRange(entry.getValue());
                });
                referencesSelected.remove(pa);
            } else {
                arrows.forEach(entry -> {
                    select(entry.getKey());
                    selectDepRange(entry.getValue());
                });
                referencesSelected.add(pa);
            }
        }

        private void selectDepRange(Address address) {
            Rectangle rect = dependencies.get(address);
            if (rect != null) {
                // A range that was never drawn has no rectangle and is not counted, so its
                // unselect later finds no rectangle either.
                dependenciesOfSelectedReferences.compute(address, (k, v) -> v == null ? 1 : v + 1);
                select(rect);
            }
        }

        private void unselectDepRange(Address address) {
            Rectangle rect = dependencies.get(address);
            if (rect != null) {
                // It only runs for a reference that was selected before, so the count exists. At a
                // count of 1 the function returns null, which removes the key, and only then does
                // the rectangle turn blue again. Example: A1 and B1 both use C1:C3; selecting both
                // gives 2, and unselecting A1 leaves 1, so the rectangle stays green.
                if (dependenciesOfSelectedReferences.compute(address, (k, v) -> v == 1 ? null : v - 1) == null) {
                    unselect(rect);
                }
            }
        }

        private void unselect(Arrow arrow) {
            arrow.setStyle("-fx-view-order: 1");
            arrow.setStroke(Color.BLACK);
            arrow.setStrokeWidth(1);
        }

        private void select(Arrow arrow) {
            arrow.setStroke(Color.RED);
            // View order 0 draws the selected shape above its unselected siblings, which keep
            // order 1 within the same group.
            arrow.setStyle("-fx-view-order: 0");
            arrow.setStrokeWidth(2);
        }

        private void unselect(Rectangle rect) {
            rect.setFill(dependencyRangePaint);
            rect.setStrokeWidth(1);
            rect.setStroke(Color.BLUE);
            rect.setStyle("-fx-view-order: 1");
        }

        private void select(Rectangle rect) {
            rect.setFill(selectedDependencyRangePaint);
            rect.setStrokeWidth(2);
            rect.setStroke(Color.GREEN);
            rect.setStyle("-fx-view-order: 0");
        }

        @Override
        public void drawDependencyRange(Address range) {
            double x = cellSize * range.getLeft();
            double y = cellSize * range.getTop();
            // Right and bottom are inclusive, hence the +1: columns 2 to 4 give a width of 3
            // cells, 120 pixels.
            double width = cellSize * (range.getRight() - range.getLeft() + 1);
            double height = cellSize * (range.getBottom() - range.getTop() + 1);
            Rectangle fxmlRange = new Rectangle();
            fxmlRange.setX(x);
            fxmlRange.setY(y);
            fxmlRange.setWidth(width);
            fxmlRange.setHeight(height);
            fxmlRange.setStrokeWidth(1);
            fxmlRange.setStrokeType(StrokeType.CENTERED);
            fxmlRange.setStroke(Color.BLUE);
            fxmlRange.setStyle("-fx-view-order: 1");
            fxmlRange.setFill(dependencyRangePaint);
            rects.getChildren().add(fxmlRange);
            // Keyed by range so that selectDepRange can find the rectangle from an arrow's target.
            dependencies.put(range, fxmlRange);
        }

        @Override
        public void drawConnection(PointAddress pa, Address range) {
            double x = cellSize * pa.getLeft() + cellSize / 2;
            double y = cellSize * pa.getTop() + cellSize / 2;

            // A point address equal to the range means the cell depends on itself, which is drawn
            // as a loop instead of an arrow.
            if (!pa.equals(range)) {
                double rX = cellSize * range.getLeft();
                double rY = cellSize * range.getTop();
                // The arrow ends at the range's centre: left 1, top 1, right 3, bottom 2 give
                // rX=40 and rY=40, so the end is (40+40*3/2, 40+40*2/2) = (100, 80).
                Arrow arrow = drawArrow(x, y,
                        rX + cellSize * (range.getRight() - range.getLeft() + 1) / 2,
                        rY + cellSize * (range.getBottom() - range.getTop() + 1) / 2);
                arrow.setStrokeWidth(1);
                arrow.setStyle("-fx-view-order: 1");
                references.computeIfAbsent(pa, k -> new LinkedList<>()).add(new ValueEntry<>(arrow, range));
            } else {
                // the cell refers to itself
                Arrow arrow = drawSelfArrow(x, y, this.cellSize / 4);
                arrow.setStrokeWidth(1);
                arrow.setStyle("-fx-view-order: 1");
                references.computeIfAbsent(pa, k -> new LinkedList<>()).add(new ValueEntry<>(arrow, range));
            }

        }

        private Arrow drawArrow(double rFrom, double cFrom, double rTo, double cTo) {
            Arrow arrow = new Arrow(rFrom, cFrom, rTo, cTo);
            arrow.setStroke(Color.BLACK);
            arrow.setStrokeWidth(1);
            arrow.setVisible(true);
            // Disabled and mouse transparent so an arrow drawn over a circle never takes that
            // circle's click.
            arrow.setDisable(true);
            arrow.smoothProperty().set(false);
            arrow.setMouseTransparent(true);
            arrow.setFocusTraversable(false);
            arrow.setManaged(false);
            arrows.getChildren().add(arrow);
            return arrow;
        }

        private Arrow drawSelfArrow(double x, double y, double r) {
            Arrow arrow = new Arrow(x, y, r);
            arrow.setStroke(Color.BLACK);
            arrow.setStrokeWidth(1);
            arrow.setVisible(true);
            arrow.setDisable(true);
            arrow.smoothProperty().set(false);
            arrow.setMouseTransparent(true);
            arrow.setFocusTraversable(false);
            arrow.setManaged(false);
            arrows.getChildren().add(arrow);
            return arrow;
        }
    }

    /**
     * Separates the walk over the storage from drawing: DSDrawer calls only these three methods.
     */
    interface IDSPainter {
        void drawReference(PointAddress pa);

        void drawDependencyRange(Address range);

        void drawConnection(PointAddress from, Address to);
    }

    /**
     * Walks the storage for one sheet and window and sends each range, reference and connection to
     * the painter.
     */
    static class DSDrawer {
        private final DependencyStorage dependencyStorage;
        private final IDSPainter dsPinter;

        DSDrawer(DependencyStorage dependencyStorage, IDSPainter dsPinter) {
            this.dependencyStorage = dependencyStorage;
            this.dsPinter = dsPinter;
        }

        void draw(int sheet, Address window) {
            // Ranges are drawn first so their rectangles are recorded before any connection refers
            // to them. Each query is made twice because a stream can be consumed only once.
            dependencyStorage.findRanges(sheet, window).forEach(range -> dsPinter.drawDependencyRange(range.getRange()));
            // A reference is drawn at the top-left cell of its range.
            dependencyStorage.findReferences(sheet, window).forEach(ref -> dsPinter.drawReference(ref.getRange().getTopLeft()));
            // Connections are collected from both ends, so one whose reference or range lies
            // outside the window is still drawn if the other end is inside. Links found from both
            // sides are removed by distinct, which relies on PointEntry equality. Only links
            // within the same sheet are kept.
            Stream.concat(
                    dependencyStorage
                            .findRanges(sheet, window)
                            .flatMap(range ->
                                    dependencyStorage
                                            .referencesTo(range)
                                            .filter(ref -> ref.getSheet() == sheet)
                                            .map(ref -> new PointEntry<>(ref.getRange().getTopLeft(), range.getRange()))
                            ),
                    dependencyStorage
                            .findReferences(sheet, window)
                            .flatMap(reference ->
                                    dependencyStorage
                                            .rangesOf(reference)
                                            .filter(range -> range.getSheet() == sheet)
                                            .map(range ->
                                                    new PointEntry<>(reference.getRange().getTopLeft(), range.getRange()))
                            )
            ).distinct().forEach(entry -> dsPinter.drawConnection(entry.getKey(), entry.getValue()));
        }
    }
}
