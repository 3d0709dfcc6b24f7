package com.brinotia.scell.common.fx.svg;

import com.brinotia.scell.menu.fx.Icon;

import java.io.IOException;
import java.io.InputStream;

import javafx.scene.Group;
import javafx.scene.Node;

/**
 * Loads an icon given by its resource path: the SVG file on the class path, else the generated icon of that path.
 */
public final class SVGIconLoader {

    private SVGIconLoader() {
    }

    public static Node load(String path) {
        String resource = path.startsWith("/") ? path.substring(1) : path;
        ClassLoader loader = SVGIconLoader.class.getClassLoader();
        try (InputStream svg = loader == null ? null : loader.getResourceAsStream(resource)) {
            if (svg != null) {
                Group icon = new Group();
                icon.getStyleClass().add("icon");
                icon.getChildren().addAll(FxSvgNode.parse(svg));
                return icon;
            }
        } catch (IOException | IllegalArgumentException e) {
            // fall back to the generated icon
        }
        return Icon.load(path);
    }
}
