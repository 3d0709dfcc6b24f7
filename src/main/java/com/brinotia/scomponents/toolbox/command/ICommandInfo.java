package com.brinotia.scomponents.toolbox.command;

import com.brinotia.scomponents.toolbox.config.CommandUiData;

/**
 * Something that describes a command (or one choice of a command group) to the user interface.
 */
public interface ICommandInfo {
    CommandUiData getData();
}
