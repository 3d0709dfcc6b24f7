/*
 * Lays out one conditional-formatting rule entry as a fixed 340-pixel-wide BorderPane: a 60×60
 * preview rectangle with sample text stacked over it, a column of title, address and stop-if-true
 * texts, and edit and delete buttons on the right. initRegion fetches the child views by the
 * CfRuleItemViewModel.Views keys and only arranges and sizes them here. Their text, colors and
 * button handling are set by the view model. createRootNode supplies the BorderPane that
 * initRegion later fills through getNode().
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.view;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.viewmodel.CfRuleItemViewModel;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.common.control.rectangle.view.RectangleView;
import com.brinotia.scomponents.mvvm.common.control.button.ButtonView;
import com.brinotia.scomponents.mvvm.common.control.text.TextView;

import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;

public class CfRuleItemView extends PaneView<CfRuleItemViewModel, BorderPane> {

    @SuppressWarnings("unused")
    public CfRuleItemView(
            CfRuleItemViewModel viewModel,
            Map<? extends DisabledMarker,
                    ViewModelHolder<? extends ViewModelContract,? extends Node>> viewMap) {
        super(viewModel, viewMap);
    }

    @Override
    protected void initRegion() {
        RectangleView previewRect = getView(CfRuleItemViewModel.Views.PREVIEW_RECT);
        TextView previewText = getView(CfRuleItemViewModel.Views.PREVIEW_TEXT);
        TextView ruleTitle = getView(CfRuleItemViewModel.Views.RULE_TITLE);
        TextView addressText = getView(CfRuleItemViewModel.Views.ADDRESS_TEXT);
        ButtonView deleteButton = getView(CfRuleItemViewModel.Views.DELETE_BUTTON);
        ButtonView editButton = getView(CfRuleItemViewModel.Views.EDIT_BUTTON);

        //rectangle preview
        StackPane rectContainer = new StackPane();
        // The preview node is cast to Rectangle so it can be sized. The text node is added second,
        // so the StackPane draws it over the rectangle.
        Rectangle backgroundRect = (Rectangle) previewRect.getNode();
        rectContainer.getChildren().addAll(
                backgroundRect,
                previewText.getNode()
        );
        // Matches the 60-pixel minimum height given to the details column below.
        backgroundRect.setWidth(60);
        backgroundRect.setHeight(60);

        //detailsText
        VBox detailsText = new VBox();
        detailsText.getChildren().add(ruleTitle.getNode());
        detailsText.getChildren().add(addressText.getNode());
        TextView stopIfTrueText = getView(CfRuleItemViewModel.Views.STOP_IF_TRUE_TEXT);
        detailsText.getChildren().add(stopIfTrueText.getNode());
        detailsText.setFillWidth(true);
        // An unbounded max width together with Hgrow ALWAYS lets the text column take whatever
        // horizontal space is left inside content.
        detailsText.setMaxWidth(Double.MAX_VALUE);
        detailsText.setMinHeight(60);
        HBox.setHgrow(detailsText, Priority.ALWAYS);

        //content container
        HBox content = new HBox(rectContainer, detailsText);
        content.setSpacing(10);
        content.setAlignment(Pos.CENTER_LEFT);


        //edit and delete buttons
        Button editBtn = (Button) editButton.getNode();
        Button delBtn = (Button) deleteButton.getNode();

        // Pinning min and max to the preferred width keeps the buttons from shrinking or
        // stretching with the row.
        editBtn.setMinWidth(Region.USE_PREF_SIZE);
        editBtn.setMaxWidth(Region.USE_PREF_SIZE);
        delBtn.setMinWidth(Region.USE_PREF_SIZE);
        delBtn.setMaxWidth(Region.USE_PREF_SIZE);

        HBox buttonsBox = new HBox(editBtn, delBtn);
        HBox.setHgrow(buttonsBox, Priority.NEVER);
        // Bottom alignment with 5 pixels of bottom padding sets the buttons along the lower edge
        // of the row, slightly lifted.
        buttonsBox.setAlignment(Pos.BOTTOM_LEFT);
        buttonsBox.setPadding(new Insets(0, 0, 5, 0));
        buttonsBox.setSpacing(10);

        // Content goes in the left slot and the buttons in the right one. The center stays empty,
        // so any spare width of the 340-pixel root falls between them.
        getNode().setLeft(content);
        getNode().setRight(buttonsBox);
    }

    @Override
    protected BorderPane createRootNode() {
    BorderPane rootNode = new BorderPane();
        // Equal min and max width fix every rule entry at 340 pixels, narrower than the list's
        // 370-pixel column.
        rootNode.setMinWidth(340);
        rootNode.setMaxWidth(340);

        return rootNode;
    }
}
