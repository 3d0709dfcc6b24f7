/*
 * Lets the user enter a hyperlink either as a file path or URL, typed or picked with a file
 * chooser, or as a place in the document chosen from a list of place names. The constructor builds
 * the tab pane and the file tab. translateContent then rebuilds the visible content and adds a
 * places tab only when places is non-empty. setHyperlink prefills the fields from an existing
 * link. After the dialog closes, getHyperlinkAddress returns the address text of the tab that was
 * selected, and getSelectedPlace returns the list choice.
 */
package com.brinotia.scell.integration.dialog;

import com.brinotia.common.api.utils.Language;
import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Optional;

import javafx.collections.FXCollections;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

/**
 * Dialog for entering a hyperlink address, with localization support.
 */
public class HyperlinkDialog extends CommonStyledBaseDialog {

    /**
     * A null argument becomes an empty list, and an empty list means no places tab is created.
     */
    private final Collection<String> places;

    /**
     * Passed to getLink so an existing hyperlink can be rendered as address text.
     */
    private final HyperlinkSelectionContext sheetIdMapper;
    private final TextField textFieldFileAddress;
    private final ListView<String> listViewPlaces;

    private final TextField textFieldPlacesAddress;

    private final TabPane tabPane;
    private final Tab tabFile;
    /**
     * Assigned in translateContent; it stays empty when there are no places.
     */
    private Optional<Tab> tabPlaces;

    public HyperlinkDialog(Stage owner, HyperlinkProvider hyperlink, Collection<String> places, HyperlinkSelectionContext sheetIdMapper) {
        super(owner, Language.getApplicationLocale());
        this.places = Optional
                .ofNullable(places)
                .orElse(Collections.emptyList());
        this.sheetIdMapper = sheetIdMapper;

        listViewPlaces = new ListView<>();

        textFieldPlacesAddress = new TextField();
        textFieldFileAddress = new TextField();

        // The tab pane and file tab must exist before translateContent, which inserts them into
        // the content.
        tabPane = createTabPane();
        tabFile = createFileTab();

        getDialogPane().setPrefHeight(420);
        getDialogPane().setPrefWidth(555);

        // Added after the OK button that the superclass constructor adds, so the dialog shows
        // both.
        getDialogPane().getButtonTypes().add(ButtonType.CANCEL);

        // Must come before setHyperlink, because tabPlaces is only assigned here and setHyperlink
        // reads it.
        translateContent(Language.getApplicationLocale());
        setHyperlink(hyperlink);
    }

    @Override
    protected String title() {
        return translate(Translations.CREATE_HYPERLINK);
    }

    @Override
    public void translateContent(Locale newLocale) {
        super.translateContent(newLocale);

        // The content is cleared and rebuilt on every call, so the label picks up the current
        // locale.
        getContent().getChildren().clear();
        getContent().setAlignment(Pos.CENTER_LEFT);

        Label forLabel = new Label(translate(Translations.HYPERLINK_EDIT_DIALOG_ANCHOR_WITH));
        forLabel.getStyleClass().add("label-with-spaces");
        forLabel.setTextAlignment(TextAlignment.LEFT);

        forLabel.setLabelFor(tabPane);
        tabPane.getTabs().add(tabFile);
        // The places tab is built anew with the current locale, whereas the file tab's texts were
        // fixed when createFileTab ran.
        tabPlaces = createHyperlinkTab();
        tabPlaces.ifPresent(tab -> tabPane.getTabs().add(tab));
        // The file tab is the default selection; setHyperlink may switch to the places tab.
        tabPane.getSelectionModel().select(tabFile);

        getContent().getChildren().addAll(forLabel, tabPane);

    }

    private static TabPane createTabPane() {
        TabPane tabPane = new TabPane();
        VBox.setVgrow(tabPane, Priority.ALWAYS);

        tabPane.setTabMinWidth(205);
        tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);

