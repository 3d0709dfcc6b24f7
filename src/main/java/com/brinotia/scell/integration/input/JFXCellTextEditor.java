package com.brinotia.scell.integration.input;

import com.brinotia.scell.integration.input.texteditorcontrol.TextEditorView;
import com.brinotia.scell.integration.input.texteditorcontrol.TextEditorViewModel;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.grid.GridViewModel;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

public class JFXCellTextEditor extends Pane {
    /**
     * Height reserved above the text editor for the cell address label.
     */
    public static final double ADDRESS_LABEL_HEIGHT = 20;

    private final Label addressLabel;

    private final TextEditorView textEditor;

    private final ISpreadsheetModelProvider provider;

    private final Node owner;

    public JFXCellTextEditor(ISpreadsheetModelProvider provider, Node owner, GridViewModel gridViewModel) {
        this.provider = provider;
        this.owner = owner;
        getStyleClass().add("scomponent-text-editor");

        addressLabel = new Label();
        // Min, pref and max are all pinned so layout cannot resize the label and move the editor
        // off its fixed offset.
        addressLabel.setMinHeight(ADDRESS_LABEL_HEIGHT);
        addressLabel.setPrefHeight(ADDRESS_LABEL_HEIGHT);
        addressLabel.setMaxHeight(ADDRESS_LABEL_HEIGHT);
        addressLabel.getStyleClass().add("scomponent-text-editor-address-label");
        updateAddressLabel();
        getChildren().add(addressLabel);

        textEditor = new TextEditorView(new TextEditorViewModel(provider, false, gridViewModel));
        // The editor sits directly below the label; setY relies on this same offset.
        textEditor.getNode().setLayoutY(ADDRESS_LABEL_HEIGHT);
        getChildren().add(textEditor.getNode());

        // The editor node follows this pane's visibility and cannot be shown or hidden on its own.
        textEditor.getNode().visibleProperty().bind(this.visibleProperty());
    }

    /**
     * Sets visibility status to  JFXCellEditor. Also sets focus if need to.
     * @param visible True if need make visible the editor. Otherwise false.
     * @param updateFocus True if need to set focus, otherwise false.
     */
    public void setVisible(boolean visible, boolean updateFocus) {
        this.setVisible(visible);
        if (updateFocus) {
            textEditor.getNode().requestFocus();
        }
        // The label is refreshed on every visibility change because the edited cell may have
        // changed.
        updateAddressLabel();
    }

    /**
     * Sets y coordinate for JFXCellEditor.
     * Note: the address label is placed above the given coordinate.
     * @param y coordinate.
     */
    public void setY(double y) {
        // Example: y = 100 puts the pane at 80, so the label fills 80–100 and the editor starts at
        // 100.
        setLayoutY(y - ADDRESS_LABEL_HEIGHT);
    }

    /**
     * Returns {@link TextEditorView}.
     * @return {@link TextEditorView}.
     */
    public TextEditorView getTextEditor() {
        return textEditor;
    }

    /**
     * Layout children.
     * Position and size all child nodes.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        updateAddressLabel();
    }

    /**
     * Updates address Label with an editing address.
     */
    private void updateAddressLabel() {
        // If no editor is found for the current user view, the label keeps its previous text.
        provider.getMediator().getEditors().findEditor(provider.getActualUserView()).ifPresent(editor ->
            addressLabel.setText(editor.getEditedCell().getAddress().toA1String()));
    }
}
