/*
 * Immutable pair of an index and an offset that sorts by offset first, using the index only to
 * break ties. Equals and hashCode use the same two fields, so compareTo returns 0 exactly when
 * equals is true.
 */
package com.brinotia.scomponents.services.model.value.richstring;

import java.util.Objects;

public class CharPosition implements Comparable<CharPosition> {

    public final int index;

    public final int offset;

    public CharPosition(int index, int offset) {
        this.index = index;
        this.offset = offset;
    }

    public int getIndex() {
        return index;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CharPosition b = (CharPosition) o;
        return index == b.index &&
                offset == b.offset;
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, offset);
    }

    @Override
    public int compareTo(CharPosition b) {
        if (offset < b.offset) {
            return -1;
        } else if (offset > b.offset) {
            return 1;
        }
        return Integer.compare(index, b.index);
    }
}
