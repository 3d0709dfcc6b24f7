/*
 * Hands out a popup's controls together with its dismissible state.
 */
package com.brinotia.scomponents.mvvm.popup;

public interface PopupControlsProvider {
    PopupControls getPopupControls();

    DismissiblePopup getDismissiblePopup();
}
