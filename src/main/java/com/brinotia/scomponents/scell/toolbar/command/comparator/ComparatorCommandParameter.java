/*
 * Carries what each comparator command receives when it runs: the custom parameter for the
 * left-hand sheet and the shared ComparatorStorage.
 */
package com.brinotia.scomponents.scell.toolbar.command.comparator;

import com.brinotia.scomponents.scell.api.fx.control.comparator.IDiffController;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.comparator.utils.ComparatorStorage;

import javafx.scene.Node;

public class ComparatorCommandParameter {
    /**
     * Parameter for the left-hand sheet; OpenFileToCompare and SetReadOnly reach the left sheet
     * through it.
     */
    private final CommandCustomParameter leftApi;

    private final ComparatorStorage comparatorStorage;

    public ComparatorCommandParameter(CommandCustomParameter commandCustomParameter, ComparatorStorage comparator) {
        this.leftApi = commandCustomParameter;
        this.comparatorStorage = comparator;
    }

    public CommandCustomParameter getLeftApi() {
        return leftApi;
    }

    /**
     * Reads through the storage on every call, so a command sees whichever diff controller the
     * storage holds at that moment.
     */
    public IDiffController<Node> getDiffController() {
        return comparatorStorage.getDiffController();
    }

    public ComparatorStorage getComparatorStorage() {
        return comparatorStorage;
    }


}
