package com.brinotia.scomponents.toolbox.config;

import com.brinotia.scomponents.toolbox.command.ICommandInfo;

import java.util.Map;
import java.util.Objects;

/**
 * The description of a command shared by a toggle group: which choice each toggle of the group stands for,
 * and which choice a value carried by the result event (an alignment, an angle, ...) selects.
 */
public class ToggleGroupCommandConfig<TValue, TInfo extends ICommandInfo> extends CommandUiData {
    private final Map<IToolboxCommandConfig, TInfo> commandToInfo;
    private final Map<TValue, TInfo> valueToInfo;

    public ToggleGroupCommandConfig(Map<IToolboxCommandConfig, TInfo> commandToInfo,
                                    Class<?> resultChangedEvent, Class<?> disabledStateChangedEvent,
                                    Map<TValue, TInfo> valueToInfo) {
        super(null, null, resultChangedEvent, disabledStateChangedEvent);
        this.commandToInfo = commandToInfo;
        this.valueToInfo = valueToInfo;
    }

    /** The choice a toggle of the group stands for, or null when the toggle is not in the group. */
    public TInfo getInfo(IToolboxCommandConfig command) {
        return commandToInfo.get(command);
    }

    /** The toggle to select for a value carried by the result event, or null when no toggle matches it. */
    public IToolboxCommandConfig findCommand(Object value) {
        TInfo info = lookUp(value);
        if (info == null) {
            return null;
        }
        for (Map.Entry<IToolboxCommandConfig, TInfo> entry : commandToInfo.entrySet()) {
            if (Objects.equals(entry.getValue(), info)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private TInfo lookUp(Object value) {
        if (value == null) {
            return null;
        }
        TInfo info = valueToInfo.get(value);
        if (info == null && value instanceof Number) {
            // numeric values (angles) may arrive as another number type than the map's keys
            double number = ((Number) value).doubleValue();
            for (Map.Entry<TValue, TInfo> entry : valueToInfo.entrySet()) {
                if (entry.getKey() instanceof Number && ((Number) entry.getKey()).doubleValue() == number) {
                    return entry.getValue();
                }
            }
        }
        return info;
    }
}
