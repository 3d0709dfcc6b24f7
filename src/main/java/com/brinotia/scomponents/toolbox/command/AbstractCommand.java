package com.brinotia.scomponents.toolbox.command;

import com.brinotia.scomponents.toolbox.config.CommandUiData;
import com.brinotia.scomponents.toolbox.config.ToggleGroupCommandConfig;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

/**
 * A command run by a toolbox control.
 */
public abstract class AbstractCommand<TCustom> {
    private final CommandUiData commandInfo;

    protected AbstractCommand(CommandUiData commandInfo) {
        this.commandInfo = commandInfo;
    }

    protected AbstractCommand(ToggleGroupCommandConfig<?, ? extends ICommandInfo> commandInfo) {
        this.commandInfo = commandInfo;
    }

    public CommandUiData getCommandInfo() {
        return commandInfo;
    }

    public abstract CompletableFuture<Void> execute(ICommandParameter<TCustom> data);

    /** The values a combo box of this command offers; none by default. */
    public CommandResultsSource<Object> getDataSource() {
        return new CommandResultsSource<>(Collections.emptyList(), null);
    }

    /** Whether the control starts disabled until the command's disabled-state event enables it. */
    public boolean initiallyDisabled() {
        return false;
    }
}
