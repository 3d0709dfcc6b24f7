package com.brinotia.scomponents.mvvm.events.view.request;

import com.brinotia.scomponents.helper.functional.EnumFlags;
import com.brinotia.scomponents.mvvm.events.Event2;

/**
 * Asks the view to size its root node. A null size is left as it is. Which of the min, max and pref sizes are set
 * is given by the flags; {@link #build()} sets all three (an absolute size) when none was chosen.
 */
public final class RootNodeSetSizesRequest extends Event2 {

    public enum MinMaxPrefFlags implements EnumFlags.FlagEnum {
        SET_MIN, SET_MAX, SET_PREF
    }

    public final Double width;
    public final Double height;
    public final EnumFlags<MinMaxPrefFlags> flags = new EnumFlags<>(MinMaxPrefFlags.values());

    public RootNodeSetSizesRequest(Double width, Double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Call this after choosing flags: it fills them in only when none is set, and returns this for
     * chaining.
     */
    public RootNodeSetSizesRequest build() {
        // Chosen flags are kept as they are; only a request with none set gets all three.
        if (!flags.isSet(MinMaxPrefFlags.SET_MIN) && !flags.isSet(MinMaxPrefFlags.SET_MAX) && !flags.isSet(MinMaxPrefFlags.SET_PREF)) {
            flags.setAllValues();
        }
        return this;
    }
}
