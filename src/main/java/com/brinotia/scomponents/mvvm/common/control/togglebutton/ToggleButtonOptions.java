/*
 * Title and tooltip text of a toggle button; the view skips the tooltip when it is null or empty.
 */
package com.brinotia.scomponents.mvvm.common.control.togglebutton;

public class ToggleButtonOptions {
    public final String title;
    public final String tooltip;

    public ToggleButtonOptions(String title, String tooltip) {
        this.title = title;
        this.tooltip = tooltip;
    }
}
