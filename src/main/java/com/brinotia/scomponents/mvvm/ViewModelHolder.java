/*
 * Pairs a view model with the node it drives, both typed by the implementer.
 */
package com.brinotia.scomponents.mvvm;

public interface ViewModelHolder <TViewModel extends ViewModelContract, TParent> {
    TViewModel getViewModel();
    TParent getNode();
}
