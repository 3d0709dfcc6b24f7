/*
 * Lays out the formula rule form: a caption above a text field, stacked in a VBox in the center of
 * a BorderPane, with the font style toolbar along the bottom. Child views are looked up in the
 * constructor's map by FormulaRuleFormViewModel.Views keys.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.formula.view;

import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.view.FontStyleToolbarView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.formula.viewmodel.FormulaRuleFormViewModel;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.common.control.text.TextView;
import com.brinotia.scomponents.mvvm.common.control.textfield.view.TextFieldView;

import java.util.Map;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

public class FormulaRuleFormView extends PaneView<FormulaRuleFormViewModel, BorderPane> {

    public FormulaRuleFormView(FormulaRuleFormViewModel viewModel, Map<? extends DisabledMarker, ViewModelHolder<? extends ViewModelContract, ? extends Node>> views) {
        super(viewModel, views);
    }

    @Override
    protected void initRegion() {
        TextView text = getView(FormulaRuleFormViewModel.Views.TEXT);
        TextFieldView valueInput = getView(FormulaRuleFormViewModel.Views.VALUE_INPUT);
        FontStyleToolbarView fontStyleToolbar = getView(FormulaRuleFormViewModel.Views.FONT_STYLE_TOOLBAR);

        // VBox.setMargin and BorderPane.setMargin store a constraint on the node that its parent
        // pane reads, so the margins take effect once the nodes are added below. Each node gets 10
        // above and 10 on the left.
        VBox.setMargin(text.getNode(), new Insets(10, 0, 0, 10));
        VBox.setMargin(valueInput.getNode(), new Insets(10, 0, 0, 10));
        BorderPane.setMargin(fontStyleToolbar.getNode(), new Insets(10, 0, 0, 10));

        VBox container = new VBox(text.getNode(), valueInput.getNode());
        getNode().setCenter(container);
        getNode().setBottom(fontStyleToolbar.getNode());
    }

    @Override
    protected BorderPane createRootNode() {
        // This pane is the root that initRegion fills through getNode().
        return new BorderPane();
    }
}
