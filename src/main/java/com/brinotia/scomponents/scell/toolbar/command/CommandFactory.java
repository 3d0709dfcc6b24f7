/*
 * Builds the spreadsheet toolbar's commands on request from a lookup table that the constructor
 * fills once. The constructor registers one supplier per ToolboxContent key and one per
 * CommandGroup in a ScellCommandFactoryStorage. Later, create and createGroupCommand delegate to
 * that storage and return futures of commands. Entries registered with addCompletedSingle return a
 * command directly. Entries registered with addSingle return a future, because they depend on the
 * file provider factory or on the parent window future. All border commands share one
 * BorderSettingsStorage, createTooltip maps submenu configs to their texts, and
 * createCommandParameter wraps the UI getter for the commands.
 */
package com.brinotia.scomponents.scell.toolbar.command;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.fx.events.requests.ShowFillDialogRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.BordersSides;
import com.brinotia.scomponents.scell.toolbar.command.autofit.AutoFitColumnWidth;
import com.brinotia.scomponents.scell.toolbar.command.autofit.AutoFitRowHeight;
import com.brinotia.scomponents.scell.toolbar.command.border.ChangeColorBorders;
import com.brinotia.scomponents.scell.toolbar.command.border.ChangeTypeBorders;
import com.brinotia.scomponents.scell.toolbar.command.border.SetBorderColor;
import com.brinotia.scomponents.scell.toolbar.command.border.SetBorderLineType;
import com.brinotia.scomponents.scell.toolbar.command.border.SetBorders;
import com.brinotia.scomponents.scell.toolbar.command.clear.ClearAll;
import com.brinotia.scomponents.scell.toolbar.command.clear.ClearContents;
import com.brinotia.scomponents.scell.toolbar.command.clear.ClearFormats;
import com.brinotia.scomponents.scell.toolbar.command.clipboard.Copy;
import com.brinotia.scomponents.scell.toolbar.command.clipboard.Cut;
import com.brinotia.scomponents.scell.toolbar.command.clipboard.Paste;
import com.brinotia.scomponents.scell.toolbar.command.comment.CreateComment;
import com.brinotia.scomponents.scell.toolbar.command.comment.DeleteComment;
import com.brinotia.scomponents.scell.toolbar.command.comment.EditComment;
import com.brinotia.scomponents.scell.toolbar.command.comparator.commands.AddComparator;
import com.brinotia.scomponents.scell.toolbar.command.comparator.utils.ComparatorStorage;
import com.brinotia.scomponents.scell.toolbar.command.file.CreateFile;
import com.brinotia.scomponents.scell.toolbar.command.file.OpenFile;
import com.brinotia.scomponents.scell.toolbar.command.file.SaveFile;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeAlignment;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeFontColor;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeFontName;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeFontSize;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeFontStyle;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeIndent;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeRotation;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeVerticalShifting;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeWrapText;
import com.brinotia.scomponents.scell.toolbar.command.formulas.RecalculateFormulas;
import com.brinotia.scomponents.scell.toolbar.command.formulas.SetFormulasOptions;
import com.brinotia.scomponents.scell.toolbar.command.hyperlink.ChangeHyperlink;
import com.brinotia.scomponents.scell.toolbar.command.hyperlink.CreateHyperlink;
import com.brinotia.scomponents.scell.toolbar.command.hyperlink.RemoveHyperlink;
import com.brinotia.scomponents.scell.toolbar.command.protection.ProtectWorkbook;
import com.brinotia.scomponents.scell.toolbar.command.services.About;
import com.brinotia.scomponents.scell.toolbar.command.services.RunRequestEvent;
import com.brinotia.scomponents.scell.toolbar.command.services.SetForegroundAccent;
import com.brinotia.scomponents.scell.toolbar.command.services.SetGridVisibility;
import com.brinotia.scomponents.scell.toolbar.command.services.SetInputBarVisibility;
import com.brinotia.scomponents.scell.toolbar.command.services.SetReadOnly;
import com.brinotia.scomponents.scell.toolbar.command.sorting.Sorting;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.DeleteCellsWithShiftLeft;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.DeleteCellsWithShiftUp;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.InsertCellsWithShiftDown;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.InsertCellsWithShiftRight;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.MergeAndCenterCells;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.MergeCells;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.MergedAreas;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.UnmergeCells;
import com.brinotia.scomponents.scell.toolbar.command.structure.line.ApplyHideColumn;
import com.brinotia.scomponents.scell.toolbar.command.structure.line.ApplyHideRow;
import com.brinotia.scomponents.scell.toolbar.command.structure.line.DeleteColumn;
import com.brinotia.scomponents.scell.toolbar.command.structure.line.DeleteRow;
import com.brinotia.scomponents.scell.toolbar.command.structure.line.InsertColumn;
import com.brinotia.scomponents.scell.toolbar.command.structure.line.InsertRow;
import com.brinotia.scomponents.scell.toolbar.command.structure.sheet.DeleteAll;
import com.brinotia.scomponents.scell.toolbar.command.structure.sheet.DeleteSheet;
import com.brinotia.scomponents.scell.toolbar.command.structure.sheet.DuplicateSheet;
import com.brinotia.scomponents.scell.toolbar.command.structure.sheet.HideSheet;
import com.brinotia.scomponents.scell.toolbar.command.structure.sheet.InsertSheet;
import com.brinotia.scomponents.scell.toolbar.command.structure.sheet.RenameSheet;
import com.brinotia.scomponents.scell.toolbar.command.undo.Redo;
import com.brinotia.scomponents.scell.toolbar.command.undo.Undo;
import com.brinotia.scomponents.scell.toolbar.command.value.SetFormatCode;
import com.brinotia.scomponents.scell.toolbar.common.BorderSettingsStorage;
import com.brinotia.scomponents.scell.toolbar.common.control.IFileProvider;
import com.brinotia.scomponents.scell.toolbar.common.control.IFileProviderFactory;
import com.brinotia.scomponents.scell.toolbar.common.control.info.AboutDialog;
import com.brinotia.scomponents.scell.toolbar.common.control.info.MergedAreasDisplay;
import com.brinotia.scomponents.scell.toolbar.common.control.protection.ProtectWorkbookPasswordInput;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.ICommandFactory;
import com.brinotia.scomponents.toolbox.command.ICommandGroup;
import com.brinotia.scomponents.toolbox.config.IToolboxCommandConfig;
import com.brinotia.scomponents.toolbox.control.ITranslatedText;

