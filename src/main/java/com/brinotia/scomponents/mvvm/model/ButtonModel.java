package com.brinotia.scomponents.mvvm.model;

import com.brinotia.scomponents.mvvm.common.InputViewModel;

/**
 * View model of a button: its title and tooltip come from the options, a press posts {@code ResetEvent}.
 */
public class ButtonModel extends InputViewModel {

    /**
     * Adds nothing to InputViewModel; the options are passed on unchanged.
     */
    public ButtonModel(InputOptions options) {
        super(options);
    }
}
