/*
 * Builds the hover popup shown for a hyperlinked cell: a clickable preview of the link text next
 * to copy, edit and delete icon buttons. Each control forwards user actions to the content view
 * model, which turns them into request events. Pointer enter and exit on the preview are reposted
 * as popup events. A read-only event subscription enables or disables the edit and delete buttons.
 * The root has a fixed height of 40 and a preferred width of 300.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink;

import com.brinotia.scell.common.fx.svg.SVGIconLoader;
import com.brinotia.scell.integration.input.utils.EventDataConverter;
import com.brinotia.scell.integration.spreadsheet.grid.layers.IResourceBundle;
import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class HyperlinkPopupContentView extends NodeView<HyperlinkPopupContentViewModel, StackPane> {

    /**
     * Buttons are fixed 30x30 squares. The preview's maximum height is derived from this value as
     * 30 - 10 = 20.
     */
    private static final int BUTTON_SIZE = 30;
    /**
     * This value is used as the minimum, maximum and preferred height, which pins the popup's
     * height.
     */
    private static final double CONTENT_HEIGHT = 40;
    private final IResourceBundle resourceBundle;
    /**
     * The edit and delete buttons are kept in fields so the read-only handler can toggle them. The
     * copy button is not kept, so it stays enabled in read-only mode.
     */
    private Button deleteButton;
    private Button editButton;

    protected HyperlinkPopupContentView(HyperlinkPopupContentViewModel viewModel, IResourceBundle resourceBundle) {
        super(viewModel);
        this.resourceBundle = resourceBundle;
        // This runs after resourceBundle is assigned because the tooltips built here look up
        // translations from it.
        initView(getNode());
    }

    @Override
    protected StackPane createRootNode() {
        StackPane root = new StackPane();
        root.getStyleClass().setAll(
                "scomponent-hyperlink-tooltip", "scomponents-popup");

        return root;
    }

    @Override
    protected void initView() {
        // The null checks guard against a read-only event that arrives before createButtons has
        // assigned the buttons.
        getViewModel().getEventManager().subscribe(ViewModelAbstract.ReadOnlyEvent.class, event -> {
            if (deleteButton!=null) {
                deleteButton.setDisable(event.readOnly);
            }
            if (editButton != null) {
                editButton.setDisable(event.readOnly);
            }
        });
    }

    private void initView(StackPane root) {
        root.setMinHeight(CONTENT_HEIGHT);
        root.setMaxHeight(CONTENT_HEIGHT);
        root.setPrefHeight(CONTENT_HEIGHT);
        root.setPrefWidth(300);

        HBox hBox = new HBox();
        hBox.setAlignment(Pos.CENTER);
        hBox.setSpacing(10);
        // The preview sits on the left and the buttons on the right, 10 pixels apart inside a
        // centred row.
        Hyperlink hyperlink = createHyperlinkPreview();
        HBox buttonsPane = createButtons();
        hBox.getChildren().addAll(hyperlink, buttonsPane);

        root.getChildren().add(hBox);
    }

    private Hyperlink createHyperlinkPreview() {
        Hyperlink hyperlink = new Hyperlink();
        // The preview is capped at 150 wide and wraps its text, so a long link grows in lines
        // rather than width, up to the height cap.
        hyperlink.setMaxWidth(150);
        hyperlink.setPrefWidth(150);
        hyperlink.setMaxHeight(BUTTON_SIZE - 10);
        hyperlink.setAlignment(Pos.TOP_LEFT);
        hyperlink.setWrapText(true);
        hyperlink.setText(getViewModel().getHyperlinkText());
        // Activating the link asks the view model to open it and marks the preview as visited.
        hyperlink.setOnAction(event -> {
            getViewModel().open();
            hyperlink.setVisited(true);
        });
        // Pointer enter and exit are reposted as popup events, so hovering the preview counts as
        // hovering the popup.
        hyperlink.setOnMouseEntered(event ->
                getViewModel().getEventManager().post(new PopupEvents.MouseEnteredEvent(EventDataConverter.from(event))));
        hyperlink.setOnMouseExited(event ->
                getViewModel().getEventManager().post(new PopupEvents.MouseExitedEvent(EventDataConverter.from(event))));

        Tooltip tooltip = new Tooltip(resourceBundle.getTranslation("_hyperlinkOpenMenuItem"));
        hyperlink.setTooltip(tooltip);

        return hyperlink;
    }

    /**
     * The buttons are added in the order copy, edit, delete, and each one calls the matching view
     * model method.
     */
    private HBox createButtons() {
        HBox buttonsPane = new HBox();
        buttonsPane.setAlignment(Pos.CENTER);
        buttonsPane.setSpacing(10);
        Button copyButton = createButton("icons/hyperlink/copy.svg");
        copyButton.setOnAction(event -> getViewModel().copy());
        Tooltip copyTooltip = new Tooltip(resourceBundle.getTranslation("_copyMenuItem"));
        copyButton.setTooltip(copyTooltip);

        editButton = createButton("icons/hyperlink/show_edit_hyperlink_dialog.svg");
        editButton.setOnAction(event -> getViewModel().edit());
        Tooltip changeTooltip = new Tooltip(resourceBundle.getTranslation("_hyperlinkChangeMenuItem"));
        editButton.setTooltip(changeTooltip);

        deleteButton = createButton("icons/hyperlink/remove_link.svg");
        deleteButton.setOnAction(event -> getViewModel().delete());
        Tooltip deleteTooltip = new Tooltip(resourceBundle.getTranslation("_hyperlinkDeleteMenuItem"));
        deleteButton.setTooltip(deleteTooltip);

        buttonsPane.getChildren().addAll(copyButton, editButton, deleteButton);
        return buttonsPane;
    }

    /**
     * If the SVG cannot be loaded, the button is still created and sized but has no graphic.
     */
    private Button createButton(String imagePath) {
        Button button = new Button();
        button.setMinSize(BUTTON_SIZE, BUTTON_SIZE);
        button.setMaxSize(BUTTON_SIZE, BUTTON_SIZE);

        Node image = SVGIconLoader.load(imagePath);
        if (image != null) {
            StackPane imageButton = new StackPane(image);
            imageButton.setAlignment(Pos.CENTER);
            imageButton.setMinSize(BUTTON_SIZE, BUTTON_SIZE);
            imageButton.setMaxSize(BUTTON_SIZE, BUTTON_SIZE);
            button.setGraphic(imageButton);
        }

        return button;
    }

}
