/*
 * Holds one Anchor and defines equality and hashing only by that anchor, so two wrappers of equal
 * anchors count as the same key in hash-based collections.
 */
package com.brinotia.scomponents.services.model.value;

import com.brinotia.scomponents.services.model.drawing.Anchor;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class DrawingWrapper {

    @NotNull
    private final Anchor drawing;

    public DrawingWrapper(@NotNull Anchor drawing) {
        // No runtime null check is made here; @NotNull only records the expectation.
        this.drawing = drawing;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DrawingWrapper that = (DrawingWrapper) o;
        return Objects.equals(drawing, that.drawing);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(drawing);
    }

    @NotNull
    public Anchor getDrawing() {
        return drawing;
    }
}
