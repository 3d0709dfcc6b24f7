/*
 * Lays out the text-contains rule pane in a BorderPane. The type combo box goes at the top, the
 * text input sits in a horizontal box in the centre, and the font style toolbar goes at the
 * bottom. The three child views are fetched by the view model's Views keys and only positioned
 * here, with no behaviour attached.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.view;

import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.view.FontStyleToolbarView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.model.TextContainsType;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.viewmodel.TextContainsRuleFormViewModel;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.common.control.selection.view.ComboBoxView;
import com.brinotia.scomponents.mvvm.common.control.textfield.view.TextFieldView;

import java.util.Map;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

public class TextContainsRuleFormView extends PaneView<TextContainsRuleFormViewModel, BorderPane> {

    private ComboBoxView<TextContainsType> typeComboBoxView;
    private TextFieldView textInputView;
    private FontStyleToolbarView fontToolbar;

    public TextContainsRuleFormView( TextContainsRuleFormViewModel viewModel, Map<? extends DisabledMarker, ViewModelHolder<? extends ViewModelContract, ? extends Node>> views ) {
        super( viewModel, views );
    }

    /**
     * Each getView call casts to the expected view type, so the views map must hold a view of that
     * type under each of the three keys.
     */
    @Override
    protected void initRegion() {
        typeComboBoxView = (ComboBoxView<TextContainsType>) getView( TextContainsRuleFormViewModel.Views.TYPE_COMBOBOX );
        textInputView = (TextFieldView) getView( TextContainsRuleFormViewModel.Views.VALUE_INPUT );
        fontToolbar = (FontStyleToolbarView) getView( TextContainsRuleFormViewModel.Views.FONT_STYLE_TOOLBAR );

        getNode().setTop( typeComboBoxView.getNode() );

        // Insets run top, right, bottom, left: 10 pixels above, below and to the left of the combo
        // box, none to the right.
        BorderPane.setMargin( typeComboBoxView.getNode(), new Insets( 10, 0, 10, 10 ) );

        // Holds only the text field now; the 10-pixel spacing applies once more nodes are added
        // beside it.
        final HBox centralPane = new HBox();
        centralPane.setSpacing( 10 );
        centralPane.getChildren().addAll( textInputView.getNode() );

        BorderPane.setMargin( centralPane, new Insets( 10, 0, 0, 10 ) );
        getNode().setCenter( centralPane );

        // The toolbar gets a top and left margin of 10 but no bottom margin.
        BorderPane.setMargin( fontToolbar.getNode(), new Insets( 10, 0, 0, 10 ) );
        getNode().setBottom( fontToolbar.getNode() );
    }

    /**
     * Supplies the BorderPane that initRegion fills through getNode().
     */
    @Override
    protected BorderPane createRootNode() {
        return new BorderPane();
    }

}
