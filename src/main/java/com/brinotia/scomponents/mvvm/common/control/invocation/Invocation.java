package com.brinotia.scomponents.mvvm.common.control.invocation;

import com.brinotia.scomponents.mvvm.ViewKeys.LabelConverter;

import org.jetbrains.annotations.Nullable;

public class Invocation {

    @Nullable
    public final LabelConverter<?> target;

    @Nullable
    public final Object[] args;

    @Nullable
    public final Object value;

    public <TItem> Invocation(@Nullable LabelConverter<TItem> target, @Nullable TItem[] args, @Nullable TItem value) {
        this.target = target;
        this.args = args;
        this.value = value;
    }
}
