/*
 * Two request types share four nullable sides through the abstract InsetsRequest, and subscribers
 * tell them apart by exact class.
 */
package com.brinotia.scomponents.mvvm.events.view.request;

import com.brinotia.scomponents.mvvm.events.Event2;

/** Requests that set insets of a region root node; a null side keeps its current value. */
public final class InsetsRequests {

    /**
     * Private, so the class only groups nested types.
     */
    private InsetsRequests() {
    }

    /**
     * Sides follow the constructor order of top, right, bottom, left, clockwise from the top; each
     * is a boxed Double so it can be null.
     */
    public abstract static class InsetsRequest extends Event2 {
        public final Double top;
        public final Double right;
        public final Double bottom;
        public final Double left;

        protected InsetsRequest(Double top, Double right, Double bottom, Double left) {
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.left = left;
        }
    }

    public static final class PaddingRequest extends InsetsRequest {
        public PaddingRequest(Double top, Double right, Double bottom, Double left) {
            super(top, right, bottom, left);
        }
    }

    /**
     * Same sides as PaddingRequest, but a distinct class, so subscribers of padding do not receive
     * it.
     */
    public static final class OpaqueInsetsRequest extends InsetsRequest {
        public OpaqueInsetsRequest(Double top, Double right, Double bottom, Double left) {
            super(top, right, bottom, left);
        }
    }
}
