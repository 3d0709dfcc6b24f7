/*
 * Lists the toolbar commands of the comparator view. Each constant fixes one icon and one control
 * type at construction, and neither can change later. Unlike SubmenuConfig, none of these entries
 * nests other commands or joins a toggle group, so both of those accessors return null.
 */
package com.brinotia.scomponents.scell.toolbar.command;

import com.brinotia.scomponents.scell.toolbar.icon.ScellIcon;
import com.brinotia.scomponents.toolbox.command.ICommandGroup;
import com.brinotia.scomponents.toolbox.config.IToolboxCommandConfig;
import com.brinotia.scomponents.toolbox.control.icon.IIcon;

import java.util.stream.Stream;

public enum ComparatorContent implements IToolboxCommandConfig {
    /**
     * TOGGLE_BUTTON entries are paired with on/off settings such as read-only, sync and
     * auto-compare, while BUTTON entries are paired with one-shot actions.
     */
    SET_READ_ONLY(ScellIcon.READ_ONLY, ControlType.TOGGLE_BUTTON),
    /**
     * The two open-file entries share one icon, so only the constant itself tells the left side
     * from the right.
     */
    OPEN_FILE_ON_RIGHT(ScellIcon.OPEN_FILE, ControlType.BUTTON),
    OPEN_FILE_ON_LEFT(ScellIcon.OPEN_FILE, ControlType.BUTTON),

    MOVE_PREV(ScellIcon.BOTTOM_RIGHT_TO_TOP_LEFT_ARROW, ControlType.BUTTON),
    MOVE_NEXT(ScellIcon.TOP_LEFT_TO_BOTTOM_RIGHT_ARROW, ControlType.BUTTON),

    SYNC_SHEET_CHANGE(ScellIcon.COMPARE_SHEETS, ControlType.TOGGLE_BUTTON),
    SYNC_SELECTION_CHANGE(ScellIcon.COMPARE_CELLS, ControlType.TOGGLE_BUTTON),
    AUTO_COMPARE(ScellIcon.REFRESH_SETTING, ControlType.TOGGLE_BUTTON),

    COMPARE_SHEETS(ScellIcon.ARROWS_TO_EACH_OTHER, ControlType.BUTTON),

    CLEAR_HIGHLIGHT(ScellIcon.ERASER_3, ControlType.BUTTON),
    EXIT(ScellIcon.TURN_OFF_SMALL, ControlType.BUTTON)
    ;

    private final IIcon iconSource;
    private final ControlType controlType;
    private CommandGroup toggleGroup;

    /**
     * Both values are stored as given, with no null check.
     */
    ComparatorContent(IIcon scellIcon, ControlType controlType) {
        iconSource = scellIcon;
        this.controlType = controlType;
    }

    @Override
    public IIcon getIcon() {
        return iconSource;
    }

    @Override
    public ControlType getControlType() {
        return controlType;
    }

    @Override
    public Stream<IToolboxCommandConfig> getNestedCommands() {
        // Returns null rather than an empty stream, so a caller walking nested commands must check
        // for null first.
        return null;
    }

    @Override
    public <TCommandGroup extends Enum<TCommandGroup>> ICommandGroup<TCommandGroup> getToggleGroup() {
        // Returns null, which means none of these commands belongs to a toggle group.
        return null;
    }
}
