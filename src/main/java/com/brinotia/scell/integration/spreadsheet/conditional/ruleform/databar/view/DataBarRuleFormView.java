/*
 * Lays out the data bar rule form. The minimum and maximum edge-point editors sit side by side
 * across the top of a BorderPane, and a label with a color picker sits in the center below them.
 * Child views are fetched by the keys of DataBarRuleFormViewModel.Views, so every key the layout
 * reads must be present in the map given to the constructor.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.databar.view;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.view.CfEdgePointFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.databar.viewmodel.DataBarRuleFormViewModel;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.view.ColorPickerView;
import com.brinotia.scomponents.mvvm.common.control.text.TextView;

import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

public class DataBarRuleFormView extends PaneView<DataBarRuleFormViewModel, BorderPane> {
    /**
     * The map holds the child views that initRegion later fetches by key. Its wildcard bounds let
     * it hold any pairing of view-model and node.
     */
    public DataBarRuleFormView(DataBarRuleFormViewModel viewModel, Map<? extends DisabledMarker, ViewModelHolder<? extends ViewModelContract, ? extends Node>> views) {
        super(viewModel, views);
    }

    @Override
    protected void initRegion() {
        CfEdgePointFormView minValueChooser = getView(DataBarRuleFormViewModel.Views.MIN_PROPERTY_CHOOSER);
        CfEdgePointFormView maxValueChooser = getView(DataBarRuleFormViewModel.Views.MAX_PROPERTY_CHOOSER);

        TextView fillLabel = getView(DataBarRuleFormViewModel.Views.FILL_LABEL);
        ColorPickerView colorPicker = getView(DataBarRuleFormViewModel.Views.COLOR_PICKER);

        HBox minMaxNode = new HBox(minValueChooser.getNode(), maxValueChooser.getNode());
        minMaxNode.setAlignment(Pos.CENTER);
        minMaxNode.setSpacing(10);
        // Insets run top, right, bottom, left. This row gets 10 above, 30 below and 10 on the
        // left, which leaves extra room before the fill row.
        BorderPane.setMargin(minMaxNode, new Insets(10, 0, 30, 10));

        getNode().setTop(minMaxNode);

        HBox fillNode = new HBox(fillLabel.getNode(), colorPicker.getNode());
        // CENTER_LEFT keeps the label and picker against the left edge, unlike the centered
        // min/max row above it.
        fillNode.setAlignment(Pos.CENTER_LEFT);
        fillNode.setSpacing(10);
        BorderPane.setMargin(fillNode, new Insets(10, 0, 10, 10));

        getNode().setCenter(fillNode);
    }

    @Override
    protected BorderPane createRootNode() {
        return new BorderPane();
    }
}
