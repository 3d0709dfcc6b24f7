package com.brinotia.scomponents.mvvm;

/**
 * Types that name the child views of a composite view.
 */
public final class ViewKeys {

    /**
     * Holds only nested types; the private constructor prevents instances.
     */
    private ViewKeys() {
    }

    /**
     * Key of a child view in a composite view; the enums of child views ({@code Views}) implement it.
     */
    public interface DisabledMarker extends com.brinotia.scomponents.mvvm.common.DisabledMarker {
    }
}
