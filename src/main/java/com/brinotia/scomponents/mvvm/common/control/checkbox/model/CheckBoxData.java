/*
 * Immutable pair of a starting checked state and label text, from which a checkbox view model
 * posts its first events.
 */
package com.brinotia.scomponents.mvvm.common.control.checkbox.model;

public class CheckBoxData {
    private final boolean checked;
    private final String text;

    public CheckBoxData(boolean checked, String text) {
        this.checked = checked;
        this.text = text;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getText() {
        return text;
    }
}
