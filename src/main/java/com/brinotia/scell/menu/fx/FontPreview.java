/*
 * Builds a font chooser with a short list of recently used fonts above a list of every font family
 * JavaFX reports. Selecting a font in either list mirrors the selection in the other. The value
 * property records the committed name and appends it to the recent list when it is new. Clicking
 * an item or pressing Enter commits it, which sets the value and sends a SET_FONT_NAME action.
 * Both lists must exist before either is initialized, because each list's listeners read the
 * other.
 */
package com.brinotia.scell.menu.fx;

import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.model.action.SpreadsheetAction;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

public class FontPreview extends VBox {
    private final Label lastFontsLabel;
    private final Label allFontsLabel;
    private final ListView<String> allFontsList;
    private final ListView<String> lastFontsList;
    /**
     * Holds the last committed font name; arrow keys move the list selections without changing it.
     */
    private final SimpleStringProperty value = new SimpleStringProperty();

    public void setValue(String value) {
        this.value.setValue(value);
    }

    public String getValue() {
        return value.getValue();
    }

    public SimpleStringProperty valueProperty() {
        return value;
    }

    public FontPreview() {
        super(5);
        setId("fontPreviewPopup");
        lastFontsLabel = new Label("Last Fonts");
        lastFontsLabel.setId("lastFontsLabel");
        lastFontsLabel.getStyleClass().add("scomponent-component-label");

        allFontsLabel = new Label("All Fonts");
        allFontsLabel.setId("allFontsLabel");
        allFontsLabel.getStyleClass().add("scomponent-component-label");

        lastFontsList = new ListView<>();
        lastFontsList.getStyleClass().add("scomponent-component-list-view");
        lastFontsList.setId("lastFontsList");

        allFontsList = new ListView<>();
        allFontsList.getStyleClass().add("scomponent-component-list-view");
        allFontsList.setId("allFontsList");


        initializeLastFontsList();
        initializeAllFontsList();
        getChildren().addAll(lastFontsLabel, lastFontsList,
                allFontsLabel, allFontsList);
        // Focus landing on the panel itself is passed on to the recent list, so keyboard
        // navigation starts there.
        focusedProperty().addListener((value, oldFocused, newFocused) -> {
            if(newFocused){
                lastFontsList.requestFocus();
            }
        });
        // A new name is appended to the recent list once, then selected and scrolled into view,
        // which the recent list's listener mirrors into the all-fonts list.
        value.addListener((value, oldValue, newValue) -> {
            if(!lastFontsList.getItems().contains(newValue)){
                lastFontsList.getItems().add(newValue);
            }
            lastFontsList.getSelectionModel().select(newValue);
            lastFontsList.scrollTo(newValue);
        });
        setFocusTraversable(false);
        // Runs after the listeners are attached, so setting the initial value also fills and
        // selects the recent list.
        setSelectedValues();
    }

