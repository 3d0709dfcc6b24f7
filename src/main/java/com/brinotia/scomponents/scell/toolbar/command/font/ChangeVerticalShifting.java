/*
 * Toolbar command that sets the font's vertical shifting (baseline, superscript or subscript) on
 * the active range, chosen from a toggle group. It follows the same scheme as the rotation
 * command. A static map ties each toolbar entry to a FontAlignmentType, and the enum's reverse map
 * from VerticalShifting to constant is given to ToggleGroupCommandConfig. execute writes the
 * VerticalShifting found through the first map via the font service's updateCommon.
 */
package com.brinotia.scomponents.scell.toolbar.command.font;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontVerticalShiftingChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.EditCellContentStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.VerticalShifting;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.command.ToolboxContent;
import com.brinotia.scomponents.toolbox.command.ICommandInfo;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;
import com.brinotia.scomponents.toolbox.config.IToolboxCommandConfig;
import com.brinotia.scomponents.toolbox.config.ToggleGroupCommandConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class ChangeVerticalShifting extends AbstractScellCommand {

    public ChangeVerticalShifting() {
        super(new ToggleGroupCommandConfig(commandToRotationMap, FontVerticalShiftingChangedEvent.class,
                EditCellContentStateChangedEvent.class, FontAlignmentType.fontAlignment));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();

            data.getCustom().getActiveWorksheet().getFontService().updateCommon(range, fontBuilder -> {
                // The lookup is inside the builder lambda, so it runs each time the font service
                // calls it. The result is the chosen toolbar entry and serves only as the map key.
                IToolboxCommandConfig currentCommand = data.getResult();
                ICommandInfo currentCommandInfo = commandToRotationMap.get(currentCommand);

                // The cast holds because every map value is a FontAlignmentType; BASELINE writes
                // VerticalShifting.NONE.
                fontBuilder.setVerticalShifting(((FontAlignmentType) currentCommandInfo).getVerticalShifting());
            });
        });
    }

    /**
     * Links the three toolbar entries to their constants; the map is passed to
     * ToggleGroupCommandConfig and read in execute.
     */
    private static final Map<IToolboxCommandConfig, ICommandInfo> commandToRotationMap = new HashMap<IToolboxCommandConfig, ICommandInfo>() {{
        put(ToolboxContent.SET_BASELINE_FONT_ALIGNMENT, FontAlignmentType.BASELINE);
        put(ToolboxContent.SET_SUPERSCRIPT_FONT_ALIGNMENT, FontAlignmentType.SUPERSCRIPT);
        put(ToolboxContent.SET_SUBSCRIPT_FONT_ALIGNMENT, FontAlignmentType.SUBSCRIPT);
    }};

    private enum FontAlignmentType implements ICommandInfo {

        /**
         * Declaration order differs from the map's insertion order. This has no effect, because
         * both maps are hash-based.
         */
        BASELINE(new CommandUiData(Texts.SET_BASELINE_FONT_ALIGNMENT_FULL_NAME, Texts.SET_BASELINE_FONT_ALIGNMENT_SHORT_NAME), VerticalShifting.NONE),
        SUBSCRIPT(new CommandUiData(Texts.SET_SUBSCRIPT_FONT_ALIGNMENT_FULL_NAME, Texts.SET_SUBSCRIPT_FONT_ALIGNMENT_SHORT_NAME), VerticalShifting.SUBSCRIPT),
        SUPERSCRIPT(new CommandUiData(Texts.SET_SUPERSCRIPT_FONT_ALIGNMENT_FULL_NAME, Texts.SET_SUPERSCRIPT_FONT_ALIGNMENT_SHORT_NAME), VerticalShifting.SUPERSCRIPT);

        private final CommandUiData config;
        private final VerticalShifting verticalShifting;

        FontAlignmentType(CommandUiData config, VerticalShifting verticalShifting) {
            this.config = config;
            this.verticalShifting = verticalShifting;
        }

        @Override
        public CommandUiData getData() {
            return config;
        }

        private VerticalShifting getVerticalShifting() {
            return verticalShifting;
        }

        /**
         * Reverse map used by the toggle group config. The three shifting values are distinct, so
         * each one maps back to exactly one constant. Although the field is public, it can only be
         * reached within this file, because the enum itself is private.
         */
        public static final Map<VerticalShifting, FontAlignmentType> fontAlignment = new HashMap<VerticalShifting, FontAlignmentType>() {{
            Arrays.stream(FontAlignmentType.values()).forEach(type -> put(type.getVerticalShifting(), type));
        }};

    }
}
