/*
 * Converts enum constants that implement LabeledEnum to and from their display labels, falling
 * back to the constant name when no label matches.
 */
package com.brinotia.scomponents.mvvm.common;

import org.jetbrains.annotations.Nullable;

public class EnumLabelConverter<TItem extends Enum<TItem> & EnumLabelConverter.LabeledEnum> implements LabelConverter<TItem> {

    private final Class<TItem> enumClass;

    public EnumLabelConverter(Class<TItem> enumClass) {
        this.enumClass = enumClass;
    }


    @Override
    public String toLabel(TItem item) {
        // A null item throws here, since the label is read from the item itself.
        return item.getLabel();
    }


    @Override
    public TItem fromLabel(String label) {
        // Scans the constants in declaration order and returns the first exact, case-sensitive
        // label match.
        for (TItem item : enumClass.getEnumConstants()) {
            if (label != null && label.equals(item.getLabel())) {
                return item;
            }
        }
        // Name fallback, for example "RED" for constant RED; null or unknown names end up as null.
        return valueOfOrNull(enumClass, label);
    }


    @Nullable
    private static <T extends Enum<T>> T valueOfOrNull(Class<T> enumClass, String name) {
        // Any exception, including the NullPointerException for a null name, is swallowed and
        // turned into null.
        try {
            return Enum.valueOf(enumClass, name);
        } catch (Exception e) {
            return null;
        }
    }


    public interface LabeledEnum {
        String getLabel();
    }
}
