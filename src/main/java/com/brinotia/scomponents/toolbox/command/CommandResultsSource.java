package com.brinotia.scomponents.toolbox.command;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * The values a command offers to choose from (the items of a combo box), with the way to show each of them;
 * without a text function a value is shown as {@link String#valueOf(Object)}.
 */
public class CommandResultsSource<T> {
    private final List<T> values;
    private final Function<T, String> textOf;
    private final boolean editable;

    public CommandResultsSource(List<T> values, Function<T, String> textOf) {
        this(values, textOf, false);
    }

    /** An editable source also takes values typed by the user. */
    public CommandResultsSource(List<T> values, Function<T, String> textOf, boolean editable) {
        this.values = values != null ? values : Collections.emptyList();
        this.textOf = textOf;
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public List<T> getValues() {
        return values;
    }

    public String getText(T value) {
        return textOf != null ? textOf.apply(value) : String.valueOf(value);
    }
}
