package com.brinotia.scell.common.fx;

import javafx.scene.Node;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

/**
 * Small styling helpers for nodes built in code.
 */
public final class Styler {

    private static final Background HOVER_BACKGROUND =
            new Background(new BackgroundFill(Color.rgb(0, 120, 215, 0.12), new CornerRadii(2), null));

    private Styler() {
    }

    public static void noBackground(Node node) {
        if (node instanceof Region) {
            ((Region) node).setBackground(Background.EMPTY);
        } else {
            appendStyle(node, "-fx-background-color: transparent;");
        }
    }

    public static void noBorders(Node node) {
        if (node instanceof Region) {
            ((Region) node).setBorder(Border.EMPTY);
        }
        appendStyle(node, "-fx-border-width: 0;");
    }

    /** Highlights the region's background while the mouse is over it. */
    public static void applyColorOnHover(Region region) {
        region.hoverProperty().addListener((o, wasHovered, hovered) ->
                region.setBackground(hovered ? HOVER_BACKGROUND : Background.EMPTY));
    }

    private static void appendStyle(Node node, String style) {
        String current = node.getStyle();
        node.setStyle(current == null || current.isEmpty() ? style : current + (current.trim().endsWith(";") ? " " : "; ") + style);
    }
}
