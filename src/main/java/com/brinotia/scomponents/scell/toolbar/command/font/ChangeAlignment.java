/*
 * Toolbar toggle-group command that sets horizontal or vertical text alignment on the active
 * range. The constructor builds a ToggleGroupCommandConfig from the shared map of toolbox configs
 * to alignment constants, the axis's change event and a reverse map from model alignment to
 * constant. When run, execute takes the toggle config found in the parameter's result and looks up
 * its alignment constant. It then writes a copy of the range's common style with only that axis
 * changed.
 */
package com.brinotia.scomponents.scell.toolbar.command.font;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.alignment.HorizontalAlignmentChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.alignment.VerticalAlignmentChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.EditCellContentStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment;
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

public class ChangeAlignment extends AbstractScellCommand {
    public ChangeAlignment(final Type commandType) {
        // Each Type passes its own event class and reverse map, while commandToAlignmentMap, with
        // entries for both axes, is passed in either case.
        super(new ToggleGroupCommandConfig(commandToAlignmentMap, commandType.event, EditCellContentStateChangedEvent.class, commandType == Type.HORIZONTAL_ALIGN ? HorizontalAlignmentType.alignmentToTypeMap : VerticalAlignmentType.alignmentToTypeMap));
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        // Runs on the common ForkJoinPool because runAsync is given no executor, so the returned
        // future completes once the style is set.
        return CompletableFuture.runAsync(() -> {
            final var range = data.getCustom().getActiveRange();
            final var worksheet = data.getCustom().getActiveWorksheet();

            // The common style of the whole range is the base, so the other properties of that
            // style are kept and only the alignment is replaced.
            final var rangeStyle = worksheet.getStorages().getCommonStyle(range);
            final var style = prepareStyle(data, rangeStyle);
            // Applies the single prepared style to the whole range.
            worksheet.getStyleService().set(range, style);
        });
    }

    // Applies the alignment of the selected toggle to a copy of the common range style
    private static IStyle prepareStyle(final ICommandParameter<CommandCustomParameter> data, final IStyle commonStyle) {
        final var preparedBuilder = commonStyle.createBuilder();
        final var textStyleBuilder = preparedBuilder.getTextPositioningBuilder();

        // The result must be one of the seven ToolboxContent keys of commandToAlignmentMap; the
        // lookup gives the matching alignment constant.
        final var currentCommand = (IToolboxCommandConfig) data.getResult();
        final var currentCommandInfo = commandToAlignmentMap.get(currentCommand);
        // The axis reported by ICommandKind picks the cast. For example, SET_CENTER_VERTICAL_ALIGN
        // maps to VerticalAlignmentType.CENTER, whose kind is VERTICAL_ALIGN, so
        // VerticalAlignment.CENTER is set and the horizontal alignment stays as it is in the
        // common style.
        switch (((ICommandKind) currentCommandInfo).getCommandKind()) {
            case VERTICAL_ALIGN -> {
                final var newAlignment = ((VerticalAlignmentType)currentCommandInfo).getAlignment();
                textStyleBuilder.setVerticalAlignment(newAlignment);
            }
            case HORIZONTAL_ALIGN -> {
                final var newAlignment = ((HorizontalAlignmentType)currentCommandInfo).getAlignment();
                textStyleBuilder.setHorizontalAlignment(newAlignment);
            }
        }
        return preparedBuilder.build();
    }

    /**
     * Links each of the seven toolbox toggle configs to its alignment constant, four horizontal
     * and three vertical. The double-brace initializer fills an anonymous HashMap subclass once,
     * at class initialization.
     */
    private static final Map<IToolboxCommandConfig, ICommandInfo> commandToAlignmentMap = new HashMap<>() {{
        put(ToolboxContent.SET_LEFT_HORIZONTAL_ALIGN,           HorizontalAlignmentType.LEFT);
        put(ToolboxContent.SET_RIGHT_HORIZONTAL_ALIGN,          HorizontalAlignmentType.RIGHT);
        put(ToolboxContent.SET_CENTER_HORIZONTAL_ALIGN,         HorizontalAlignmentType.CENTER);
        put(ToolboxContent.SET_JUSTIFY_HORIZONTAL_ALIGN,        HorizontalAlignmentType.JUSTIFY);
        put(ToolboxContent.SET_TOP_VERTICAL_ALIGN,              VerticalAlignmentType.TOP);
        put(ToolboxContent.SET_BOTTOM_VERTICAL_ALIGN,           VerticalAlignmentType.BOTTOM);
        put(ToolboxContent.SET_CENTER_VERTICAL_ALIGN,           VerticalAlignmentType.CENTER);
    }};

