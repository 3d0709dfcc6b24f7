/*
 * Lets a caller set the conditions a popup checks for its OK and Cancel actions.
 */
package com.brinotia.scomponents.mvvm.popup;

import java.util.function.Supplier;

public interface PopupControls {
    void setOkCondition(Supplier<Boolean> okCondition);

    void setCancelCondition(Supplier<Boolean> cancelCondition);
}
