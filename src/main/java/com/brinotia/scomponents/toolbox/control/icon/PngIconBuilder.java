package com.brinotia.scomponents.toolbox.control.icon;

import java.net.URL;

import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * Builds an icon from a picture file on the class path (the first data item is its path).
 */
public class PngIconBuilder implements IIconBuilder {

    @Override
    public Node createIcon(IIconSourceConfig data) {
        URL url = PngIconBuilder.class.getClassLoader().getResource(data.getData()[0]);
        if (url == null) {
            throw new IllegalArgumentException("Icon resource not found: " + data.getData()[0]);
        }
        return new ImageView(new Image(url.toExternalForm()));
    }
}
