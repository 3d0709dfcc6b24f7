package com.brinotia.scomponents.toolbox.config;

import com.brinotia.scomponents.toolbox.command.ICommandGroup;
import com.brinotia.scomponents.toolbox.control.icon.IIcon;

import java.util.stream.Stream;

/**
 * One item of a toolbox: the kind of control, its icon, the items of a submenu, the toggle group.
 */
public interface IToolboxCommandConfig {

    enum ControlType {
        BUTTON,
        TOGGLE_BUTTON,
        COMBOBOX,
        FONT_COMBOBOX,
        COLOR_PICKER,
        SUBMENU,
        SEPARATOR
    }

    String name();

    IIcon getIcon();

    ControlType getControlType();

    /** The items of a submenu; null or empty for other controls. */
    Stream<IToolboxCommandConfig> getNestedCommands();

    /** The toggle group the item belongs to, or null. */
    <TCommandGroup extends Enum<TCommandGroup>> ICommandGroup<TCommandGroup> getToggleGroup();
}
