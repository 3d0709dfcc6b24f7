/*
 * Identifies a sheet by id and name as an immutable value. Two values are equal only when both the
 * id and the name match, and a null name is compared without failing.
 */
package com.brinotia.scomponents.services.model;

import java.util.Objects;

/**
 * Identity of a sheet: its id and name.
 */
public final class SheetInfo {
    private final int id;
    private final String name;

    public SheetInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SheetInfo)) return false;
        SheetInfo that = (SheetInfo) o;
        return id == that.id && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    @Override
    public String toString() {
        // A sheet named Data with id 3 prints as Data#3.
        return name + "#" + id;
    }
}
