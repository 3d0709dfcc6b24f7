package com.brinotia.scell.integration.control.skin;

import com.brinotia.scomponents.helper.MathUtils;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.util.Callback;

/**
 * This class represent drag-n-drop listView
 * and is used for displaying the set of data
 *
 * @param <E> is the type of an item to be showed on this listView
 */
public class FlowListView<E> extends ScrollPane {

    private static final double HORIZONTAL_MIN_VALUE = 0;
    private static final double HORIZONTAL_MAX_VALUE = 1;
    //step for horizontal scroll value
    public static final double SCROLL_STEP = 0.1;

    //horizontal scroll position
    private double pos;

    //component for converting list of items to a flowNodes
    private final ItemModel<E> itemConverter;

    private final ObservableList<E> items;
    //runnables, which would be executed after item selecting
    private BiConsumer<E, E> afterSelect;
    private BiConsumer<E, E> afterSelectMultiple;

    protected boolean readOnly = true;

    public FlowListView() {
        items = FXCollections.observableArrayList();
        itemConverter = new ItemModel<>(items);

        HBox box = new HBox();

        box.setMaxHeight(Double.MAX_VALUE);
        box.setMaxWidth(Double.MAX_VALUE);
        box.setPadding(new Insets(0, 0, 10, 0));

        setMaxHeight(Double.MAX_VALUE);
        setMaxWidth(Double.MAX_VALUE);

        box.setBackground(new Background(new BackgroundFill(Color.WHITE, CornerRadii.EMPTY, Insets.EMPTY)));

        // With the horizontal bar hidden, horizontal movement comes only from the wheel handler
        // below and from scrollToElement.
        setHbarPolicy(ScrollBarPolicy.NEVER);

        //scrolling by mouse wheel
        setOnScroll(event -> {
            // pos is kept here rather than read back from hvalue. Each wheel notch moves it by
            // SCROLL_STEP, so five downward notches from 0 give pos 0.5 and hvalue 0.5. A positive
            // deltaY moves toward the start and a negative one toward the end.
            if (event.getDeltaY() > 0) {
                double value = HORIZONTAL_MIN_VALUE;
                // Once pos equals a bound it stops changing and hvalue is pinned to that bound.
                if (!MathUtils.isEqual(pos, HORIZONTAL_MIN_VALUE)) {
                    pos -= SCROLL_STEP;
                    value = pos;
                }
                setHvalue(value);
            }
            if (event.getDeltaY() < 0) {
                double value = HORIZONTAL_MAX_VALUE;
                if (!MathUtils.isEqual(pos, HORIZONTAL_MAX_VALUE)) {
                    pos += SCROLL_STEP;
                    value = pos;
                }
                setHvalue(value);
            }
            event.consume();
        });

        // hmin 0 and hmax 1 make hvalue a fraction of the scroll range. This is the same scale
        // used by pos and scrollToElement.
        setHmin(HORIZONTAL_MIN_VALUE);
        setHmax(HORIZONTAL_MAX_VALUE);

        setContent(box);
        setBackground(Background.EMPTY);
        setFitToHeight(true);
        setFitToWidth(true);

        //prevent scrolling with keyboard inside this listView
        setOnKeyPressed((KeyEvent event) -> {
            if (event.getCode() == KeyCode.LEFT
                    || event.getCode() == KeyCode.RIGHT
                    || event.getCode() == KeyCode.DOWN
                    || event.getCode() == KeyCode.UP) {
                event.consume();
            }
        });

        //item's size should be initialize to fill
        //the size the scrollbar
        DoubleBinding binding = widthProperty().add(-2);
        // Keeps the box two pixels narrower than this pane as the pane resizes.
        box.prefWidthProperty().bind(binding);

        box.setStyle("");

        //add first elements
        Bindings.bindContentBidirectional(box.getChildren(), itemConverter.getFlowNodes());

        //bind future changes
        items.addListener(itemConverter);

        // bind selection
        itemConverter.selectedItemProperty().addListener((value, old_value, new_value) -> {

            // A cleared selection reports null and triggers no callback.
            if (new_value == null) {
                return;
            }

            int id = getIdByElement(new_value);

            // Read before clearAndSelect, which replaces the selection and would then always
            // contain new_value.
            boolean alreadySelected = itemConverter.getSelectionModel().getSelectedItems().contains(new_value);

            getSelectionModel().clearAndSelect(id);

            // Both callbacks are called without a null check, so they must be set before the first
            // selection happens.
            if (!alreadySelected) {
                afterSelect.accept(old_value, new_value);
            } else {
                afterSelectMultiple.accept(old_value, new_value);
            }

        });

    }

