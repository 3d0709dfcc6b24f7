/*
 * Toolbar command that writes the workbook through its file writer in one of four modes chosen by
 * CommandType. SAVE rewrites the last saved XLSX file in place when one exists and otherwise
 * behaves as SAVE_AS. Every other path asks the file provider for a target, sets the writer's file
 * type and name, then saves synchronously.
 */
package com.brinotia.scomponents.scell.toolbar.command.file;

import com.brinotia.scomponents.scell.api.spreadsheet.service.IFileWriter;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.control.IFileProvider;
import com.brinotia.scomponents.toolbox.command.ICommandInfo;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;
import com.brinotia.scomponents.toolbox.control.ITranslatedText;

import java.util.concurrent.CompletableFuture;

public class SaveFile extends AbstractScellCommand {
    private final IFileProvider fileProvider;
    /**
     * Fixed per instance; execute copies it into a local variable, so the SAVE-to-SAVE_AS fallback
     * does not change later runs.
     */
    private final CommandType commandType;
    public SaveFile(final CommandType commandType, final IFileProvider fileProvider) {
        super (commandType.commandUiData);
        this.fileProvider = fileProvider;
        this.commandType = commandType;
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        final var fileWriter = data.getCustom().getContentManager().getWorkbook().getWriter();
        CommandType currentCommand = commandType;
        if (currentCommand == CommandType.SAVE) {
            // Without an earlier XLSX save there is no file to overwrite, so a target from the
            // file provider is needed.
            if (fileWriter.getLastSavedXlsxFile() != null) {
                fileWriter.save();
                return CompletableFuture.completedFuture(null);
            }
            currentCommand = CommandType.SAVE_AS; // fall down to save as a new file
        }

        final var targetFile = fileProvider.getTarget();
        if (targetFile == null) return CompletableFuture.completedFuture(null);

        // Maps the mode to a file type; for example, SAVE_AS_CSV selects CSV. SAVE cannot reach
        // here because it was turned into SAVE_AS above, so default only returns.
        switch (currentCommand) {
            case SAVE_AS          -> fileWriter.fileType(IFileWriter.FileType.XLSX);
            case SAVE_AS_CSV      -> fileWriter.fileType(IFileWriter.FileType.CSV);
            case SAVE_AS_PDF      -> fileWriter.fileType(IFileWriter.FileType.PDF);
            default -> {
                return CompletableFuture.completedFuture(null);
            }
        }
        // The absolute path of the chosen file becomes the writer's file name before save() runs
        // on the calling thread.
        fileWriter
                .fileName(targetFile.getAbsolutePath())
                .save();

        return CompletableFuture.completedFuture(null);
    }

    /**
     * Each constant carries the toolbar texts used as the command's UI data.
     */
    public enum CommandType implements ICommandInfo {
        SAVE            (Texts.SAVE_FILE_COMMAND_FULL_NAME,             Texts.SAVE_FILE_COMMAND_SHORT_NAME),
        SAVE_AS         (Texts.SAVE_FILE_AS_COMMAND_FULL_NAME,          Texts.SAVE_FILE_AS_COMMAND_SHORT_NAME),
        SAVE_AS_CSV     (Texts.SAVE_FILE_AS_CSV_COMMAND_FULL_NAME,      Texts.SAVE_FILE_AS_CSV_COMMAND_SHORT_NAME),
        SAVE_AS_PDF     (Texts.SAVE_FILE_AS_PDF_COMMAND_FULL_NAME,      Texts.SAVE_FILE_AS_PDF_COMMAND_SHORT_NAME)
        ;

        CommandType(final ITranslatedText fullName, final ITranslatedText shortName) {
            commandUiData = new CommandUiData(fullName, shortName);
        }

        private final CommandUiData commandUiData;

        @Override
        public CommandUiData getData() {
            return commandUiData;
        }
    }
}