    /**
     * Lets prepareStyle read the axis of a looked-up constant before casting it to its concrete
     * enum.
     */
    private interface ICommandKind {
        Type getCommandKind();
    }

    /**
     * Pairs each horizontal toolbar toggle with its UI texts and its model HorizontalAlignment.
     */
    private enum HorizontalAlignmentType implements ICommandInfo, ICommandKind {
        LEFT             (new CommandUiData(Texts.LEFT_HORIZONTAL_ALIGN_COMMAND_FULL_NAME,       Texts.LEFT_HORIZONTAL_ALIGN_COMMAND_SHORT_NAME        ), HorizontalAlignment.LEFT),
        RIGHT            (new CommandUiData(Texts.RIGHT_HORIZONTAL_ALIGN_COMMAND_FULL_NAME,      Texts.RIGHT_HORIZONTAL_ALIGN_COMMAND_SHORT_NAME       ), HorizontalAlignment.RIGHT),
        CENTER           (new CommandUiData(Texts.CENTER_HORIZONTAL_ALIGN_COMMAND_FULL_NAME,     Texts.CENTER_HORIZONTAL_ALIGN_COMMAND_SHORT_NAME      ), HorizontalAlignment.CENTER),
        JUSTIFY          (new CommandUiData(Texts.JUSTIFY_HORIZONTAL_ALIGN_COMMAND_FULL_NAME,    Texts.JUSTIFY_HORIZONTAL_ALIGN_COMMAND_SHORT_NAME     ), HorizontalAlignment.JUSTIFY),
        ;

        HorizontalAlignmentType(final CommandUiData config, final HorizontalAlignment alignment) {
            this.config = config;
            this.alignment = alignment;
        }

        @Override
        public CommandUiData getData() {
            return config;
        }

        @Override
        public Type getCommandKind() {
            return Type.HORIZONTAL_ALIGN;
        }

        public HorizontalAlignment getAlignment() { return alignment; }

        private final CommandUiData config;
        private final HorizontalAlignment alignment;

        /**
         * Reverse lookup built from values(), for example HorizontalAlignment.JUSTIFY to JUSTIFY;
         * the constructor hands it to the toggle config for the horizontal axis.
         */
        public static final Map<HorizontalAlignment, HorizontalAlignmentType> alignmentToTypeMap = new HashMap<>() {{
            Arrays.stream(HorizontalAlignmentType.values()).forEach(e -> put(e.getAlignment(), e));
        }};
    }

    /**
     * Vertical counterpart of HorizontalAlignmentType, with three constants.
     */
    private enum VerticalAlignmentType implements ICommandInfo, ICommandKind {
        TOP             (new CommandUiData(Texts.TOP_VERTICAL_ALIGN_COMMAND_FULL_NAME,        Texts.TOP_VERTICAL_ALIGN_COMMAND_SHORT_NAME    ), VerticalAlignment.TOP),
        BOTTOM          (new CommandUiData(Texts.BOTTOM_VERTICAL_ALIGN_COMMAND_FULL_NAME,     Texts.BOTTOM_VERTICAL_ALIGN_COMMAND_SHORT_NAME ), VerticalAlignment.BOTTOM),
        CENTER          (new CommandUiData(Texts.CENTER_VERTICAL_ALIGN_COMMAND_FULL_NAME,     Texts.CENTER_VERTICAL_ALIGN_COMMAND_SHORT_NAME ), VerticalAlignment.CENTER),
        ;

        VerticalAlignmentType(final CommandUiData config, final VerticalAlignment alignment) {
            this.config = config;
            this.alignment = alignment;
        }

        @Override
        public CommandUiData getData() {
            return config;
        }

        @Override
        public Type getCommandKind() {
            return Type.VERTICAL_ALIGN;
        }

        public VerticalAlignment getAlignment() { return alignment; }

        private final CommandUiData config;
        private final VerticalAlignment alignment;

        /**
         * Reverse lookup from VerticalAlignment to its constant, passed to the toggle config for
         * the vertical axis.
         */
        public static final Map<VerticalAlignment, VerticalAlignmentType> alignmentToTypeMap = new HashMap<>() {{
            Arrays.stream(VerticalAlignmentType.values()).forEach(e -> put(e.getAlignment(), e));
        }};
    }

    /**
     * Selects the axis of a ChangeAlignment instance and carries the event class its toggle config
     * is given.
     */
    public enum Type {
        VERTICAL_ALIGN  (VerticalAlignmentChangedEvent.class),
        HORIZONTAL_ALIGN(HorizontalAlignmentChangedEvent.class)
        ;

        public final Class<? extends AbstractDataEvent<?>> event;
        Type(final Class<? extends AbstractDataEvent<?>> event) {
            this.event = event;
        }
    }
}