import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * Implements ICommandFactory with CommandCustomParameter as the parameter type. Every command it
 * hands out is therefore an AbstractCommand of that parameter, and the parameter comes from
 * createCommandParameter.
 */
public class CommandFactory implements ICommandFactory<CommandCustomParameter>
{

    /**
     * Holds every supplier registered in the constructor, keyed by ToolboxContent for single
     * commands and by CommandGroup for group commands. It is filled only in the constructor, so
     * create and createGroupCommand find only what was registered there.
     */
    private final ScellCommandFactoryStorage<CommandCustomParameter> factoryStorage = new ScellCommandFactoryStorage<>();
    /**
     * Kept as a supplier rather than as a resolved UI api object, and passed unchanged into each
     * CommandCustomParameter that createCommandParameter builds.
     */
    private final Supplier<IScellUiApi<Node>> uiBuilderGetter;

    /**
     * The two boolean flags are the control's starting states: read-only, and without the formula
     * input bar. They are captured by the SetReadOnly and SetInputBarVisibility suppliers below,
     * so those commands start from these values. parentWindowFuture must complete before any
     * window-based command, such as a dialog command, can be produced.
     */
    public CommandFactory(IFileProviderFactory fileProviderFactory,
                          IScellApiResolver apiResolver,
                          CompletableFuture<Window> parentWindowFuture,
                          Set<String> customFontsFamilies,
                          ComparatorStorage comparatorStorage,
                          boolean controlInitAsReadOnly,
                          boolean controlInitWithoutInputBar,
                          Supplier<IScellUiApi<Node>> uiBuilderGetter)
    {
        // Stored in a field because createCommandParameter runs after construction and needs the
        // getter.
        this.uiBuilderGetter = uiBuilderGetter;
        // A single instance is passed to SetBorderColor, SetBorderLineType and every SetBorders
        // supplier. Any border colour or line type stored by the define commands is therefore held
        // in the same object that the SetBorders commands receive. Creating a separate storage per
        // command would break that sharing.
        BorderSettingsStorage borderSettingsStorage = new BorderSettingsStorage(apiResolver);

        // Each entry is a supplier, not a command instance, so no command is built until the
        // storage calls the supplier. One class often serves several keys through constructor
        // arguments: ChangeFontStyle covers five style keys, SetBorders covers ten BordersSides
        // values, and Sorting(true) and Sorting(false) give ascending and descending. The
        // background colour key uses a generic RunRequestEvent that carries
        // ShowFillDialogRequest.class. The addSingle entries chain onto a file provider future or
        // on parentWindowFuture with thenApply, so those commands exist only after that future
        // completes.
        factoryStorage
            .addCompletedSingle(ToolboxContent.UNDO, Undo::new)
            .addCompletedSingle(ToolboxContent.REDO, Redo::new)
            .addCompletedSingle(ToolboxContent.CREATE_FILE, CreateFile::new)
            .addCompletedSingle(ToolboxContent.AUTO_HEIGHT, AutoFitRowHeight::new)
            .addCompletedSingle(ToolboxContent.AUTO_COLUMN_WIDTH, AutoFitColumnWidth::new)
            .addCompletedSingle(ToolboxContent.SET_BOLD, () -> new ChangeFontStyle(ChangeFontStyle.Type.BOLD))
            .addCompletedSingle(ToolboxContent.SET_ITALIC, () -> new ChangeFontStyle(ChangeFontStyle.Type.ITALIC))
            .addCompletedSingle(ToolboxContent.SET_STROKE, () -> new ChangeFontStyle(ChangeFontStyle.Type.STROKE))
            .addCompletedSingle(ToolboxContent.SET_UNDERLINE, () -> new ChangeFontStyle(ChangeFontStyle.Type.UNDERLINE))
            .addCompletedSingle(ToolboxContent.SET_DOUBLE_UNDERLINE, () -> new ChangeFontStyle(ChangeFontStyle.Type.DOUBLE_UNDERLINE))
            .addCompletedSingle(ToolboxContent.CHANGE_FONT_NAME, () -> new ChangeFontName(customFontsFamilies))
            .addCompletedSingle(ToolboxContent.CHANGE_FONT_SIZE, ChangeFontSize::new)
            .addCompletedSingle(ToolboxContent.CHANGE_FONT_COLOR, ChangeFontColor::new)
            .addCompletedSingle(ToolboxContent.CHANGE_BACKGROUND_COLOR, () ->
                new RunRequestEvent(Texts.CHANGE_BACKGROUND_COLOR_COMMAND_FULL_NAME,
                    Texts.CHANGE_BACKGROUND_COLOR_COMMAND_SHORT_NAME,
                    ShowFillDialogRequest.class)
            )
            .addCompletedSingle(ToolboxContent.HIDE_COLUMN, () -> new ApplyHideColumn(ApplyHideColumn.Type.HIDE))
            .addCompletedSingle(ToolboxContent.UNHIDE_COLUMN, () -> new ApplyHideColumn(ApplyHideColumn.Type.SHOW))
            .addCompletedSingle(ToolboxContent.INCREASE_INDENT, () -> new ChangeIndent(ChangeIndent.Type.INCREASE))
            .addCompletedSingle(ToolboxContent.DECREASE_INDENT, () -> new ChangeIndent(ChangeIndent.Type.DECREASE))
            .addCompletedSingle(ToolboxContent.HIDE_ROW, () -> new ApplyHideRow(ApplyHideRow.Type.HIDE))
            .addCompletedSingle(ToolboxContent.UNHIDE_ROW, () -> new ApplyHideRow(ApplyHideRow.Type.SHOW))
            .addCompletedSingle(ToolboxContent.DELETE_COLUMN, DeleteColumn::new)
            .addCompletedSingle(ToolboxContent.DELETE_ROW, DeleteRow::new)
            .addCompletedSingle(ToolboxContent.DELETE_CELL_UP, DeleteCellsWithShiftUp::new)
            .addCompletedSingle(ToolboxContent.DELETE_CELL_LEFT, DeleteCellsWithShiftLeft::new)
            .addCompletedSingle(ToolboxContent.INSERT_COLUMN, InsertColumn::new)
            .addCompletedSingle(ToolboxContent.INSERT_ROW, InsertRow::new)
            .addCompletedSingle(ToolboxContent.INSERT_CELL_DOWN, InsertCellsWithShiftDown::new)
            .addCompletedSingle(ToolboxContent.INSERT_CELL_RIGHT, InsertCellsWithShiftRight::new)
            .addCompletedSingle(ToolboxContent.MERGE_CELLS, MergeCells::new)
            .addCompletedSingle(ToolboxContent.UNMERGE_CELLS, UnmergeCells::new)
            .addCompletedSingle(ToolboxContent.MERGE_AND_CENTER_CELLS, MergeAndCenterCells::new)
            .addCompletedSingle(ToolboxContent.COPY, Copy::new)
            .addCompletedSingle(ToolboxContent.PASTE, Paste::new)
            .addCompletedSingle(ToolboxContent.CUT, Cut::new)
            .addCompletedSingle(ToolboxContent.INSERT_SHEET, InsertSheet::new)
            .addCompletedSingle(ToolboxContent.DUPLICATE_SHEET, DuplicateSheet::new)
            .addCompletedSingle(ToolboxContent.DELETE_SHEET, DeleteSheet::new)
            .addCompletedSingle(ToolboxContent.DELETE_ALL_SHEET, DeleteAll::new)
            .addCompletedSingle(ToolboxContent.HIDE_SHEET, HideSheet::new)
            .addCompletedSingle(ToolboxContent.SET_WRAP_TEXT, ChangeWrapText::new)
            .addCompletedSingle(ToolboxContent.CLEAR_FORMATS, ClearFormats::new)
            .addCompletedSingle(ToolboxContent.CLEAR_CONTENTS, ClearContents::new)
            .addCompletedSingle(ToolboxContent.CLEAR_ALL, ClearAll::new)
            .addCompletedSingle(ToolboxContent.SORTING_ASCENDING, () -> new Sorting(true))
            .addCompletedSingle(ToolboxContent.SORTING_DESCENDING, () -> new Sorting(false))
            .addCompletedSingle(ToolboxContent.DELETE_COMMENT, DeleteComment::new)
            .addCompletedSingle(ToolboxContent.SET_BORDER_NONE,() -> new SetBorders(BordersSides.NONE, borderSettingsStorage, apiResolver))
            .addCompletedSingle(ToolboxContent.SET_BORDERS_ALL,() -> new SetBorders(BordersSides.ALL, borderSettingsStorage, apiResolver))
            .addCompletedSingle(ToolboxContent.SET_BORDER_TOP,() -> new SetBorders(BordersSides.TOP, borderSettingsStorage, apiResolver))
            .addCompletedSingle(ToolboxContent.SET_BORDER_LEFT,() -> new SetBorders(BordersSides.LEFT, borderSettingsStorage, apiResolver))
            .addCompletedSingle(ToolboxContent.SET_BORDER_BOTTOM,() -> new SetBorders(BordersSides.BOTTOM, borderSettingsStorage, apiResolver))
            .addCompletedSingle(ToolboxContent.SET_BORDER_RIGHT,() -> new SetBorders(BordersSides.RIGHT, borderSettingsStorage, apiResolver))
            .addCompletedSingle(ToolboxContent.SET_BORDER_OUTSIDE,() -> new SetBorders(BordersSides.OUTSIDE, borderSettingsStorage, apiResolver))
            .addCompletedSingle(ToolboxContent.SET_BORDER_INSIDE_VERTICAL,() -> new SetBorders(BordersSides.INNER_VERTICAL, borderSettingsStorage, apiResolver))
            .addCompletedSingle(ToolboxContent.SET_BORDER_INSIDE_CROSS,() -> new SetBorders(BordersSides.INNER_CROSS, borderSettingsStorage, apiResolver))
            .addCompletedSingle(ToolboxContent.SET_BORDER_INSIDE_HORIZONTAL,() -> new SetBorders(BordersSides.INNER_HORIZONTAL, borderSettingsStorage, apiResolver))
            .addCompletedSingle(ToolboxContent.CHANGE_BORDER_COLOR_DEFINE, () -> new SetBorderColor(borderSettingsStorage))
            .addCompletedSingle(ToolboxContent.CHANGE_BORDER_LINE_DEFINE, () -> new SetBorderLineType(borderSettingsStorage))
            .addCompletedSingle(ToolboxContent.CHANGE_BORDER_COLOR, () -> new ChangeColorBorders(apiResolver))
            .addCompletedSingle(ToolboxContent.CHANGE_BORDER_LINE, () -> new ChangeTypeBorders(apiResolver))
            .addCompletedSingle(ToolboxContent.REMOVE_HYPERLINK, RemoveHyperlink::new)
            .addCompletedSingle(ToolboxContent.SET_ACCENT_COLOR, () -> new SetForegroundAccent(SetForegroundAccent.Type.SET_FOREGROUND_ACCENT))
            .addCompletedSingle(ToolboxContent.RESET_ACCENT_COLOR, () -> new SetForegroundAccent(SetForegroundAccent.Type.RESET_FOREGROUND_ACCENT))
            .addCompletedSingle(ToolboxContent.RECALCULATE, RecalculateFormulas::new)
            .addCompletedSingle(ToolboxContent.SWITCH_READ_ONLY, () -> new SetReadOnly(controlInitAsReadOnly))
            .addCompletedSingle(ToolboxContent.SWITCH_FORMULA_INPUT_BAR_VISIBILITY, () -> new SetInputBarVisibility(controlInitWithoutInputBar))
            .addCompletedSingle(ToolboxContent.ADD_COMPARATOR, () -> new AddComparator(comparatorStorage))
            .addSingle(ToolboxContent.OPEN_FILE, () ->
                fileProviderFactory
                    .create(IFileProvider.ProviderType.OPEN_FILE)
                    .thenApply(OpenFile::new)
            )
            .addSingle(ToolboxContent.ABOUT_SCELL_API, () ->
                parentWindowFuture
                    .thenApply(window -> new About(new AboutDialog(window)))
            )
            .addSingle(ToolboxContent.SAVE, () ->
                fileProviderFactory
                    .create(IFileProvider.ProviderType.SAVE_AS)
                    .thenApply(fileProvider -> new SaveFile(SaveFile.CommandType.SAVE, fileProvider))
            )
            .addSingle(ToolboxContent.SAVE_AS, () ->
                fileProviderFactory
                    .create(IFileProvider.ProviderType.SAVE_AS)
                    .thenApply(fileProvider -> new SaveFile(SaveFile.CommandType.SAVE_AS, fileProvider))
            )
            .addSingle(ToolboxContent.SAVE_AS_CSV, () ->
                fileProviderFactory
                    .create(IFileProvider.ProviderType.SAVE_AS_CSV)
                    .thenApply(fileProvider -> new SaveFile(SaveFile.CommandType.SAVE_AS_CSV, fileProvider))
            )
            .addSingle(ToolboxContent.SAVE_AS_PDF, () ->
                fileProviderFactory
                    .create(IFileProvider.ProviderType.SAVE_AS_PDF)
                    .thenApply(fileProvider -> new SaveFile(SaveFile.CommandType.SAVE_AS_PDF, fileProvider))
            )
            .addSingle(ToolboxContent.RENAME_SHEET, () -> parentWindowFuture
                .thenApply(RenameSheet::new)
            )
            .addSingle(ToolboxContent.CREATE_COMMENT, () -> parentWindowFuture
                .thenApply(window -> new CreateComment(apiResolver, window))
            )
            .addSingle(ToolboxContent.EDIT_COMMENT, () -> parentWindowFuture
                .thenApply(EditComment::new)
            )
            .addSingle(ToolboxContent.CREATE_HYPERLINK, () -> parentWindowFuture
                .thenApply(CreateHyperlink::new)
            )
            .addSingle(ToolboxContent.CHANGE_HYPERLINK, () -> parentWindowFuture
                .thenApply(ChangeHyperlink::new)
            )
            .addSingle(ToolboxContent.SET_FORMULAS_OPTIONS, () -> parentWindowFuture
                .thenApply(SetFormulasOptions::new)
            )
            .addSingle(ToolboxContent.SET_FORMAT_CODE, () -> parentWindowFuture
                .thenApply(SetFormatCode::new)
            )
            .addSingle(ToolboxContent.GET_MERGED_AREAS, () -> parentWindowFuture
                .thenApply(window -> new MergedAreas(new MergedAreasDisplay(window)))
            )
            .addSingle(ToolboxContent.PROTECT_WORKBOOK_WITH_PASSWORD, () -> parentWindowFuture
                .thenApply(window -> new ProtectWorkbook(new ProtectWorkbookPasswordInput(window), window))
            )

        ;

        // Group commands are registered separately from single ones and are looked up through
        // createGroupCommand. ChangeAlignment is registered twice, for horizontal and vertical
        // alignment, while the rotation, font shifting and grid visibility groups use no-argument
        // constructors.
        factoryStorage
            .createCompletedGroup(CommandGroup.SET_HORIZONTAL_ALIGN_GROUP, () -> new ChangeAlignment(ChangeAlignment.Type.HORIZONTAL_ALIGN))
            .createCompletedGroup(CommandGroup.SET_VERTICAL_ALIGN_GROUP, () -> new ChangeAlignment(ChangeAlignment.Type.VERTICAL_ALIGN))
            .createCompletedGroup(CommandGroup.SET_ROTATION_GROUP, ChangeRotation::new)
            .createCompletedGroup(CommandGroup.SET_FONT_ALIGNMENT, ChangeVerticalShifting::new)
            .createCompletedGroup(CommandGroup.GRID_VISIBILITY_GROUP, SetGridVisibility::new)
        ;
    }

