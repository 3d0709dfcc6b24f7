/*
 * Implements Toggle with an AtomicBoolean that enable and disable set; it starts true unless the
 * constructor is given a value.
 */
package com.brinotia.scomponents.profiling;

import java.util.concurrent.atomic.AtomicBoolean;

public class ToggleFlag implements Toggle {
    private final AtomicBoolean enabled;

    public ToggleFlag() {
        this.enabled = new AtomicBoolean(true);
    }

    public ToggleFlag(boolean enabled) {
        this.enabled = new AtomicBoolean(enabled);
    }

    @Override
    public void enable() {
        enabled.set(true);
    }

    @Override
    public void disable() {
        enabled.set(false);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
