/*
 * Immutable snapshot of the four modifier flags, with shortcut derived from them per platform.
 */
package com.brinotia.scomponents.mvvm.events.view;

//состояние всех модификаторов
public class ModifierState {
    /**
     * Read once at class load; a missing os.name falls back to empty and counts as not macOS.
     */
    private static final boolean IS_MAC = System.getProperty("os.name", "").toLowerCase().startsWith("mac");

    public final boolean ctrl;
    public final boolean alt;
    public final boolean shift;
    public final boolean meta;
    /** The platform's shortcut modifier: meta on macOS, control elsewhere. */
    public final boolean shortcut;

    public ModifierState(boolean ctrl, boolean alt, boolean shift, boolean meta) {
        this.ctrl = ctrl;
        this.alt = alt;
        this.shift = shift;
        this.meta = meta;
        this.shortcut = IS_MAC ? meta : ctrl;
    }

    /**
     * shortcut is left out because it always copies ctrl or meta.
     */
    public boolean isAnyPressed() {
        return meta || ctrl || alt || shift;
    }
}
