/*
 * Pairs a computed value with a flag that marks the result as incomplete.
 */
package com.brinotia.scomponents.helper;

public class Result<TResult> {
    private final TResult value;
    private final boolean incomplete;

    public Result(TResult value, boolean incomplete) {
        this.value = value;
        this.incomplete = incomplete;
    }

    public TResult getValue() {
        return value;
    }

    public boolean isIncomplete() {
        return incomplete;
    }
}
