package com.brinotia.scomponents.toolbox.command;

import com.brinotia.scomponents.toolbox.config.IToolboxCommandConfig;
import com.brinotia.scomponents.toolbox.control.ITranslatedText;

import java.util.concurrent.CompletableFuture;

/**
 * Creates the commands behind the toolbox controls.
 */
public interface ICommandFactory<TCustom> {

    /** The command of a single control; a future of null (or null) when the factory has none. */
    CompletableFuture<AbstractCommand<TCustom>> create(IToolboxCommandConfig commandType);

    /** The command shared by the toggles of a group; a future of null (or null) when the factory has none. */
    CompletableFuture<AbstractCommand<TCustom>> createGroupCommand(ICommandGroup<?> config);

    /** The tooltip of a control that has no command of its own (a submenu), or null. */
    ITranslatedText createTooltip(IToolboxCommandConfig commandType);

    /** The custom part of the parameter given to a command each time it runs. */
    TCustom createCommandParameter();
}
