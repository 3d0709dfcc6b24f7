/*
 * Links each size kind (min, max and pref) to the request flag that enables it. A size value is
 * written through a PropertySetters lookup only when that flag is set. Each constant passes itself
 * as the SetterKey, so a setter map keyed by FxSizeType picks the width or height setter for that
 * kind.
 */
package com.brinotia.scomponents.helper.functional;

import com.brinotia.scomponents.mvvm.events.view.request.RootNodeSetSizesRequest;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

public enum FxSizeType implements PropertySetters.SetterKey {

    MIN(RootNodeSetSizesRequest.MinMaxPrefFlags.SET_MIN),
    MAX(RootNodeSetSizesRequest.MinMaxPrefFlags.SET_MAX),
    PREF(RootNodeSetSizesRequest.MinMaxPrefFlags.SET_PREF);

    private final BiFunction<PropertySetters<Object, ?>, Object, Consumer<?>> consumer =
            (PropertySetters<Object, ?> consumersSource, Object owner) -> consumersSource.consumerFor(FxSizeType.this, owner);

    private final Function<EnumFlags<RootNodeSetSizesRequest.MinMaxPrefFlags>, Boolean> flagExtractor;

    FxSizeType(RootNodeSetSizesRequest.MinMaxPrefFlags flagToCheck) {
        // Captures the constructor's flag so that isSet is checked against it later; for example,
        // PREF always tests SET_PREF.
        this.flagExtractor = c -> c.isSet(flagToCheck);
    }


    @SuppressWarnings("unchecked")
    private <TOwner, TValue> Consumer<TValue> getConsumer(PropertySetters<TOwner, TValue> setter, TOwner owner) {
        return (Consumer<TValue>) consumer.apply((PropertySetters<Object, ?>) setter, owner);
    }

    public <TOwner, TValue> void setSizeIfFlag(PropertySetters<TOwner, TValue> setter, TOwner owner, EnumFlags<RootNodeSetSizesRequest.MinMaxPrefFlags> flags, TValue value) {
        // Both conditions are required: a null value leaves the property untouched even when the
        // flag is set, and an unset flag skips a non-null value.
        if (Boolean.TRUE.equals(this.flagExtractor.apply(flags)) && value != null) {
            this.getConsumer(setter, owner).accept(value);
        }
    }

}
