package com.brinotia.scomponents.mvvm.events.view;

//состояние всех модификаторов
public class ModifierState {
    public final boolean ctrl;
    public final boolean alt;
    public final boolean shift;
    public final boolean meta;

    public ModifierState(boolean ctrl, boolean alt, boolean shift, boolean meta) {
        this.ctrl = ctrl;
        this.alt = alt;
        this.shift = shift;
        this.meta = meta;
    }

    public boolean isAnyPressed() {
        return meta || ctrl || alt || shift;
    }
}
