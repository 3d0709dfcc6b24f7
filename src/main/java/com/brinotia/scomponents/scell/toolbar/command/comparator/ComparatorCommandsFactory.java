/*
 * Maps each comparator toolbar entry to a builder for its command, and supplies the parameter
 * those commands receive when they run. The constructor registers the builders in a
 * ScellCommandFactoryStorage, and create looks up the requested entry there.
 * createCommandParameter pairs a fresh CommandCustomParameter with the same ComparatorStorage that
 * the builders read. Because builders and parameters share that storage, toggle commands start
 * from the stored settings, and running commands act on the storage's current diff controller.
 */
package com.brinotia.scomponents.scell.toolbar.command.comparator;

import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.ComparatorContent;
import com.brinotia.scomponents.scell.toolbar.command.ScellCommandFactoryStorage;
import com.brinotia.scomponents.scell.toolbar.command.comparator.commands.ChangeSettings;
import com.brinotia.scomponents.scell.toolbar.command.comparator.commands.ClearHighlight;
import com.brinotia.scomponents.scell.toolbar.command.comparator.commands.Exit;
import com.brinotia.scomponents.scell.toolbar.command.comparator.commands.ManualCompare;
import com.brinotia.scomponents.scell.toolbar.command.comparator.commands.MoveToNextDiff;
import com.brinotia.scomponents.scell.toolbar.command.comparator.commands.OpenFileToCompare;
import com.brinotia.scomponents.scell.toolbar.command.comparator.commands.SetReadOnly;
import com.brinotia.scomponents.scell.toolbar.command.comparator.utils.ComparatorStorage;
import com.brinotia.scomponents.scell.toolbar.common.control.IFileProvider;
import com.brinotia.scomponents.scell.toolbar.common.control.IFileProviderFactory;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.ICommandFactory;
import com.brinotia.scomponents.toolbox.command.ICommandGroup;
import com.brinotia.scomponents.toolbox.config.IToolboxCommandConfig;
import com.brinotia.scomponents.toolbox.control.ITranslatedText;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import javafx.scene.Node;

/**
 * Commands Factory for comparator commands
 */
public class ComparatorCommandsFactory implements ICommandFactory<ComparatorCommandParameter> {
    /**
     * Registry from toolbar entry to command builder. It is filled once in the constructor and
     * consulted by create.
     */
    private final ScellCommandFactoryStorage<ComparatorCommandParameter> factoryStorage = new ScellCommandFactoryStorage<>();

    private final ComparatorStorage comparatorStorage;

    /**
     * Passed on unchanged to each CommandCustomParameter that createCommandParameter builds.
     */
    private final Supplier<IScellUiApi<Node>> uiBuilderGetter;

    public ComparatorCommandsFactory(
            ComparatorStorage comparatorStorage,
            IFileProviderFactory fileProviderFactory,
            Supplier<IScellUiApi<Node>> uiBuilderGetter) {
        this.comparatorStorage = comparatorStorage;
        this.uiBuilderGetter = uiBuilderGetter;

        // The toggle builders read the storage each time they run, so a newly built SetReadOnly or
        // ChangeSettings starts with the stored flag. For example, if isAutoComparing() is true,
        // the AUTO_COMPARE toggle starts on. The two open-file entries use addSingle because their
        // builders return a future: the command exists only after fileProviderFactory.create
        // completes with an OPEN_FILE provider, and LEFT or RIGHT then decides which sheet loads
        // the file. MOVE_PREV and MOVE_NEXT share one class that differs only by direction.
        factoryStorage
                .addCompletedSingle(ComparatorContent.SET_READ_ONLY, () -> new SetReadOnly(comparatorStorage.isReadOnly()))
                .addCompletedSingle(ComparatorContent.MOVE_PREV, () -> new MoveToNextDiff(MoveToNextDiff.Type.PREV))
                .addCompletedSingle(ComparatorContent.MOVE_NEXT, () -> new MoveToNextDiff(MoveToNextDiff.Type.NEXT))
                .addSingle(ComparatorContent.OPEN_FILE_ON_RIGHT, () ->
                        fileProviderFactory.create(IFileProvider.ProviderType.OPEN_FILE)
                                .thenApply(fileProvider -> new OpenFileToCompare(OpenFileToCompare.Type.RIGHT, fileProvider)))
                .addSingle(ComparatorContent.OPEN_FILE_ON_LEFT, () ->
                        fileProviderFactory.create(IFileProvider.ProviderType.OPEN_FILE)
                                .thenApply(fileProvider -> new OpenFileToCompare(OpenFileToCompare.Type.LEFT, fileProvider)))
                .addCompletedSingle(ComparatorContent.SYNC_SHEET_CHANGE, () ->
                        new ChangeSettings(ChangeSettings.Kind.SYNC_SHEET_CHANGE, comparatorStorage.isSyncSheets()))
                .addCompletedSingle(ComparatorContent.SYNC_SELECTION_CHANGE, () ->
                        new ChangeSettings(ChangeSettings.Kind.SYNC_SELECTION_CHANGE, comparatorStorage.isSyncSelection()))
                .addCompletedSingle(ComparatorContent.AUTO_COMPARE, () ->
                        new ChangeSettings(ChangeSettings.Kind.AUTO_COMPARING, comparatorStorage.isAutoComparing()))
                .addCompletedSingle(ComparatorContent.CLEAR_HIGHLIGHT, ClearHighlight::new)
                .addCompletedSingle(ComparatorContent.COMPARE_SHEETS, ManualCompare::new)
                .addCompletedSingle(ComparatorContent.EXIT, Exit::new);
    }

    @Override
    public CompletableFuture<AbstractCommand<ComparatorCommandParameter>> create(IToolboxCommandConfig commandType) {
        // Delegates lookup and construction to the registry and returns its future for the
        // requested entry.
        return factoryStorage.createSingleCommand(commandType);
    }

    @Override
    public CompletableFuture<AbstractCommand<ComparatorCommandParameter>> createGroupCommand(ICommandGroup<?> config) {
        return null;
    }

    @Override
    public ITranslatedText createTooltip(IToolboxCommandConfig commandType) {
        return null;
    }

    @Override
    public ComparatorCommandParameter createCommandParameter() {
        // Each call builds a new parameter, but all of them share this factory's
        // ComparatorStorage, so a value one command stores, such as the null that Exit sets as
        // diff controller, is what the next command reads.
        return new ComparatorCommandParameter(new CommandCustomParameter(uiBuilderGetter), comparatorStorage);
    }
}