        return tabPane;
    }

    private Tab createFileTab() {
        Tab tabFile = new Tab(translate(Translations.HYPERLINK_EDIT_DIALOG_TAB_FILE_OR_URL));

        VBox vBoxFile = new VBox();
        vBoxFile.getStyleClass().add("tab-content");

        Label labelAddressFile = new Label(translate(Translations.HYPERLINK_EDIT_DIALOG_ADDRESS));

        textFieldFileAddress.setAccessibleText(translate(Translations.HYPERLINK_EDIT_DIALOG_ADDRESS));
        labelAddressFile.setLabelFor(textFieldFileAddress);

        Button buttonFileChooser = new Button(translate(Translations.HYPERLINK_EDIT_DIALOG_FILE_CHOOSER));
        buttonFileChooser.setAccessibleText(translate(Translations.HYPERLINK_EDIT_DIALOG_FILE_CHOOSER));
        buttonFileChooser.setOnAction(event -> handleFileChooserClick());

        vBoxFile.getChildren().addAll(labelAddressFile, textFieldFileAddress, buttonFileChooser);

        tabFile.setContent(vBoxFile);

        return tabFile;
    }

    private Optional<Tab> createHyperlinkTab() {
        // With no places, no tab is created, and an internal link then cannot be shown.
        if (places.isEmpty()) {
            return Optional.empty();
        }
        Tab tabPlaces = new Tab(translate(Translations.HYPERLINK_EDIT_DIALOG_DOCUMENT_PLACE));

        VBox vBoxPlaces = new VBox();
        vBoxPlaces.getStyleClass().add("tab-content");

        Label labelAddressPlace = new Label(translate(Translations.HYPERLINK_EDIT_DIALOG_ADDRESS));
        labelAddressPlace.setLabelFor(textFieldPlacesAddress);
        textFieldPlacesAddress.setAccessibleText(translate(Translations.HYPERLINK_EDIT_DIALOG_ADDRESS));

        listViewPlaces.setItems(
                FXCollections.observableArrayList(places));

        // The first entry is preselected, so getSelectedPlace has a value even if the user never
        // clicks the list.
        listViewPlaces.getSelectionModel().selectFirst();

        listViewPlaces.setMinHeight(90);

        VBox.setVgrow(listViewPlaces, Priority.ALWAYS);

        vBoxPlaces.getChildren().addAll(labelAddressPlace, textFieldPlacesAddress, listViewPlaces);

        tabPlaces.setContent(vBoxPlaces);

        return Optional.of(tabPlaces);
    }

    private void setHyperlink(HyperlinkProvider hyperlink) {
        // With no existing link, both fields stay empty and the file tab stays selected.
        if (hyperlink == null) {
            return;
        }

        // Every type other than INTERNAL is shown as a file or URL address.
        if (hyperlink.getType() != HyperlinkType.INTERNAL) {
            tabPane.getSelectionModel().select(tabFile);
            textFieldFileAddress.setText(hyperlink.getLink(sheetIdMapper));
            textFieldFileAddress.requestFocus();
        } else if (tabPlaces.isPresent()) {
            tabPane.getSelectionModel().select(tabPlaces.get());

            String address = hyperlink.getLink(sheetIdMapper);

            // Selects the first list item that appears as a substring of the address. For example,
            // the address "Data!B3" with items "Summary" and "Data" selects "Data". If nothing
            // matches, the first item stays selected.
            listViewPlaces.getItems().stream()
                    .filter(address::contains)
                    .findFirst()
                    .ifPresent(it -> listViewPlaces.getSelectionModel().select(it));

            // The address field receives the full link text, not just the matched place name.
            textFieldPlacesAddress.setText(address);
            textFieldPlacesAddress.requestFocus();
        }
    }

    /**
     * Opens file Chooser dialog.
     * If a file is chosen, its path is put into the address field,
     * otherwise not.
     */
    private void handleFileChooserClick() {
        FileChooser fileChooser = new FileChooser();
        //Set extension filter
        FileChooser.ExtensionFilter extFilterTxt = new FileChooser.ExtensionFilter("All files", "*.*");

        fileChooser.getExtensionFilters().addAll(extFilterTxt);

        //Show open file dialog
        File file = fileChooser.showOpenDialog(getOwner());

        if (file != null) {
            textFieldFileAddress.requestFocus();
            // The path is set after focusing, and selectEnd then moves the caret to the end of it.
            textFieldFileAddress.setText(file.getPath());
            textFieldFileAddress.selectEnd();
        }
    }

    public Optional<String> getHyperlinkAddress() {
        // CANCEL comes from the Cancel button, and CLOSE comes from Escape or the window's close
        // request.
        if (getResult() == ButtonType.CANCEL || getResult() == ButtonType.CLOSE) {
            return Optional.empty();
        } else if (tabPane.getSelectionModel().isSelected(tabPane.getTabs().indexOf(tabFile))) {
            // Only an exactly empty string gives an empty result; whitespace is not trimmed.
            return textFieldFileAddress.getText().isEmpty()
                    ? Optional.empty()
                    : Optional.of(textFieldFileAddress.getText());
        } else {
            return textFieldPlacesAddress.getText().isEmpty()
                    ? Optional.empty()
                    : Optional.of(textFieldPlacesAddress.getText());
        }
    }

    /**
     * @return selected place if in place tab.
     */
    public Optional<String> getSelectedPlace() {
        // Unlike getHyperlinkAddress, this does not look at the dialog result. It returns the list
        // choice whenever the file tab is not selected.
        if (listViewPlaces.getSelectionModel().isEmpty() || tabPane.getSelectionModel().isSelected(tabPane.getTabs().indexOf(tabFile))) return Optional.empty();

        return Optional.of(listViewPlaces.getSelectionModel().getSelectedItem());
    }

    /**
     * The tab is appended after the existing tabs, and this is returned so calls can be chained.
     */
    public HyperlinkDialog addTab(Tab tab) {
        tabPane.getTabs().add(tab);

        return this;
    }

}
