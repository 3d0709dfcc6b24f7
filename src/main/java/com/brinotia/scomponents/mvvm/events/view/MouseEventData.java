/*
 * Immutable record of one mouse event's button, click, position and scroll data, carrying a
 * Runnable that fire runs.
 */
package com.brinotia.scomponents.mvvm.events.view;

public class MouseEventData {
    public final boolean altDown;
    public final boolean doubleClick;
    public final boolean popupTrigger;
    /**
     * This carries its own alt flag alongside altDown; the constructor takes both separately and
     * does not check that they agree.
     */
    public final ModifierState modifiers;
    public final int clickCount;
    public final double x;
    public final double y;
    public final double scrollDeltaX;
    public final double scrollDeltaY;
    public final double screenX;
    public final double screenY;
    public final MouseButton button;
    /**
     * Not exposed; fire is the only way to reach it.
     */
    private final Runnable action;

    public MouseEventData(MouseButton button, boolean altDown, boolean doubleClick, boolean popupTrigger, ModifierState modifiers, int clickCount, double x, double y, double scrollDeltaX, double scrollDeltaY, double screenX, double screenY, Runnable action) {
        this.button = button;
        this.altDown = altDown;
        this.doubleClick = doubleClick;
        this.popupTrigger = popupTrigger;
        this.modifiers = modifiers;
        this.clickCount = clickCount;
        this.x = x;
        this.y = y;
        this.scrollDeltaX = scrollDeltaX;
        this.scrollDeltaY = scrollDeltaY;
        this.screenX = screenX;
        this.screenY = screenY;
        this.action = action;
    }

    /**
     * Runs the stored action each time it is called; nothing records that it ran.
     */
    public void fire() {
        action.run();
    }

    public enum MouseButton {
        NONE,
        PRIMARY,
        MIDDLE,
        SECONDARY,

    }
}
