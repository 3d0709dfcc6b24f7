/*
 * Declares the toolbar submenus, each with an icon and an ordered, mutable set of child command
 * configs. The children are filled through add and read back through getNestedCommands. Because
 * enum constants are single shared instances, these sets are program-wide state. Everything added
 * to a submenu accumulates across all callers and stays until the program ends.
 */
package com.brinotia.scomponents.scell.toolbar.command;

import com.brinotia.scomponents.scell.toolbar.icon.ScellIcon;
import com.brinotia.scomponents.toolbox.command.ICommandGroup;
import com.brinotia.scomponents.toolbox.config.IToolboxCommandConfig;
import com.brinotia.scomponents.toolbox.control.icon.IIcon;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

public enum SubmenuConfig implements IToolboxCommandConfig {
    SAVE(ScellIcon.SAVE),
    SET_ROTATION(ScellIcon.ROTATE_DEFAULT),
    FONT_PROPERTIES(ScellIcon.SET_FONT),
    SET_UNDERLINE(ScellIcon.SET_FONT_UNDERLINE),
    SET_HORIZONTAL_ALIGN(ScellIcon.ALIGN_HORIZONTAL_LEFT),
    SET_VERTICAL_ALIGN(ScellIcon.ALIGN_VERTICAL_BOTTOM),
    HIDE_UNHIDE(ScellIcon.HIDE_UNHIDE),
    SET_INDENT(ScellIcon.INCREASE_INDENT),
    DELETE_LINE(ScellIcon.DELETE_COLUMN),
    DELETE_CELLS(ScellIcon.DELETE_CELL_LEFT),
    INSERT_LINE(ScellIcon.INSERT_COLUMN),
    AUTO_FIT(ScellIcon.AUTO_HEIGHT),
    MERGE(ScellIcon.MERGE_CELLS),
    SHEET_ACTIONS(ScellIcon.INSERT_SHEET_TO_SELECTED),
    CLEAR(ScellIcon.CLEAR_RANGE),
    COPY_PASTE(ScellIcon.COPY),
    SORTING(ScellIcon.SORT),
    HYPERLINK(ScellIcon.SHOW_CREATE_HYPERLINK_DIALOG),
    FONT_ALIGNMENT(ScellIcon.SET_BASELINE_FONT_ALIGNMENT),
    COMMENT(ScellIcon.CREATE_COMMENT),
    SET_BORDERS_DEFINE(ScellIcon.SET_BORDERS_ALL),
    SET_BORDERS(ScellIcon.SET_BORDER_INSIDE),
    SET_ACCENT_COLOR(ScellIcon.CHANGE_CELL_COLOR),
    SERVICE_FUNCTIONS(ScellIcon.SHOW_INFO_DIALOG),
    GRID_VISIBILITY(ScellIcon.SET_BORDER_NONE),
    FORMULAS(ScellIcon.SETTINGS),
    ;

    /**
     * A LinkedHashSet keeps children in insertion order and drops repeats, so adding X, Y, X
     * leaves X then Y.
     */
    private final Set<IToolboxCommandConfig> subItems = new LinkedHashSet<>();
    private final ScellIcon iconSource;

    SubmenuConfig(ScellIcon iconSource) {
        this.iconSource = iconSource;
    }

    /**
     * Returns the submenu itself as an IToolboxCommandConfig, so SAVE.add(a, b) can be passed
     * straight in as a child of another submenu. Calling add again appends to the existing set
     * rather than replacing it.
     */
    public IToolboxCommandConfig add(IToolboxCommandConfig... commandConfigs) {
        subItems.addAll(Arrays.asList(commandConfigs));
        return this;
    }

    @Override
    public IIcon getIcon() {
        return iconSource;
    }

    @Override
    public ControlType getControlType() {
        // Every constant reports SUBMENU, no matter which icon it carries.
        return ControlType.SUBMENU;
    }

    @Override
    public Stream<IToolboxCommandConfig> getNestedCommands() {
        // Streams the live set, so items added after this call show up on later calls. Adding
        // items while this stream is still being consumed makes the LinkedHashSet iterator throw
        // ConcurrentModificationException.
        return subItems.stream();
    }

    @Override
    public <TCommandGroup extends Enum<TCommandGroup>> ICommandGroup<TCommandGroup> getToggleGroup() {
        // Submenus never belong to a toggle group.
        return null;
    }
}
