/*
 * Minimal view-model contract: an event manager for exchanging events with the view, plus a
 * read-only switch.
 */
package com.brinotia.scomponents.mvvm;

import com.brinotia.scomponents.mvvm.events.EventManager2;

public interface ViewModelContract {

    /* ################################################################################################################################################### */
    /* #                                                                       PUBLIC                                                                    # */
    /* ################################################################################################################################################### */

    EventManager2 getEventManager();
    /**
     * ViewModelAbstract implements this by updating its key bindings and posting a ReadOnlyEvent.
     */
    void setReadOnly(boolean state);
}
