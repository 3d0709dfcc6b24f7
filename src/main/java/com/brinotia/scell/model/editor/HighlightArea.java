package com.brinotia.scell.model.editor;

import com.brinotia.scomponents.services.model.Address;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * A reference of the formula being edited: the cells it points to, and where it is written in the
 * formula text ({@link #getStart()} inclusive, {@link #getEnd()} exclusive). Moving the area on the
 * grid ({@link #set}) rewrites the reference through the listener; a locked area cannot be moved.
 */
public class HighlightArea {
    private final int start;
    private final int end;
    private final boolean locked;
    private final Consumer<HighlightArea> onChange;
    /**
     * The only mutable field. Start and end keep the place in the text where the area was found.
     */
    private Address address;

    public HighlightArea(Address address, int start, int end, boolean locked, Consumer<HighlightArea> onChange) {
        this.address = Objects.requireNonNull(address);
        this.start = start;
        this.end = end;
        this.locked = locked;
        this.onChange = onChange;
    }

    public Address get() {
        return address;
    }

    public void set(Address newAddress) {
        // A locked area, a null address or the same address changes nothing and does not call the
        // listener. The listener may be null.
        if (locked || newAddress == null || newAddress.equals(address)) {
            return;
        }
        this.address = newAddress;
        if (onChange != null) {
            onChange.accept(this);
        }
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public String toString() {
        return "HighlightArea{" + address + " at " + start + ".." + end + (locked ? ", locked" : "") + '}';
    }
}
