/*
 * Supplies custom image cursors built from classpath PNGs and keeps a node's cursor reapplied when
 * chosen boolean values change. Each public getter passes its supplier plus a setter and getter
 * for its own static slot to getCursor, which builds a fresh cursor on every call on macOS and
 * otherwise builds once and reuses it. Raw image bytes are cached per path, and getImageCursor
 * places each picture on a canvas of the platform's best cursor size before snapshotting it. The
 * OS detector is looked up from ServiceRegistry when the class loads.
 */
package com.brinotia.scell.integration.utils;

import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.IOsFinger;
import com.brinotia.scomponents.helper.StreamUtils;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.value.ObservableValue;
import javafx.geometry.Dimension2D;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.ImageCursor;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;

public class CursorProvider {
    private static final IOsFinger os = ServiceRegistry.getInstance().findSupplier(IOsFinger.class);

    private static final Supplier<ImageCursor> CELL_PLUS_CURSOR_SUPPLIER
            = () -> CursorProvider.getImageCursor(
            "cursors/plus_16.png",
            HorizontalAlignment.CENTER,
            VerticalAlignment.CENTER
    );

    private static final Supplier<ImageCursor> BLACK_ARROW_CURSOR_SUPPLIER
            = () -> CursorProvider.getImageCursor(
            "cursors/plus_black.png",
            HorizontalAlignment.CENTER,
            VerticalAlignment.CENTER
    );

    private static final Supplier<ImageCursor> HIGHLIGHT_AREA_MOVE_CURSOR_SUPPLIER
            = () -> CursorProvider.getImageCursor(
            "cursors/highlightArea_move.png",
            HorizontalAlignment.CENTER,
            VerticalAlignment.TOP
    );

    /**
     * Filled lazily by getCursor and left null on macOS, where a cursor is built on every call.
     */
    private static Cursor CELL_PLUS_CURSOR_CACHED = null;
    private static Cursor BLACK_ARROW_CURSOR_CACHED = null;
    private static Cursor HIGHLIGHT_AREA_MOVE_CURSOR_CACHED = null;

    public static Cursor getCellPlusCursor() {
        return getCursor(CELL_PLUS_CURSOR_SUPPLIER,
                x -> CELL_PLUS_CURSOR_CACHED = x,
                () -> CELL_PLUS_CURSOR_CACHED);
    }

    public static Cursor getBlackArrowCursor() {
        return getCursor(BLACK_ARROW_CURSOR_SUPPLIER,
                x -> BLACK_ARROW_CURSOR_CACHED = x,
                () -> BLACK_ARROW_CURSOR_CACHED);
    }

    public static Cursor getHighlightAreaMoveCursor() {
        return getCursor(HIGHLIGHT_AREA_MOVE_CURSOR_SUPPLIER,
                x -> HIGHLIGHT_AREA_MOVE_CURSOR_CACHED = x,
                () -> HIGHLIGHT_AREA_MOVE_CURSOR_CACHED);
    }

    /**
     * Sets the cursor at once, then, for each UpdaterData whose OS matches or is FOR_ALL_OS, adds
     * a listener that sets a fresh cursor whenever the new value differs from invertChecking; e.g.
     * with invertChecking false the cursor is reapplied each time the value turns true. Listeners
     * are never removed, so repeated calls on one node stack them.
     */
    public static void setCursorAndUpdate(Node node, Supplier<Cursor> cursorSupplier, UpdaterData...updData){
        node.setCursor(cursorSupplier.get());
        if (updData.length > 0) {
            Arrays.stream(updData).forEach(upd -> {
                if (upd.os != UpdaterData.FOR_ALL_OS && os.getOs() != upd.os) return;
                upd.updater.addListener((observable, oldValue, newValue) -> {
                    boolean res = upd.invertChecking != newValue;
                    if (res) {
                        node.setCursor(cursorSupplier.get());
                    }
                });
            }
        );
    }

    }

    /**
     * The getter is read again after storing so the cached instance is what comes back.
     */
    private static Cursor getCursor(Supplier<ImageCursor> cursorSupplier, Consumer<Cursor> cachingLogic, Supplier<Cursor> oldValueGetter) {
        if (os.getOs() == IOsFinger.OS.MAC) {
            return cursorSupplier.get();
        } else {
            if (oldValueGetter.get() == null) {
                cachingLogic.accept(cursorSupplier.get());
            }
            return oldValueGetter.get();
        }
    }

