/*
 * Base for spreadsheet toolbar commands. It fixes AbstractCommand's parameter type to
 * CommandCustomParameter and passes either plain UI data or a toggle-group config to the matching
 * superclass constructor.
 */
package com.brinotia.scomponents.scell.toolbar.command;

import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.ICommandInfo;
import com.brinotia.scomponents.toolbox.config.CommandUiData;
import com.brinotia.scomponents.toolbox.config.ToggleGroupCommandConfig;

public abstract class AbstractScellCommand extends AbstractCommand<CommandCustomParameter> {

    protected AbstractScellCommand(CommandUiData commandInfo) {
        super(commandInfo);
    }

    protected AbstractScellCommand(ToggleGroupCommandConfig<?, ? extends ICommandInfo> commandInfo) {
        super(commandInfo);
    }
}
