/*
 * Reports whether a popup may currently be dismissed.
 */
package com.brinotia.scomponents.mvvm.popup;

public interface DismissiblePopup {
    boolean isDismissible();
}
