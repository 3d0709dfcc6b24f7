package com.brinotia.scomponents.toolbox.command;

public class CommandParameter<TCustom> implements ICommandParameter<TCustom> {
    private final TCustom custom;
    private final Object result;
    private volatile boolean cancelled;

    public CommandParameter(TCustom custom, Object result) {
        this.custom = custom;
        this.result = result;
    }

    @Override
    public TCustom getCustom() {
        return custom;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <TResult> TResult getResult() {
        return (TResult) result;
    }

    @Override
    public void cancelExecution() {
        cancelled = true;
    }

    @Override
    public boolean isExecutionCancelled() {
        return cancelled;
    }
}
