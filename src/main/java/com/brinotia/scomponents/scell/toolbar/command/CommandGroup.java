/*
 * Enumerates the group keys that ScellCommandFactoryStorage uses to register and build one command
 * per group instead of one per item.
 */
package com.brinotia.scomponents.scell.toolbar.command;

import com.brinotia.scomponents.toolbox.command.ICommandGroup;

public enum CommandGroup implements ICommandGroup<CommandGroup> {
    SET_VERTICAL_ALIGN_GROUP,
    SET_HORIZONTAL_ALIGN_GROUP,
    SET_ROTATION_GROUP,
    SET_FONT_ALIGNMENT,
    SET_INDENT,
    MERGE_GROUP,
    GRID_VISIBILITY_GROUP
}
