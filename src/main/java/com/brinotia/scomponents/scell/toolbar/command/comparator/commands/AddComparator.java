/*
 * Creates or removes the comparator according to the boolean result of a toggle, and records the
 * outcome in ComparatorStorage. Its UI data is tied to ComparatorStateChangedEvent, and it works
 * on the plain CommandCustomParameter, whose UI API builds the comparator.
 */
package com.brinotia.scomponents.scell.toolbar.command.comparator.commands;

import com.brinotia.scomponents.scell.api.fx.control.comparator.IComparatorConfig;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IDiffController;
import com.brinotia.scomponents.scell.api.fx.events.listeners.layout.ComparatorStateChangedEvent;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.command.comparator.utils.ComparatorStorage;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javafx.scene.Node;

public class AddComparator extends AbstractCommand<CommandCustomParameter> {
    private final ComparatorStorage comparatorStorage;

    public AddComparator(ComparatorStorage comparatorStorage) {
        super(new CommandUiData(Texts.ADD_COMPARATOR_FULL_NAME, Texts.ADD_COMPARATOR_SHORT_NAME, ComparatorStateChangedEvent.class, null));
        this.comparatorStorage = comparatorStorage;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        // Only a result equal to Boolean.TRUE creates a comparator; FALSE or any other value takes
        // the removal path.
        boolean add = data.getResult().equals(Boolean.TRUE);

        if (add) {
            IComparatorConfig comparatorConfig = comparatorStorage.getComparatorConfig();

            Consumer<IComparatorConfig> configConsumer = null;

            // With a stored config, its automatic-compare flag and both sync flags are copied onto
            // the new comparator's config. Without one, the consumer stays null and
            // createComparator receives no settings to apply.
            if (comparatorConfig != null) {
                configConsumer = config -> config
                        .compareAutomatically(comparatorConfig.isCompareAutomatically())
                        .syncSelectionChange(comparatorConfig.isSyncSelectionsNavigation())
                        .syncSpreadsheetChange(comparatorConfig.isSyncSpreadsheetsNavigation())
                ;
            }

            // The controller returned by the UI API becomes the storage's diff controller, which
            // the comparator commands later read through ComparatorCommandParameter.
            IDiffController<Node> result = data
                    .getCustom()
                    .getUiApi()
                    .createComparator(null, null, configConsumer);

            comparatorStorage.setDiffController(result);
        } else {
            // Removal stores null, the same step Exit performs.
            comparatorStorage.setDiffController(null);
        }

        return CompletableFuture.completedFuture(null);
    }
}
