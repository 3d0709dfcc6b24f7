package com.brinotia.scomponents.services.model.drawing;

/**
 * Identifier of a drawing object inside a sheet drawing part (the cNvPr id).
 */
public final class DrawingId {
    private final long value;

    public DrawingId(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Equal by value alone; instanceof is false for null, so no separate null check is needed.
        return o instanceof DrawingId && ((DrawingId) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return "DrawingId{" + value + '}';
    }
}
