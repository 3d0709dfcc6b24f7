package com.brinotia.scomponents.mvvm.events.view.request;

import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.events.Event2;

/** Asks the view to show its root node in the error state described by the settings. */
public final class ErrorStateRequest extends Event2 {
    public final ViewModelAbstract.Validator2.ValidationSettings settings;

    public ErrorStateRequest(ViewModelAbstract.Validator2.ValidationSettings settings) {
        // Has no no-argument constructor, so post(Class) rejects it; post an instance with its
        // settings.
        this.settings = settings;
    }
}
