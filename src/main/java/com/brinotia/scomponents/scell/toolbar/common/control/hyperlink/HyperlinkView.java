/*
 * Lays out a one-row grid form for a hyperlink. It holds a type drop-down listing every
 * HyperlinkType by its string form, an address field, and Ok and Cancel buttons. Ok passes the
 * address text and the selected type, parsed back from its string, to the supplied action. Cancel
 * closes the window holding the view directly. setContent and setType let callers prefill the
 * form.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.hyperlink;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.scell.toolbar.common.control.FxHelper;

import java.util.Arrays;
import java.util.function.BiConsumer;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class HyperlinkView extends VBox {
    private final TextField hyperlinkField = new TextField();
    private final ComboBox<String> hyperlinkTypeDropdownMenu = new ComboBox<>();

    public HyperlinkView(BiConsumer<String, HyperlinkType> action) {
        FxHelper.setId(this.hyperlinkTypeDropdownMenu, "HYPERLINK_DIALOG_TYPE_MENU");
        Arrays.stream(HyperlinkType.values())
                .forEach(type -> this.hyperlinkTypeDropdownMenu.getItems().add(type.toString()));
        // Selecting the first type at the start means Ok has a type to parse even if the user
        // never touches the drop-down.
        this.hyperlinkTypeDropdownMenu.getSelectionModel().selectFirst();
        ButtonBar buttonBar = new ButtonBar();
        Text chooseHyperlinkType = new Text("Hyperlink type");
        Text address = new Text("Address");
        Button cancelButton = new Button("Cancel");
        cancelButton.setCancelButton(true);
        Button acceptButton = new Button("Ok");
        // As default button, Ok fires on Enter; as cancel button, Cancel fires on Escape.
        acceptButton.setDefaultButton(true);
        GridPane pane = new GridPane();
        this.hyperlinkField.setMinWidth(250.0D);
        this.hyperlinkField.setPrefWidth(250.0D);
        FxHelper.setId(this.hyperlinkField, "HYPERLINK_DIALOG_HYPERLINK_VALUE_EDITOR");
        pane.setAlignment(Pos.BASELINE_LEFT);
        pane.add(chooseHyperlinkType, 0, 0, 1, 1);
        pane.add(this.hyperlinkTypeDropdownMenu, 1, 0, 1, 1);
        pane.add(address, 2, 0, 1, 1);
        pane.add(this.hyperlinkField, 3, 0, 1, 1);
        buttonBar.getButtons().addAll(new Node[]{acceptButton, cancelButton});
        // Placed in column 3, row 1 and spanning two columns, so the buttons sit under the address
        // field.
        pane.add(buttonBar, 3, 1, 2, 1);
        this.getChildren().add(pane);

        pane.setHgap(10.0D);
        pane.setVgap(10.0D);
        setPadding(new Insets(10.0D));
        acceptButton.setOnAction(event -> action.accept(this.hyperlinkField.getText(),
                this.parse((String) this.hyperlinkTypeDropdownMenu.getSelectionModel().getSelectedItem()))
        );
        // The cast expects the view to be shown in a Stage; the window is closed without calling
        // the action.
        cancelButton.setOnAction(event -> ((Stage) cancelButton.getScene().getWindow()).close());
    }

    public void setContent(String content) {
        this.hyperlinkField.setText(content);
    }

    public void setType(HyperlinkType type) {
        // Selection is made by the same toString value used to fill the items, so it matches an
        // existing entry.
        this.hyperlinkTypeDropdownMenu.getSelectionModel().select(type.toString());
    }

    private HyperlinkType parse(String type) {
        // The cases match the strings added from type.toString(), so they hold only while toString
        // yields these constant names. Any other string throws IllegalArgumentException.
        switch (type) {
            case "EMAIL":
                return HyperlinkType.EMAIL;
            case "WEB":
                return HyperlinkType.WEB;
            case "FILE":
                return HyperlinkType.FILE;
            case "INTERNAL":
                return HyperlinkType.INTERNAL;
            default:
                throw new IllegalArgumentException("Incorrect hyperlink type");
        }
    }
}
