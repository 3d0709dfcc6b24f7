package com.brinotia.scomponents.helper;

public class Result<TResult> {
    private final TResult value;
    private final boolean success;

    public Result(TResult value, boolean success) {
        this.value = value;
        this.success = success;
    }

    public TResult getValue() {
        return value;
    }

    public boolean isSuccess() {
        return success;
    }
}