    /**
     * Selects in the list view all elements.
     */
    public void selectAll() {
        itemConverter.selectAll();
    }

    /**
     * Disables all nodes that are not selected.
     */
    public void disableAll() {
        itemConverter.disableAll(true);
    }

    /**
     * Enables all nodes.
     */
    public void enableAll() {
        itemConverter.enableAll();
    }

    public boolean isCellDisabled(int index) {
        return itemConverter.isCellDisabled(index);
    }

    public int getItemIndex(E result) {
        return items.indexOf(result);
    }

    /**
     * Does nothing.
     */
    @Override
    public void requestFocus() {
    }

    /**
     * Does nothing
     */
    public void setReadOnly(boolean readOnly) {

    }

    /**
     * Sets function which should be performed after selecting one item.
     *
     * @param afterSelect is a lambda expression - custom action after selection
     */
    public void setRunnableAfterSelect(BiConsumer<E, E> afterSelect) {
        this.afterSelect = afterSelect;
    }

    /**
     * Sets function which should be performed after selecting multiple items.
     *
     * @param afterSelect is a lambda expression - custom action after selection
     */
    public void setRunnableAfterSelectMultiple(BiConsumer<E, E> afterSelect) {
        this.afterSelectMultiple = afterSelect;
    }

    public void setRunnableAfterDrag(Consumer<Integer> afterDrag) {
        itemConverter.setRunnableAfterDrag(afterDrag);
    }

    /**
     * Scrolls to a specified element
     *
     * @param element is element to which scroll
     */
    public void scrollToElement(Node element) {
        Bounds bounds = element.getBoundsInParent();

        double width = bounds.getMaxX();

        // maxX equal to width means the node starts at x 0, so scroll to the very start.
        if (MathUtils.isEqual(width, bounds.getWidth())) {
            this.setHvalue(HORIZONTAL_MIN_VALUE);
            return;
        }

        // Right edge over content width: a node ending at 300 in 1200-wide content gives hvalue
        // 0.25.
        this.setHvalue(width / getContent().getBoundsInLocal().getWidth());
    }

    /**
     * Obtain GUI item of the listView, which represents
     * a corresponding real model
     *
     * @param result is model element
     * @return GUI item
     */
    public Node getNodeByElement(E result) {
        // Relies on the flow nodes having the same order and count as items.
        if (getIdByElement(result) == -1) {
            return null;
        } else {
            return itemConverter.getFlowNodes().get(getIdByElement(result));
        }
    }

    /**
     * Returns index of GUI element in list by its value
     */
    public int getIdByElement(E result) {
        // Returns the first match by equals, so for duplicate items only the first index is found.
        // result must not be null.
        for (int i = 0; i < items.size(); i++) {
            if (result.equals(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    protected ObservableList<E> getItems() {
        return items;
    }

    /**
     * Transforms model {@param items} to a specified Node object.
     *
     * @param cellFactory should contain necessary configurations.
     */
    protected void setCellFactory(Callback<Void, ConfigurableContainer<E>> cellFactory) {
        itemConverter.setCellFactory(cellFactory);
    }

    public MultipleSelectionModel<E> getSelectionModel() {
        return itemConverter.getSelectionModel();
    }

}
