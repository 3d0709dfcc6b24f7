/*
 * Opens the formula options form in a fixed-size, application-modal window over the given owner.
 * The form receives this stage so its accept and cancel buttons can close it.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.formulas;

import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.control.ITranslatedText;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

public class SetFormulaOptionDialog extends Stage {

    public SetFormulaOptionDialog(IWorkbook workbook, Window ownerWindow) {
        super.setTitle(Texts.SET_FORMULA_OPTIONS.getText(ITranslatedText.Language.ENGLISH));
        super.initModality(Modality.APPLICATION_MODAL);
        super.setResizable(false);
        // The owner must be set before the stage is shown; modality then blocks input to all other
        // application windows.
        initOwner(ownerWindow);

        FormulasOptionsView root = new FormulasOptionsView(workbook, this);
        root.setSpacing(20.0D);
        root.setPadding(new Insets(5.0D, 5.0D, 5.0D, 5.0D));
        root.setAlignment(Pos.CENTER_RIGHT);
        // The scene has a fixed size of 160 by 120, and the stage cannot be resized.
        Scene scene = new Scene(root, 160.0D, 120D);

        super.setScene(scene);
    }
}
