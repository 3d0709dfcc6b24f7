/*
 * Toolbar command that turns one on/off font attribute (bold, italic, strike-out, single or double
 * underline) on or off for the active range. The Type passed to the constructor selects the
 * attribute. That Type supplies both the UI data given to the base class and a function that
 * writes the boolean result into a font builder. execute runs asynchronously and hands that
 * function to the font service's updateCommon for the active range.
 */
package com.brinotia.scomponents.scell.toolbar.command.font;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontBoldChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontDoubleUnderlineChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontItalicChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontStrokeEventChanged;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontUnderlineChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.EditCellContentStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.UnderlineType;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandInfo;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class ChangeFontStyle extends AbstractScellCommand {
    /**
     * Fixed per instance; it selects both the UI data passed to super and the builder action that
     * execute applies.
     */
    private final Type commandKind;


    public ChangeFontStyle(Type commandKind) {
        super(commandKind.getData());
        this.commandKind = commandKind;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {

        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();

            // The result is read inside the lambda each time the font service invokes it, then
            // passed to the Type's action.
            Consumer<IFontBuilder> changeOperator = (fontBuilder) -> commandKind.applyAction(fontBuilder, data.getResult());

            // Here the worksheet is reached through the content manager, while the other commands
            // in this package call getActiveWorksheet on the custom parameter directly.
            data.getCustom().getContentManager().getActiveWorksheet().getFontService().updateCommon(range, changeOperator);
        });

    }

    /**
     * Each constant pairs its toolbar texts and event classes with a BiConsumer that turns a
     * boolean into one call on the font builder.
     */
    public enum Type implements ICommandInfo {
        BOLD(new CommandUiData(Texts.SET_BOLD_COMMAND_FULL_NAME, Texts.SET_BOLD_COMMAND_SHORT_NAME,
                FontBoldChangedEvent.class, EditCellContentStateChangedEvent.class), IFontBuilder::setBold),

        ITALIC(new CommandUiData(Texts.SET_ITALIC_COMMAND_FULL_NAME, Texts.SET_ITALIC_COMMAND_SHORT_NAME,
                FontItalicChangedEvent.class, EditCellContentStateChangedEvent.class), IFontBuilder::setItalic),

        STROKE(new CommandUiData(Texts.SET_STROKE_COMMAND_FULL_NAME, Texts.SET_STROKE_COMMAND_SHORT_NAME,
                FontStrokeEventChanged.class, EditCellContentStateChangedEvent.class), IFontBuilder::setStrikeOut),

        /**
         * UNDERLINE and DOUBLE_UNDERLINE both write the same underline property. true gives SINGLE
         * or DOUBLE and false gives NONE, so turning one on replaces the other, and turning either
         * off removes any underline.
         */
        UNDERLINE(new CommandUiData(Texts.SET_UNDERLINE_COMMAND_FULL_NAME, Texts.SET_UNDERLINE_COMMAND_SHORT_NAME,
                FontUnderlineChangedEvent.class, EditCellContentStateChangedEvent.class), (fontBuilder, result) ->
                fontBuilder.setUnderline(result ? UnderlineType.SINGLE : UnderlineType.NONE)),

        DOUBLE_UNDERLINE(new CommandUiData(Texts.SET_DOUBLE_UNDERLINE_COMMAND_FULL_NAME, Texts.SET_DOUBLE_UNDERLINE_COMMAND_SHORT_NAME,
                FontDoubleUnderlineChangedEvent.class, EditCellContentStateChangedEvent.class), (fontBuilder, result) ->
                fontBuilder.setUnderline(result ? UnderlineType.DOUBLE : UnderlineType.NONE));


        private final CommandUiData config;
        private final BiConsumer<IFontBuilder, Boolean> action;

        Type(CommandUiData config, BiConsumer<IFontBuilder, Boolean> action) {
            this.config = config;
            this.action = action;
        }

        @Override
        public CommandUiData getData() {
            return config;
        }

        /**
         * Runs the constant's action. For BOLD, ITALIC and STROKE the boolean goes straight to the
         * setter; for the two underline kinds it first selects an UnderlineType.
         */
        public void applyAction(IFontBuilder fontBuilder, Boolean result) {
            action.accept(fontBuilder, result);
        }

    }
}
