/*
 * Lays out the conditional formatting rule editor: a rule type selector at the top, a container
 * holding every rule type's form in the center, and a style preview at the bottom. All the forms
 * sit in one HBox, and only the one that matches the chosen RuleTypes value is visible and
 * managed. That choice is applied once when the region is built, and again whenever a
 * ToggleRuleFormRequest arrives on the view model's event manager.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.view;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.view.CalculatedStyleFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.view.CellValueFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.view.ColorScaleFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.databar.view.DataBarRuleFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.formula.view.FormulaRuleFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.ToggleRuleFormRequest;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.RuleTypes;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.viewmodel.CfFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.view.TextContainsRuleFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.top10.view.Top10RuleFormView;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.common.control.rectangle.view.RectangleView;
import com.brinotia.scomponents.mvvm.common.control.selection.view.ComboBoxView;
import com.brinotia.scomponents.mvvm.common.control.checkbox.view.CheckBoxView;
import com.brinotia.scomponents.mvvm.common.control.invocation.SelectionViewModel;
import com.brinotia.scomponents.mvvm.common.control.text.TextView;

import java.util.Arrays;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;

public class CfFormView extends PaneView<CfFormViewModel, BorderPane> {
    public CfFormView(CfFormViewModel viewModel, Map<? extends DisabledMarker, ViewModelHolder<? extends ViewModelContract, ? extends Node>> disabledViews) {
        super(viewModel, disabledViews);
    }

    /**
     * Builds the three regions of the root BorderPane from child views looked up by
     * CfFormViewModel.Views keys, then wires up switching between the rule forms.
     */
    @Override
    protected void initRegion() {
        HBox ruleTypeSelectBox = new HBox();
        ruleTypeSelectBox.setAlignment(Pos.CENTER_LEFT);
        ruleTypeSelectBox.setSpacing(10);
        // Insets are ordered top, right, bottom, left, so the margin is 10 px on every side except
        // the right.
        BorderPane.setMargin(ruleTypeSelectBox, new Insets(10, 0, 10, 10));

        TextView ruleTypeSelectLabel = getView(CfFormViewModel.Views.RULE_TYPE_LABEL);
        // Its view model is cast to SelectionViewModel of RuleTypes further down to read the first
        // selection.
        ComboBoxView ruleTypeSelect = getView(CfFormViewModel.Views.RULE_TYPE);
        ruleTypeSelectBox.getChildren().addAll(ruleTypeSelectLabel.getNode(), ruleTypeSelect.getNode());

        CheckBoxView stopIfTrueInput = getView(CfFormViewModel.Views.STOP_IF_TRUE_CHECK_BOX);
        HBox.setMargin(stopIfTrueInput.getNode(), new Insets(10, 10, 10, 10));
        stopIfTrueInput.getNode().setAlignment(Pos.CENTER_LEFT);

        // One HBox holds all ten forms; hidden forms are also unmanaged, so they take no space and
        // only the visible form affects the layout.
        HBox ruleConfigContainer = new HBox();
        ruleConfigContainer.setAlignment(Pos.CENTER_LEFT);

        ColorScaleFormView colorScaleForm = getView(CfFormViewModel.Views.COLOR_SCALE_PANE);
        DataBarRuleFormView dataBarRuleForm = getView(CfFormViewModel.Views.DATA_BAR_PANE);
        CellValueFormView cellValuePaneForm = getView(CfFormViewModel.Views.CELL_VALUE_PANE);
        // Average, unique, blanks and date rules share the CalculatedStyleFormView type, looked up
        // under four different keys.
        CalculatedStyleFormView averagePaneForm = getView(CfFormViewModel.Views.AVERAGE_PANE);
        CalculatedStyleFormView uniquePaneForm = getView(CfFormViewModel.Views.UNIQUE_PANE);
        CalculatedStyleFormView blanksPaneForm = getView(CfFormViewModel.Views.BLANKS_PANE);
        CalculatedStyleFormView datePaneForm = getView(CfFormViewModel.Views.DATE_PANE);
        TextContainsRuleFormView specificTextPaneForm = getView(CfFormViewModel.Views.SPECIFIC_TEXT_PANE);
        FormulaRuleFormView formulaPaneForm = getView(CfFormViewModel.Views.FORMULA_PANE);
        Top10RuleFormView top10PaneForm = getView(CfFormViewModel.Views.TOP_10_PANE);

        // Every RuleTypes constant's pane must be added here, because showView only toggles
        // existing nodes by key and never adds them; a new rule type needs both an enum constant
        // and an entry in this list.
        ruleConfigContainer.getChildren().addAll(
                colorScaleForm.getNode(),
                dataBarRuleForm.getNode(),
                cellValuePaneForm.getNode(),
                averagePaneForm.getNode(),
                uniquePaneForm.getNode(),
                blanksPaneForm.getNode(),
                datePaneForm.getNode(),
                specificTextPaneForm.getNode(),
                formulaPaneForm.getNode(),
                top10PaneForm.getNode()
        );

        RectangleView previewBorderRectangle = getView(CfFormViewModel.Views.PREVIEW_RECT);
        TextView previewLabel = getView(CfFormViewModel.Views.PREVIEW_LABEL);
        TextView previewTextStyleLabel = getView(CfFormViewModel.Views.PREVIEW_TEXT_STYLE_LABEL);

        // A StackPane centers its children by default, so the style label is drawn in the middle
        // of the border rectangle.
        StackPane previewPaneContainer = new StackPane();
        Rectangle previewBorder = previewBorderRectangle.getNode();
        previewPaneContainer.getChildren().addAll(previewBorder, previewTextStyleLabel.getNode());
        // The preview box has a fixed size of 400 by 60 px, whatever the length of the label on
        // top of it.
        previewBorder.setWidth(400);
        previewBorder.setHeight(60);
        BorderPane.setAlignment(previewBorder, Pos.CENTER);

        VBox stylePaneContainer = new VBox(previewLabel.getNode());
        stylePaneContainer.setAlignment(Pos.CENTER);


        // Preview row: the caption on the left and the styled sample on the right, aligned to the
        // bottom with 10 px gaps.
        HBox previewPane = new HBox();
        previewPane.setSpacing(10);
        BorderPane.setMargin(previewPane, new Insets(10, 10, 10, 10));
        previewPane.setAlignment(Pos.BOTTOM_CENTER);

        previewPane.getChildren().addAll(stylePaneContainer, previewPaneContainer);

        // The selector row goes at the top, the rule forms in the center and the preview at the
        // bottom.
        getNode().setTop(ruleTypeSelectBox);
        getNode().setCenter(ruleConfigContainer);
        getNode().setBottom(previewPane);


        // Each ToggleRuleFormRequest on the view model's event manager switches the visible form
        // to the rule type that the event carries.
        getViewModel().getEventManager().subscribe(ToggleRuleFormRequest.class, (event) -> showView(event.getNewRuleType()));
        // Applies the combo box's current selection at once, so the shown form matches before any
        // event arrives; a selection must exist, since showView dereferences the rule type.
        showView(((SelectionViewModel<RuleTypes>) ruleTypeSelect.getViewModel()).getSelected());
    }

    // Shows only the form of the given rule type and hides all others
    private void showView(RuleTypes newRuleType) {
        // Hides every other type first and then shows the chosen one, so with ten types this makes
        // nine hide calls and one show call.
        Arrays.stream(RuleTypes.values())
                .filter(r -> r != newRuleType)
                .forEach(r -> setNodeOperability(r, false));
        setNodeOperability(newRuleType, true);
    }

    /**
     * Managed and visible are set together: visibility alone would hide the form but still reserve
     * its space in the HBox.
     */
    private void setNodeOperability(RuleTypes ruleType, boolean value) {
        Node ruleNode = (Node) getView(ruleType.getViewType()).getNode();
        ruleNode.setManaged(value);
        ruleNode.setVisible(value);
    }

    /**
     * With min and max both set to 316 px, switching between forms of different heights never
     * changes the root's height.
     */
    @Override
    protected BorderPane createRootNode() {
        BorderPane root = new BorderPane();
        root.setMinHeight(316);
        root.setMaxHeight(316);
        return root;
    }
}
