package com.brinotia.scell.common.fx.functional.insets;

import java.util.function.BiConsumer;
import java.util.function.Function;

import javafx.geometry.Insets;
import javafx.scene.layout.Region;

/** Reads and writes one kind of insets of a region. */
public enum RegionInsetsSetters {
    PADDING(Region::getPadding, Region::setPadding),
    OPAQUE_INSETS(Region::getOpaqueInsets, Region::setOpaqueInsets);

    private final Function<Region, Insets> getter;
    private final BiConsumer<Region, Insets> setter;

    RegionInsetsSetters(Function<Region, Insets> getter, BiConsumer<Region, Insets> setter) {
        this.getter = getter;
        this.setter = setter;
    }

    public Insets get(Region region) {
        Insets insets = getter.apply(region);
        return insets == null ? Insets.EMPTY : insets;
    }

    public void set(Region region, Insets insets) {
        setter.accept(region, insets);
    }
}
