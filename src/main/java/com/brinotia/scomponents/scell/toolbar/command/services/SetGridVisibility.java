/*
 * Toolbar command through which a toggle group of three toolbox entries chooses how the grid is
 * shown. The parameter result is the selected toolbox config, and a static map turns it into a
 * GridAppearance constant. That constant's visibility type is written to the UI control settings.
 * The enum's reverse map from visibility type to constant goes to the toggle group config together
 * with the command map.
 */
package com.brinotia.scomponents.scell.toolbar.command.services;

import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.scell.api.fx.events.GridVisibilityChangedEvent;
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

public class SetGridVisibility extends AbstractScellCommand {

    public SetGridVisibility(){

        // Both maps are static and filled during class initialization, before any constructor
        // runs, even though commandToTipeMap is declared further down.
        super(new ToggleGroupCommandConfig(commandToTipeMap, GridVisibilityChangedEvent.class, null,
                GridAppearance.typeToAppearanceMap));
    }


    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {

        @SuppressWarnings("rawtypes")
        final IToolboxCommandConfig config = (IToolboxCommandConfig) data.getResult();

        // Get type according to command
        final ICommandInfo commandInfo = commandToTipeMap.get(config);

        // The lookup happens on the calling thread. A config missing from the map yields null, so
        // getType throws inside the pool task and the future fails.
        return CompletableFuture.runAsync(() -> data.getCustom().getUiControlSettings().setGridVisibilityType(((GridAppearance) commandInfo).getType()));
    }



    private enum GridAppearance implements ICommandInfo{

        ALWAYS_VISIBLE (new CommandUiData(Texts.GRID_VISIBLE_FULL_NAME, Texts.GRID_VISIBLE_SHORT_NAME),
                IUiControlSettings.GridVisibilityType.ALWAYS_VISIBLE),

        ALWAYS_HIDDEN(new CommandUiData(Texts.GRID_HIDDEN_FULL_NAME, Texts.GRID_HIDDEN_SHORT_NAME),
                IUiControlSettings.GridVisibilityType.ALWAYS_HIDDEN),

        DEFAULT (new CommandUiData(Texts.GRID_DEFAULT_FULL_NAME, Texts.GRID_DEFAULT_SHORT_NAME),
                IUiControlSettings.GridVisibilityType.DEFAULT);


        private final CommandUiData commandUiData;
        private final IUiControlSettings.GridVisibilityType type;

        /**
         * Enum constants are created before this static field, so values() is already filled. The
         * initializer of the anonymous HashMap adds each constant under its own visibility type,
         * and the three distinct types give three entries.
         */
        private static final Map<IUiControlSettings.GridVisibilityType, GridAppearance> typeToAppearanceMap = new HashMap<IUiControlSettings.GridVisibilityType, GridAppearance>()
        {{ Arrays.stream(GridAppearance.values()).forEach(type -> put(type.getType(), type));}};


        GridAppearance (CommandUiData commandUiData, IUiControlSettings.GridVisibilityType type){

            this.commandUiData = commandUiData;
            this.type = type;
        }


        @Override
        public CommandUiData getData(){

            return commandUiData;
        }


        public IUiControlSettings.GridVisibilityType getType(){

            return type;
        }
    }

    /**
     * Keys are the three toolbox entries of the grid toggle group; each one maps to the appearance
     * it selects, for example ALWAYS_HIDE_GRID to ALWAYS_HIDDEN.
     */
    private static final Map<IToolboxCommandConfig, ICommandInfo> commandToTipeMap = new HashMap<IToolboxCommandConfig, ICommandInfo>()
    {{
        put(ToolboxContent.ALWAYS_SHOW_GRID, GridAppearance.ALWAYS_VISIBLE);
        put(ToolboxContent.ALWAYS_HIDE_GRID, GridAppearance.ALWAYS_HIDDEN);
        put(ToolboxContent.SHOW_DEFAULT_GRID, GridAppearance.DEFAULT);
    }};

}
