package com.brinotia.scomponents.toolbox.control.icon;

import javafx.scene.Node;

/**
 * Builds the picture of an icon with the theme it was set up with.
 */
public interface IIconBuildMapper {

    /** The picture of the icon, or null when the theme has none for it. */
    Node build(IIcon icon);

    /** The left offset of the icon in a menu; 0 when the theme has none for it. */
    double getLeftOffset(IIcon icon);
}
