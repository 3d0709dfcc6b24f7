/*
 * Builds groups of SVG shapes from GeneratedSVGIcons entries, looked up directly or by a path
 * string. Each entry's style array is read in pairs of path data and inline style, giving one
 * SVGPath per pair with a default fill. An optional customizer then runs on each shape. An
 * unrecognized path yields no shapes and logs a warning unless the path is null.
 */
package com.brinotia.scell.menu.fx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.SVGPath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Icon extends Group {
    private static final Logger LOG = LoggerFactory.getLogger(Icon.class);

    private final String iconPath;

    private Icon(String iconPath, List<SVGPath> paths) {
        this.iconPath = iconPath;
        getStyleClass().add("icon");
        getChildren().addAll(paths);
    }

    public static Icon load(GeneratedSVGIcons generatedSVGIcons) {
        return load(generatedSVGIcons, null);
    }

    public static Icon load(GeneratedSVGIcons generatedSVGIcons, Consumer<SVGPath> shapeCustomizer) {
        List<SVGPath> shapes = produceShapes(generatedSVGIcons, shapeCustomizer);
        // The enum name, lowercased with the default locale, is stored as the icon path that copy
        // later reloads from.
        return new Icon(generatedSVGIcons.name().toLowerCase(Locale.getDefault()), shapes);
    }

    public static Icon load(String iconPath) {
        List<SVGPath> shapes = produceShapes(iconPath);
        return new Icon(iconPath, shapes);
    }

    public String getIconPath() {
        return iconPath;
    }

    public Icon copy() {
        // Rebuilds through GeneratedSVGIcons.fromPath, so changes made by a customizer on the
        // original are not reapplied.
        return load(getIconPath());
    }

    public static Node createFontPickerColor(String path, Color color){
        // Clears every shape's inline style, then colors only the first shape; the other shapes
        // keep the default fill.
        List<SVGPath> shapes = produceShapes(path, svgPath -> svgPath.setStyle(null));
        if(!shapes.isEmpty()){
            SVGPath svgPath = shapes.get(0);
            svgPath.setFill(color);
        }
        return new Group(shapes.toArray(new SVGPath[0]));
    }

    public static List<SVGPath> produceShapes(String path) {
        return produceShapes(path, null);
    }

    private static List<SVGPath> produceShapes(String path, Consumer<SVGPath> shapeCustomizer) {
        List<SVGPath> shapes = new ArrayList<>();
        Optional<GeneratedSVGIcons> icon = GeneratedSVGIcons.fromPath(path);
        if (!icon.isPresent() && path != null) {
            LOG.warn("Can't recognize svg icon for current path: " + path);
        }
        if (icon.isPresent()) {
            shapes = produceShapes(icon.get(), shapeCustomizer);
        }

        return shapes;
    }

    private static List<SVGPath> produceShapes(GeneratedSVGIcons generatedSVGIcons, Consumer<SVGPath> shapeCustomizer) {
        List<SVGPath> shapes = new ArrayList<>();
        // Steps by two: index i holds path data and i + 1 its style, so a four-element array gives
        // two shapes.
        for (int i = 0; i < generatedSVGIcons.getStyle().length; i += 2) {
            SVGPath shape = new SVGPath();
            shape.setContent(generatedSVGIcons.getStyle()[i]);
            shape.setStyle(generatedSVGIcons.getStyle()[i + 1]);
            shape.setFill(Color.color(0.3568627450980392, 0.6980392156862745, 0.4823529411764706));
            // Runs after the default fill, so a customizer can override it.
            if (shapeCustomizer != null) {
                shapeCustomizer.accept(shape);
            }
            shapes.add(shape);
        }
        return shapes;
    }
}