    private void initializeAllFontsList() {
        // A fixed 150 pixel height with 38 pixel cells shows about four rows (150 / 38 ≈ 3.9) and
        // scrolls the rest.
        allFontsList.setMinHeight(150);
        allFontsList.setPrefHeight(150);
        allFontsList.setMaxHeight(150);
        allFontsList.setFixedCellSize(38);
        allFontsList.getItems().addAll(FXCollections.observableArrayList(Font.getFamilies()));
        setListCellFactory(allFontsList);
        // Clicks commit the current selection unless the event source has the id an empty
        // recent-list cell would get, the list id plus "-null".
        allFontsList.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
            //todo: investigate event behavior
            boolean is = event.getSource()instanceof Node && ((Node) event.getSource()).getId().equals("lastFontsList-null");
            if(!is){
                listViewActionHandler(allFontsList);
            }
        });
        allFontsList.addEventFilter(KeyEvent.KEY_PRESSED, event -> listViewKeyEventHandler(event, allFontsList));
        // A font already in the recent list is selected there unless it is already selected,
        // ignoring case, which stops the two listeners re-selecting each other; any other value
        // clears the recent selection.
        allFontsList.getSelectionModel().selectedItemProperty().addListener(((value, oldValue, newValue) -> {
            if(lastFontsList.getItems().contains(newValue)
                    && !newValue.equalsIgnoreCase(lastFontsList.getSelectionModel().getSelectedItem())){
                lastFontsList.getSelectionModel().select(newValue);
                lastFontsList.scrollTo(newValue);
            }
            else if(!lastFontsList.getItems().contains(newValue)){
                lastFontsList.getSelectionModel().clearSelection();
            }
        }));
    }

    /**
     * Starts on Calibri; setValue also appends Calibri to the still empty recent list, so that
     * list has an entry after construction.
     */
    private void setSelectedValues() {
        allFontsList.getSelectionModel().select("Calibri");
        allFontsList.scrollTo("Calibri");
        setValue("Calibri");
        lastFontsList.getSelectionModel().select("Calibri");

    }

    private void initializeLastFontsList() {
        lastFontsList.setMinHeight(105);
        lastFontsList.setPrefHeight(105);
        lastFontsList.setMaxHeight(105);
        lastFontsList.setFixedCellSize(38);
        setListCellFactory(lastFontsList);
        lastFontsList.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
            //todo: investigate event behavior
            boolean is = event.getSource()instanceof Node && ((Node) event.getSource()).getId().equals("lastFontsList-null");
            if(!is){
                listViewActionHandler(lastFontsList);
            }
        });
        lastFontsList.addEventFilter(KeyEvent.KEY_PRESSED, event -> listViewKeyEventHandler(event, lastFontsList));
        // Uses the same case-insensitive guard as the reverse listener. When the recent selection
        // is cleared, for example by an all-fonts pick missing from the recent list, focus moves
        // to the all-fonts list if the recent list had it.
        lastFontsList.getSelectionModel().selectedItemProperty().addListener(((value, oldValue, newValue) -> {
            if(newValue != null && !newValue.equalsIgnoreCase(allFontsList.getSelectionModel().getSelectedItem())){
                allFontsList.getSelectionModel().select(newValue);
                allFontsList.scrollTo(newValue);
            }
            else if((newValue == null || newValue.isEmpty()) && lastFontsList.isFocused()){
                allFontsList.requestFocus();
            }
        }));
        // Pressing Down on the last recent entry advances the all-fonts selection by one and
        // focuses that list, so both lists read as one keyboard list.
        lastFontsList.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if(event.getCode() == KeyCode.DOWN
                    && !lastFontsList.getItems().isEmpty()
                    && lastFontsList.getSelectionModel().getSelectedItem().equals(lastFontsList.getItems().get(lastFontsList.getItems().size()-1))
            && lastFontsList.isFocused()){
                allFontsList.getSelectionModel().selectNext();
                allFontsList.requestFocus();
            }
        });

        // Gaining focus with nothing selected selects the first recent font, so Enter has
        // something to commit.
        lastFontsList.focusedProperty().addListener(((value, oldFocused, newFocused) -> {
            if(newFocused && lastFontsList.getSelectionModel().isEmpty()){
                lastFontsList.getSelectionModel().selectFirst();
            }
        }));
    }

    /**
     * Each cell gets an id of the list id, a dash and the item, e.g. "allFontsList-Arial".
     */
    private void setListCellFactory(ListView<String> fontsList) {
        fontsList.setCellFactory(view -> new FXUtils.FontListCell(){
            @Override
            public void updateItem(String item, boolean empty) {
                super.updateItem(item, empty);
                // A cell wider than the list raises the list's preferred width to match it.
                if(this.getWidth() > fontsList.getWidth()){
                    fontsList.setPrefWidth(this.getWidth());
                }

                this.getStyleClass().add("scomponent-component-cell");
                this.setId(fontsList.getId()+"-"+item);
            }
        });
    }

    private void listViewKeyEventHandler(KeyEvent event, ListView<String> view) {
        if (event.getCode() == KeyCode.ENTER) {
            listViewActionHandler(view);
        }
    }

    /**
     * Commits only a non-null, non-empty selection; the action carries the font name as its single
     * argument.
     */
    private void listViewActionHandler(ListView<String> view) {
        String selectedItem = view.getSelectionModel().getSelectedItem();
        if(selectedItem != null && !selectedItem.isEmpty()) {
            this.setValue(selectedItem);
            FXMenuPainter.processAction(SpreadsheetAction.SET_FONT_NAME, new Object[]{selectedItem}, null);
        }
    }
}
