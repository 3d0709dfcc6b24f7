package com.brinotia.scell.model.document.format;

import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.model.value.Value;

import org.jetbrains.annotations.Nullable;

/**
 * What the format painter carries: the number format of the copied cell (null when the copied cells
 * use several formats) and its value.
 */
public class SheetStyleTarget {
    @Nullable
    private ActiveFormat format;
    /**
     * The value is fixed at creation; only the format can be replaced.
     */
    @Nullable
    private final Value<?> value;

    public SheetStyleTarget(@Nullable ActiveFormat format, @Nullable Value<?> value) {
        this.format = format;
        this.value = value;
    }

    @Nullable
    public ActiveFormat getFormat() {
        return format;
    }

    public void setFormat(@Nullable ActiveFormat format) {
        this.format = format;
    }

    @Nullable
    public Value<?> getValue() {
        return value;
    }

    /**
     * False when the copied cells use several formats or when setFormat(null) cleared the format.
     */
    public boolean hasFormat() {
        return format != null;
    }
}