    /**
     * Produces the command for one toolbar entry by handing the config straight to the storage
     * lookup.
     */
    @Override
    public CompletableFuture<AbstractCommand<CommandCustomParameter>> create(IToolboxCommandConfig commandType)
    {
        // The returned future waits on whatever the registered supplier depends on. For example,
        // OPEN_FILE completes only after fileProviderFactory.create(OPEN_FILE) completes and
        // OpenFile is built from its provider. RENAME_SHEET completes once parentWindowFuture
        // yields the window.
        return factoryStorage.createSingleCommand(commandType);
    }

    /**
     * Produces the command for a grouped control, such as the horizontal alignment group, which
     * shares one command across its members.
     */
    @Override
    public CompletableFuture<AbstractCommand<CommandCustomParameter>> createGroupCommand(ICommandGroup<?> config)
    {
        // cast() turns the wildcard-typed group config into the type the storage expects, so the
        // lookup can match it against the CommandGroup keys registered in the constructor.
        return factoryStorage.createGroupCommand(config.cast());
    }

    /**
     * Returns the tooltip text for a submenu button. It returns null for anything that is not a
     * SubmenuConfig constant listed below.
     */
    @Override
    public ITranslatedText createTooltip(IToolboxCommandConfig commandType)
    {
        // Guards the cast in the switch. A null config also fails instanceof, so it returns null
        // here instead of throwing in the switch.
        if(!(commandType instanceof SubmenuConfig))
        {
            // A null result means that config gets no tooltip from this factory.
            return null;
        }

        // Each case maps a submenu constant to the Texts entry with the same stem and a _MENU
        // suffix. For example, SAVE gives Texts.SAVE_MENU and SET_BORDERS_DEFINE gives
        // Texts.SET_BORDERS_DEFINE_MENU. A new submenu constant needs its own case here, or it
        // falls through to default.
        switch ((SubmenuConfig) commandType)
        {
            case SAVE:
                return Texts.SAVE_MENU;
            case SET_ROTATION:
                return Texts.SET_ROTATION_MENU;
            case FONT_PROPERTIES:
                return Texts.FONT_PROPERTIES_MENU;
            case SET_UNDERLINE:
                return Texts.SET_UNDERLINE_MENU;
            case SET_HORIZONTAL_ALIGN:
                return Texts.SET_HORIZONTAL_ALIGN_MENU;
            case SET_VERTICAL_ALIGN:
                return Texts.SET_VERTICAL_ALIGN_MENU;
            case HIDE_UNHIDE:
                return Texts.HIDE_UNHIDE_MENU;
            case SET_INDENT:
                return Texts.SET_INDENT_MENU;
            case DELETE_LINE:
                return Texts.DELETE_LINE_MENU;
            case DELETE_CELLS:
                return Texts.DELETE_CELLS_MENU;
            case INSERT_LINE:
                return Texts.INSERT_LINE_MENU;
            case AUTO_FIT:
                return Texts.AUTO_FIT_MENU;
            case MERGE:
                return Texts.MERGE_MENU;
            case SHEET_ACTIONS:
                return Texts.SHEET_ACTIONS_MENU;
            case CLEAR:
                return Texts.CLEAR_MENU;
            case COPY_PASTE:
                return Texts.COPY_PASTE_MENU;
            case SORTING:
                return Texts.SORTING_MENU;
            case HYPERLINK:
                return Texts.HYPERLINK_MENU;
            case FONT_ALIGNMENT:
                return Texts.FONT_ALIGNMENT_MENU;
            case COMMENT:
                return Texts.COMMENT_MENU;
            case SET_BORDERS_DEFINE:
                return Texts.SET_BORDERS_DEFINE_MENU;
            case SET_BORDERS:
                return Texts.SET_BORDERS_MENU;
            case SET_ACCENT_COLOR:
                return Texts.SET_ACCENT_COLOR_MENU;
            case SERVICE_FUNCTIONS:
                return Texts.SERVICE_FUNCTIONS_MENU;
            case GRID_VISIBILITY:
                return Texts.GRID_VISIBILITY_MENU;
            case FORMULAS:
                return Texts.FORMULAS_MENU;

            // Any SubmenuConfig constant without a case above lands here and gets no tooltip.
            default:
                return null;
        }
    }

    /**
     * Called to get the parameter that commands receive. Each call builds a new
     * CommandCustomParameter, but all of them wrap the same uiBuilderGetter held by this factory.
     */
    @Override
    public CommandCustomParameter createCommandParameter()
    {
        // Passes the supplier itself rather than calling get(). Whatever UI api it returns is left
        // to the parameter and its users to fetch.
        return new CommandCustomParameter(uiBuilderGetter);
    }

}
