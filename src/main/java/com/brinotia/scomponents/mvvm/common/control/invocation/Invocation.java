/*
 * Immutable holder for an optional LabelConverter target, an args array and a value. Every field
 * may be null.
 */
package com.brinotia.scomponents.mvvm.common.control.invocation;

import com.brinotia.scomponents.mvvm.common.LabelConverter;

import org.jetbrains.annotations.Nullable;

public class Invocation<TItem> {

    @Nullable
    public final LabelConverter<TItem> target;

    @Nullable
    public final TItem[] args;

    @Nullable
    public final TItem value;

    /**
     * Stores the three references as given, with no copying or checks.
     */
    public Invocation(@Nullable LabelConverter<TItem> target, @Nullable TItem[] args, @Nullable TItem value) {
        this.target = target;
        this.args = args;
        this.value = value;
    }
}
