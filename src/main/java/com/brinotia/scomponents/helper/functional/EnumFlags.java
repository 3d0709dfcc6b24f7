/*
 * Keeps an on/off flag for each constant of an enum that implements FlagEnum, in a HashMap where a
 * missing entry reads as unset. The mutators return the same instance so calls can be chained, and
 * setAllValues turns on every constant in the array given to the constructor.
 */
package com.brinotia.scomponents.helper.functional;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EnumFlags<TEnum extends Enum<?> & EnumFlags.FlagEnum> {

    public interface FlagEnum {
    }

    private static final boolean debug = false;

    private final Map<TEnum, Boolean> flags = new HashMap<>();
    private final TEnum[] values;

    public EnumFlags(TEnum[] values) {
        this.values = values;
    }

    /**
     * A flag that was never touched and a flag that was explicitly unset both give false, because
     * a missing map entry is turned into false here.
     */
    public boolean isSet(TEnum flag) {
        Boolean result = this.flags.get(flag);
        if (result == null) {
            result = false;
        }
        return result;
    }

    public EnumFlags<TEnum> set(final TEnum flag) {
        this.flags.put(flag, true);
        return this;
    }

    @SafeVarargs
    public final EnumFlags<TEnum> setAll(TEnum... flags) {
        Arrays.stream(flags)
                .forEach(this::set);

        return this;
    }

    public EnumFlags<TEnum> unset(TEnum flag) {
        this.flags.put(flag, false);
        return this;
    }

    @SafeVarargs
    public final EnumFlags<TEnum> unsetAll(TEnum... flags) {
        Arrays.stream(flags)
                .forEach(this::unset);

        return this;
    }

    public void setAllValues() {
        Arrays.stream(this.values)
                .forEach(this::set);
    }

}
