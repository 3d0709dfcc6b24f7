/*
 * Toolbar command that sets the text rotation of the active range from a toggle group of six
 * preset angles. A static map links each ToolboxContent entry to a RotationType constant. That
 * map, together with the enum's reverse map from angle to constant, goes to
 * ToggleGroupCommandConfig. On execute, the chosen entry is looked up in the first map and its
 * angle is written through the style service's updateCommon.
 */
package com.brinotia.scomponents.scell.toolbar.command.font;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.TextRotationChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.EditCellContentStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IStyleService;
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

public class ChangeRotation extends AbstractScellCommand {

    public ChangeRotation() {
        // Static fields are initialised when the class loads, before any constructor runs, so both
        // maps are already filled even though they are declared further down.
        super(new ToggleGroupCommandConfig(commandToRotationMap, TextRotationChangedEvent.class,
                EditCellContentStateChangedEvent.class, RotationType.angleToRotationType));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();

            IStyleService styleService = data.getCustom().getActiveWorksheet().getStyleService();

            // Here the result is the toolbar entry the user picked, not an angle; it is used only
            // as the key into commandToRotationMap.
            IToolboxCommandConfig currentCommand = data.getResult();
            ICommandInfo currentCommandInfo = commandToRotationMap.get(currentCommand);

            styleService.updateCommon(range, styleBuilder -> {
                // The cast holds because every value in the map is a RotationType.
                styleBuilder.getTextPositioningBuilder().setRotation(((RotationType) currentCommandInfo).getRotation());
            });

        });
    }

    /**
     * Keys are toolbar entries and values their RotationType. The same map object is handed to
     * ToggleGroupCommandConfig and read in execute.
     */
    private static final Map<IToolboxCommandConfig, ICommandInfo> commandToRotationMap = new HashMap<IToolboxCommandConfig, ICommandInfo>() {{
        put(ToolboxContent.SET_ROTATION_UP_45, RotationType.UP_45);
        put(ToolboxContent.SET_ROTATION_DOWN_45, RotationType.DOWN_45);
        put(ToolboxContent.SET_ROTATION_UP_90, RotationType.UP_90);
        put(ToolboxContent.SET_ROTATION_DOWN_90, RotationType.DOWN_90);
        put(ToolboxContent.SET_ROTATION_VERTICALLY, RotationType.VERTICALLY);
        put(ToolboxContent.SET_ROTATION_HORIZONTALLY, RotationType.HORIZONTALLY);
    }};


    private enum RotationType implements ICommandInfo {

        /**
         * Each constant passes its short-name text for both CommandUiData texts.
         */
        UP_45(new CommandUiData(Texts.UP_45_ROTATION_COMMAND_SHORT_NAME, Texts.UP_45_ROTATION_COMMAND_SHORT_NAME), 45D),
        DOWN_45(new CommandUiData(Texts.DOWN_45_ROTATION_COMMAND_SHORT_NAME, Texts.DOWN_45_ROTATION_COMMAND_SHORT_NAME), 135D),
        UP_90(new CommandUiData(Texts.UP_90_ROTATION_COMMAND_SHORT_NAME, Texts.UP_90_ROTATION_COMMAND_SHORT_NAME), 90D),
        DOWN_90(new CommandUiData(Texts.DOWN_90_ROTATION_COMMAND_SHORT_NAME, Texts.DOWN_90_ROTATION_COMMAND_SHORT_NAME), 180D),
        VERTICALLY(new CommandUiData(Texts.VERTICALLY_ROTATION_COMMAND_SHORT_NAME, Texts.VERTICALLY_ROTATION_COMMAND_SHORT_NAME), 255D),
        HORIZONTALLY(new CommandUiData(Texts.HORIZONTALLY_ROTATION_COMMAND_SHORT_NAME, Texts.HORIZONTALLY_ROTATION_COMMAND_SHORT_NAME), 0D);

        private final CommandUiData config;
        private final Double rotation;

        RotationType(CommandUiData config, Double rotation) {
            this.config = config;
            this.rotation = rotation;
        }

        @Override
        public CommandUiData getData() {
            return config;
        }

        public Double getRotation() {
            return rotation;
        }

        /**
         * Reverse lookup from angle to constant, built from values(). It is initialised after the
         * constants, so values() is complete at that point. The six angles are all distinct, so no
         * constant overwrites another.
         */
        private static final Map<Double, RotationType> angleToRotationType = new HashMap<Double, RotationType>() {{
            Arrays.stream(RotationType.values()).forEach(type -> put(type.getRotation(), type));
        }};

    }
}
