package com.brinotia.scomponents.toolbox.control.icon;

/**
 * The identity of an icon; a theme ({@link IIconSourceConfig}) supplies its picture.
 */
public interface IIcon {
    String name();
}
