/*
 * Lays out the form of the style-only rules inside a BorderPane. The type combo box sits in an
 * HBox in the center, and the font style toolbar's own HBox forms the bottom. Both views come from
 * the map passed to the constructor and are looked up by CalculatedStyleFormViewModel.Views keys.
 * Each row is aligned to the left middle and padded by 10 on the top and left.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.view;

import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.view.FontStyleToolbarView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.viewmodel.CalculatedStyleFormViewModel;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.common.control.selection.view.ComboBoxView;

import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

/**
 * The form of the rules that only pick a kind and a style: average, unique, dates, blanks and errors.
 */
public class CalculatedStyleFormView extends PaneView<CalculatedStyleFormViewModel, BorderPane> {

    /**
     * The views map must hold a ComboBoxView under TYPE_COMBO_BOX and a FontStyleToolbarView under
     * FONT_STYLE_TOOLBAR. initRegion casts to those types and fails otherwise.
     */
    public CalculatedStyleFormView(
            final CalculatedStyleFormViewModel viewModel,
            final Map<? extends DisabledMarker, ViewModelHolder<? extends ViewModelContract, ? extends Node>> views
    ) {
        super(viewModel, views);
    }

    @Override
    protected void initRegion() {
        ComboBoxView<?> typeComboBoxView = (ComboBoxView<?>) getView(CalculatedStyleFormViewModel.Views.TYPE_COMBO_BOX);
        FontStyleToolbarView fontToolbarView = (FontStyleToolbarView) getView(CalculatedStyleFormViewModel.Views.FONT_STYLE_TOOLBAR);

        HBox formRegion = new HBox(typeComboBoxView.getNode());
        formRegion.setAlignment(Pos.CENTER_LEFT);
        // The Insets arguments run top, right, bottom, left, so only the top and left edges get a
        // 10 gap.
        formRegion.setPadding(new Insets(10d, 0.0d, 0.0d, 10d));

        // The toolbar's own node is reused as the bottom row, so the alignment and padding set
        // here change that node itself.
        HBox styleRegion = fontToolbarView.getNode();
        styleRegion.setAlignment(Pos.CENTER_LEFT);
        styleRegion.setPadding(new Insets(10d, 0.0d, 0.0d, 10d));

        // In a BorderPane the center takes the space left over, while the bottom gets its
        // preferred height.
        getNode().setCenter(formRegion);
        getNode().setBottom(styleRegion);
    }

    @Override
    protected BorderPane createRootNode() {
        return new BorderPane();
    }
}