    public static class UpdaterData {
        /**
         * Null stands for every OS and is checked before os.getOs() is compared.
         */
        public static final IOsFinger.OS FOR_ALL_OS = null;

        private final ObservableValue<Boolean> updater;
        private final boolean invertChecking;
        private final IOsFinger.OS os;

        public UpdaterData(ObservableValue<Boolean> updater, boolean invertChecking, IOsFinger.OS os) {
            this.updater = updater;
            this.invertChecking = invertChecking;
            this.os = os;
        }

        /**
         * Without an explicit OS the listener is registered only on macOS.
         */
        public UpdaterData(ObservableValue<Boolean> updater, boolean invertChecking) {
            this(updater, invertChecking, IOsFinger.OS.MAC);
        }
    }

    private CursorProvider() {
    }

    /**
     * The hot spot is the horizontal centre and either the top edge or the vertical centre.
     */
    private static ImageCursor createImageCursor(String fileName, boolean alignToTop) {

        Image image = new Image(FXUtils.class.getClassLoader().getResourceAsStream(fileName));

        double width = image.getWidth() / 2d;
        double height = alignToTop ? 0d : (image.getHeight() / 2d);

        return new ImageCursor(image, width, height);
    }

    private static ImageCursor getImageCursor(String name,
                                              HorizontalAlignment horizontalAlignment,
                                              VerticalAlignment verticalAlignment) {
        // If the resource could not be read, getRawImage supplies an empty array.
        Image image = new Image(new ByteArrayInputStream(getRawImage(name)));
        ImageView cursorImg = new ImageView(image);
        cursorImg.setFitWidth(image.getWidth());
        cursorImg.setFitHeight(image.getHeight());

        ImageView rect = new ImageView();
        // An empty ImageView sized to the platform's best cursor size serves as the canvas the
        // picture is aligned within.
        Dimension2D size = ImageCursor.getBestSize(image.getWidth(), image.getHeight());
        rect.setFitWidth(size.getWidth());
        rect.setFitHeight(size.getHeight());

        Group group = new Group();
        switch (horizontalAlignment) {
            case LEFT:
                cursorImg.setX(0.0);
                break;
            case RIGHT:
                cursorImg.setX(rect.getFitWidth() - cursorImg.getFitWidth());
                break;
            default:
                // Centring offset, e.g. a 16-pixel picture on a 32-pixel canvas sits at x = 8.
                cursorImg.setX((rect.getFitWidth() - cursorImg.getFitWidth()) / 2);
                break;
        }

        switch (verticalAlignment) {
            case TOP:
                cursorImg.setY(0.0);
                break;
            case BOTTOM:
                cursorImg.setY(rect.getFitHeight() - cursorImg.getFitHeight());
                break;
            default:
                cursorImg.setY((rect.getFitHeight() - cursorImg.getFitHeight()) / 2);
                break;
        }
        group.getChildren().addAll(rect, cursorImg);
        SnapshotParameters param = new SnapshotParameters();
        param.setFill(Color.TRANSPARENT);
        // The snapshot on a transparent fill merges canvas and picture into one image; the hot
        // spot is always its centre, so alignment moves the picture relative to it, e.g. a
        // 16-pixel TOP-aligned picture on a 32-pixel canvas ends at the hot-spot row 16.
        Image snapshot = group.snapshot(param, null);
        return new ImageCursor(snapshot, snapshot.getWidth() / 2.0, snapshot.getHeight() / 2.0);
    }

    private static final Map<String, byte[]> cursorsRawCache = new HashMap<>();

    private static byte[] getRawImage(String path) {
        // Failed reads are stored as empty arrays too, so each path is read from the classpath at
        // most once.
        return cursorsRawCache.computeIfAbsent(
                path, (x) -> {
                    try {
                        return StreamUtils.readAllBytes(FXUtils.class.getClassLoader().getResourceAsStream(x));
                    } catch (IOException e) {
                        return new byte[0];
                    }
                });
    }


}
