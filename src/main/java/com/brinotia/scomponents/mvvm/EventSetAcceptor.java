/*
 * Declares a callback that receives a set of view-model event kinds.
 */
package com.brinotia.scomponents.mvvm;

import java.util.Set;

public interface EventSetAcceptor {
    void acceptEvents(Set<ViewModelAbstract.Events> events);
}
