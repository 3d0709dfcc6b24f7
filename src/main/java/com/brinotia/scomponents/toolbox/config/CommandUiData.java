package com.brinotia.scomponents.toolbox.config;

import com.brinotia.scomponents.toolbox.control.ITranslatedText;

/**
 * How a command appears: its texts (the full name is the tooltip, the short name the label of a menu item),
 * the event that carries the value the control should show (for example whether the selected cells are bold),
 * the event that tells whether the control is disabled, and the value the control starts with.
 */
public class CommandUiData {
    public final ITranslatedText fullName;
    public final ITranslatedText shortName;
    private final Class<?> resultChangedEvent;
    private final Class<?> disabledStateChangedEvent;
    private final Object defaultValue;

    public CommandUiData(ITranslatedText fullName, ITranslatedText shortName) {
        this(fullName, shortName, null, null, null);
    }

    public CommandUiData(ITranslatedText fullName, ITranslatedText shortName,
                         Class<?> resultChangedEvent, Class<?> disabledStateChangedEvent) {
        this(fullName, shortName, resultChangedEvent, disabledStateChangedEvent, null);
    }

    public CommandUiData(ITranslatedText fullName, ITranslatedText shortName,
                         Class<?> resultChangedEvent, Class<?> disabledStateChangedEvent, Object defaultValue) {
        this.fullName = fullName;
        this.shortName = shortName;
        this.resultChangedEvent = resultChangedEvent;
        this.disabledStateChangedEvent = disabledStateChangedEvent;
        this.defaultValue = defaultValue;
    }

    public ITranslatedText getFullName() {
        return fullName;
    }

    public ITranslatedText getShortName() {
        return shortName;
    }

    public Class<?> getResultChangedEvent() {
        return resultChangedEvent;
    }

    public Class<?> getDisabledStateChangedEvent() {
        return disabledStateChangedEvent;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
