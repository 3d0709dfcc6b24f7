package com.brinotia.scomponents.toolbox.control.icon;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.shape.SVGPath;

/**
 * Builds an icon from svg path data given as pairs: the content of a path, then its JavaFX style.
 */
public class SvgPathIconBuilder implements IIconBuilder {

    @Override
    public Node createIcon(IIconSourceConfig data) {
        String[] lines = data.getData();
        Group result = new Group();
        for (int i = 0; i < lines.length; i += 2) {
            if (lines[i] == null || lines[i].isBlank()) {
                continue;
            }
            SVGPath path = new SVGPath();
            path.setContent(lines[i]);
            if (i + 1 < lines.length && lines[i + 1] != null) {
                path.setStyle(lines[i + 1]);
            }
            result.getChildren().add(path);
        }
        return result;
    }
}
