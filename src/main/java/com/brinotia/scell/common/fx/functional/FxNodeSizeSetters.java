package com.brinotia.scell.common.fx.functional;

import com.brinotia.scomponents.helper.functional.FxSizeType;
import com.brinotia.scomponents.helper.functional.PropertySetters;
import com.brinotia.scomponents.helper.functional.SizeSetters;

import java.util.Map;
import java.util.function.BiConsumer;

import javafx.scene.layout.Region;

/** The min, max and pref size setters of the JavaFX node types. */
public enum FxNodeSizeSetters implements SizeSetters {
    REGION(
            new PropertySetters.SetterMap<Region, Double>(Map.<FxSizeType, BiConsumer<Region, Double>>of(
                    FxSizeType.MIN, Region::setMinWidth,
                    FxSizeType.MAX, Region::setMaxWidth,
                    FxSizeType.PREF, Region::setPrefWidth)),
            new PropertySetters.SetterMap<Region, Double>(Map.<FxSizeType, BiConsumer<Region, Double>>of(
                    FxSizeType.MIN, Region::setMinHeight,
                    FxSizeType.MAX, Region::setMaxHeight,
                    FxSizeType.PREF, Region::setPrefHeight)));

    private final PropertySetters<?, ?> widthSetters;
    private final PropertySetters<?, ?> heightSetters;

    FxNodeSizeSetters(PropertySetters<?, ?> widthSetters, PropertySetters<?, ?> heightSetters) {
        this.widthSetters = widthSetters;
        this.heightSetters = heightSetters;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <TOwner, TValue> PropertySetters<TOwner, TValue> getWidthSetters() {
        return (PropertySetters<TOwner, TValue>) widthSetters;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <TOwner, TValue> PropertySetters<TOwner, TValue> getHeightSetters() {
        return (PropertySetters<TOwner, TValue>) heightSetters;
    }
}
