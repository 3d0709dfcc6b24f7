/*
 * Immutable, serializable key for a defined name: an optional sheet scope, where null means
 * workbook-wide, and a required name compared without regard to case.
 */
package com.brinotia.scomponents.services.model.definedname;

import com.brinotia.scomponents.services.model.SerializableObject;

import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * Identifies a defined name: its name (case-insensitive) and the sheet it is local to,
 * null for a workbook-wide name.
 */
public final class DefinedNameKey implements SerializableObject {
    private static final long serialVersionUID = -1377150719658455893L;

    @Nullable
    private final Integer scope;
    private final String name;

    public DefinedNameKey(@Nullable Integer scope, String name) {
        this.scope = scope;
        this.name = Objects.requireNonNull(name, "The name argument can not be null");
    }

    @Nullable
    public Integer getScope() {
        return scope;
    }

    public String getName() {
        return name;
    }

    public DefinedNameKey withScope(@Nullable Integer newScope) {
        return new DefinedNameKey(newScope, name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DefinedNameKey)) return false;
        DefinedNameKey that = (DefinedNameKey) o;
        // Scope must match exactly, and null matches only null; the name ignores case, so (2,
        // "Sales") equals (2, "SALES") but not (null, "Sales").
        return Objects.equals(scope, that.scope) && name.equalsIgnoreCase(that.name);
    }

    @Override
    public int hashCode() {
        // Hashes the upper-cased name in Locale.ROOT so keys that differ only in case share a
        // bucket, whatever the default locale.
        return Objects.hash(scope, name.toUpperCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        // Scope 3 and name "Rate" print as "3!Rate"; a workbook-wide name prints bare.
        return (scope == null ? "" : scope + "!") + name;
    }
}
