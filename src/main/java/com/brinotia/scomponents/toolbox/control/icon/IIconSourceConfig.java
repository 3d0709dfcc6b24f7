package com.brinotia.scomponents.toolbox.control.icon;

/**
 * The source of an icon picture in a theme: the data the builder reads (svg path contents and styles,
 * or resource paths), the left offset of the icon in a menu, and the builder.
 */
public interface IIconSourceConfig {

    String[] getData();

    double getLeftOffset();

    IIconBuilder getBuilder();
}
