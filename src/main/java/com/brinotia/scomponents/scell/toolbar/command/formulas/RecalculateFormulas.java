/*
 * Toolbar command that asks the current workbook's formulas service to recalculate. The
 * constructor supplies only the display names, and execute returns at once with a future for the
 * recalculation.
 */
package com.brinotia.scomponents.scell.toolbar.command.formulas;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

/**
 * Command for recalculation of formulas
 */
public class RecalculateFormulas extends AbstractScellCommand {

    public RecalculateFormulas(){
        super(new CommandUiData(Texts.RECALCULATE_FULL_NAME, Texts.RECALCULATE_SHORT_NAME));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data){
        // With no executor given, the recalculation runs on the common ForkJoin pool rather than
        // the FX thread, and the returned future completes when it ends or fails.
        return CompletableFuture.runAsync(() -> {
           data.getCustom().getWorkbook().getFormulasService().recalculate();
        });
    }
}
