package com.brinotia.scomponents.toolbox.command;

import com.brinotia.scomponents.toolbox.config.IToolboxCommandConfig;
import com.brinotia.scomponents.toolbox.control.icon.IIcon;

import java.util.stream.Stream;

/**
 * Toolbox items that have no command.
 */
public enum Defaults implements IToolboxCommandConfig {
    SEPARATOR(ControlType.SEPARATOR);

    private final ControlType controlType;

    Defaults(ControlType controlType) {
        this.controlType = controlType;
    }

    @Override
    public IIcon getIcon() {
        return null;
    }

    @Override
    public ControlType getControlType() {
        return controlType;
    }

    @Override
    public Stream<IToolboxCommandConfig> getNestedCommands() {
        return Stream.empty();
    }

    @Override
    public <TCommandGroup extends Enum<TCommandGroup>> ICommandGroup<TCommandGroup> getToggleGroup() {
        return null;
    }
}
