/*
 * Loads a file into either the comparator's right sheet or the left sheet. The factory builds the
 * command only after an open-file provider is ready. execute asks that provider for a file, or
 * failing that a stream, and hands it to the chosen side's content manager.
 */
package com.brinotia.scomponents.scell.toolbar.command.comparator.commands;

import com.brinotia.scomponents.scell.api.fx.control.IUiContentManager;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.command.comparator.ComparatorCommandParameter;
import com.brinotia.scomponents.scell.toolbar.common.control.IFileProvider;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.ICommandInfo;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.io.File;
import java.util.concurrent.CompletableFuture;

public class OpenFileToCompare extends AbstractCommand<ComparatorCommandParameter> {
    /**
     * This provider was obtained before the command existed and is queried again on every
     * execution.
     */
    private final IFileProvider fileProvider;
    private final Type commandType;

    public OpenFileToCompare(Type commandKind, IFileProvider fileProvider) {
        super(commandKind.commandUiData);
        this.fileProvider = fileProvider;
        this.commandType = commandKind;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<ComparatorCommandParameter> data) {
        File targetFile = fileProvider.getTarget();

        // RIGHT goes through the diff controller's control; LEFT uses the left sheet's own
        // parameter.
        IUiContentManager target = commandType == Type.RIGHT
                ? data.getCustom().getDiffController().getControl().getContentManager()
                : data.getCustom().getLeftApi().getContentManager();


        // A file takes precedence over a stream. The returned future is the load itself, so the
        // command completes when loading does.
        if (targetFile != null) {
            return target.load(targetFile);
        } else {
            // With no file, the provider's stream and its title are tried instead.
            IFileProvider.StreamProvider streamProvider = fileProvider.getStream();
            if (streamProvider != null) {
                return target.load(streamProvider.fileData, streamProvider.title);
            }
        }

        // With neither a file nor a stream, nothing is loaded and the command completes at once.
        return CompletableFuture.completedFuture(null);
    }

    public enum Type implements ICommandInfo {
        RIGHT(new CommandUiData(Texts.COMPARATOR_OPEN_FILE_RIGHT_FULL_NAME, Texts.COMPARATOR_OPEN_FILE_RIGHT_SHORT_NAME)),
        LEFT(new CommandUiData(Texts.COMPARATOR_OPEN_FILE_LEFT_FULL_NAME, Texts.COMPARATOR_OPEN_FILE_LEFT_SHORT_NAME)),
        ;

        private final CommandUiData commandUiData;

        Type(CommandUiData commandUiData) {
            this.commandUiData = commandUiData;
        }

        @Override
        public CommandUiData getData() {
            return commandUiData;
        }
    }
}
