package com.brinotia.scomponents.toolbox.command;

/**
 * What a command gets when it runs: the caller's custom context and the value the control produced
 * (the selected state of a toggle, the chosen combo box item or color, the chosen command of a toggle group).
 */
public interface ICommandParameter<TCustom> {

    TCustom getCustom();

    <TResult> TResult getResult();

    /** Tells the control that the command did not take place, so that it shows its previous state again. */
    void cancelExecution();

    boolean isExecutionCancelled();
}
