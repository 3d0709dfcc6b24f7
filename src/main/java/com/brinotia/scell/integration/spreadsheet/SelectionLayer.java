/*
 * Defines the spreadsheet part that shows the current selection, exposing its highlight and border
 * paints as JavaFX properties that stylesheets can set. A nested holder builds the CSS metadata
 * through a factory found in the service registry, and each instance property is tied to one
 * metadata entry. The constructor sets up, in order, the style class, the cursor, the id, the skin
 * and the accessibility settings. The visuals come from the SelectionLayerSkin it installs, and
 * setReadOnly forwards to that skin. The selection model is read through the provider given to the
 * constructor, and accessibility queries report the layer as always selected.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.integration.spreadsheet.css.ICssMetaDataFactory;
import com.brinotia.scell.integration.utils.CursorProvider;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.scene.AccessibleAction;
import javafx.scene.AccessibleAttribute;
import javafx.scene.AccessibleRole;
import javafx.scene.Parent;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

/**
 * Subclass of SpreadsheetPartControl, whose getProvider returns the provider passed to super and
 * backs getModel.
 */
public class SelectionLayer extends SpreadsheetPartControl {

    private final static Color DEFAULT_SELECTION_HIGHLIGHT_COLOR = Color.rgb(0, 0, 0, 0.225);
    private final static Color DEFAULT_CHART_SELECTION_HIGHLIGHT_COLOR = Color.rgb(0, 0, 205);
    private final static Color DEFAULT_SELECTION_INNER_BORDER_COLOR = Color.WHITE;
    private final static Color DEFAULT_SELECTION_OUTER_BORDER_COLOR = Color.rgb(33, 115, 70);

    private final static Color DEFAULT_SELECTION_IMAGE_BORDER_COLOR = Color.GRAY;
    private final static Color DEFAULT_CHART_SELECTION_BORDER_COLOR = Color.rgb(0, 0, 205);

    /**
     * Holder class whose static fields are built once, on first use, which happens when the first
     * SelectionLayer creates its properties; after that every instance shares the same metadata
     * objects.
     */
    private static class StyleableProperties {

        /**
         * Each entry pairs a CSS property name and initial value with a function from a
         * SelectionLayer to its property, so the CSS engine can reach that property on any
         * instance; values are parsed with the paint converter.
         */
        private static final CssMetaData<SelectionLayer, Paint> SELECTION_HIGHLIGHT_COLOR =
                ServiceRegistry.getInstance().findSupplier(ICssMetaDataFactory.class).create(
                        "-fx-selection-highlight-color",
                        DEFAULT_SELECTION_INNER_BORDER_COLOR,
                        SelectionLayer::selectionHighlightColorProperty,
                        ICssMetaDataFactory.Converter.PAINT_CONVERTER, null);

        private static final CssMetaData<SelectionLayer, Paint> CHART_SELECTION_HIGHLIGHT_COLOR =
                ServiceRegistry.getInstance().findSupplier(ICssMetaDataFactory.class).create(
                        "-fx-selection-highlight-color",
                        DEFAULT_SELECTION_INNER_BORDER_COLOR,
                        SelectionLayer::chartSelectionHighlightColorProperty,
                        ICssMetaDataFactory.Converter.PAINT_CONVERTER, null);

        private static final CssMetaData<SelectionLayer, Paint> SELECTION_INNER_BORDER_COLOR =
                ServiceRegistry.getInstance().findSupplier(ICssMetaDataFactory.class).create(
                        "-fx-selection-inner-border-color",
                        DEFAULT_SELECTION_INNER_BORDER_COLOR,
                        SelectionLayer::selectionInnerBorderColorProperty,
                        ICssMetaDataFactory.Converter.PAINT_CONVERTER, null);

        private static final CssMetaData<SelectionLayer, Paint> SELECTION_OUTER_BORDER_COLOR =
                ServiceRegistry.getInstance().findSupplier(ICssMetaDataFactory.class).create(
                        "-fx-selection-outer-border-color",
                        DEFAULT_SELECTION_OUTER_BORDER_COLOR,
                        SelectionLayer::selectionOuterBorderColorProperty,
                        ICssMetaDataFactory.Converter.PAINT_CONVERTER, null);

        private static final CssMetaData<SelectionLayer, Paint> CHART_SELECTION_BORDER_COLOR =
                ServiceRegistry.getInstance().findSupplier(ICssMetaDataFactory.class).create(
                        "-fx-selection-chart-border-color",
                        DEFAULT_CHART_SELECTION_BORDER_COLOR,
                        SelectionLayer::chartSelectionBorderColorProperty,
                        ICssMetaDataFactory.Converter.PAINT_CONVERTER, null);

        private static final CssMetaData<SelectionLayer, Paint> SELECTION_IMAGE_BORDER_COLOR =
                ServiceRegistry.getInstance().findSupplier(ICssMetaDataFactory.class).create(
                        "-fx-selection-image-border-color",
                        DEFAULT_SELECTION_IMAGE_BORDER_COLOR,
                        SelectionLayer::selectionImageBorderColorProperty,
                        ICssMetaDataFactory.Converter.PAINT_CONVERTER, null);

        private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

        static {
            // Starts from a copy of Parent's metadata so that inherited styleable properties still
            // apply, then appends this class's entries; copying leaves Parent's own list
            // unchanged.
            List<CssMetaData<? extends Styleable, ?>> list = new ArrayList<>(Parent.getClassCssMetaData());
            list.add(SELECTION_HIGHLIGHT_COLOR);
            list.add(SELECTION_INNER_BORDER_COLOR);
            list.add(SELECTION_OUTER_BORDER_COLOR);
            list.add(SELECTION_IMAGE_BORDER_COLOR);
            list.add(CHART_SELECTION_BORDER_COLOR);
            // Made read-only because the same list object is handed to every caller and every
            // instance.
            STYLEABLES = Collections.unmodifiableList(list);
        }
    }

    /**
     * Added to the style class list in the constructor, so stylesheets can target the layer with a
     * selection class selector.
     */
    private static final String DEFAULT_STYLE_CLASS = "selection";

    /**
     * Each property gets a Java-side default, its metadata entry, a name and this layer as owner;
     * the getters below read its current value, and the matching Property methods expose it for
     * binding and for the CSS metadata lookups.
     */
    private final StyleableObjectProperty<Paint> chartSelectionHighlightColor =
            new CustomStyleableProperty<>(
                    DEFAULT_CHART_SELECTION_HIGHLIGHT_COLOR,
                    StyleableProperties.CHART_SELECTION_HIGHLIGHT_COLOR,
                    "chartSelectionHighlightColor", this);

    private final StyleableObjectProperty<Paint> chartSelectionBorderColor =
            new CustomStyleableProperty<>(
                    DEFAULT_CHART_SELECTION_BORDER_COLOR,
                    StyleableProperties.CHART_SELECTION_BORDER_COLOR,
                    "chartSelectionBorderColor", this);

    private final StyleableObjectProperty<Paint> selectionHighlightColor =
            new CustomStyleableProperty<>(
                    DEFAULT_SELECTION_HIGHLIGHT_COLOR,
                    StyleableProperties.SELECTION_HIGHLIGHT_COLOR,
                    "selectionHighlightColor", this);

    private final StyleableObjectProperty<Paint> selectionInnerBorderColor =
            new CustomStyleableProperty<>(
                    DEFAULT_SELECTION_INNER_BORDER_COLOR,
                    StyleableProperties.SELECTION_INNER_BORDER_COLOR,
                    "selectionInnerBorderColor", this);

    private final StyleableObjectProperty<Paint> selectionOuterBorderColor =
            new CustomStyleableProperty<>(
                    DEFAULT_SELECTION_OUTER_BORDER_COLOR,
                    StyleableProperties.SELECTION_OUTER_BORDER_COLOR,
                    "selectionOuterBorderColor", this);

    private final StyleableObjectProperty<Paint> selectionImageBorderColor =
            new CustomStyleableProperty<>(
                    DEFAULT_SELECTION_IMAGE_BORDER_COLOR,
                    StyleableProperties.SELECTION_IMAGE_BORDER_COLOR,
                    "selectionImageBorderColor", this);

    /**
     * The provider must supply an id generator and a selection-area model, because both are used
     * while the layer is being built.
     */
    public SelectionLayer(ISpreadsheetModelProvider provider) {
        super(provider);

        getStyleClass().addAll(DEFAULT_STYLE_CLASS);

        // Uses the cell-plus cursor and passes the hover property and the selection model's
        // fill-mode property as UpdaterData entries; calling getModel here works only because
        // super has already stored the provider.
        CursorProvider.setCursorAndUpdate(this, CursorProvider::getCellPlusCursor,
                new CursorProvider.UpdaterData(hoverProperty(), false),
                new CursorProvider.UpdaterData(getModel().fillModeProperty(), true, CursorProvider.UpdaterData.FOR_ALL_OS));

        // The id comes from the provider's generator using a fixed key, so every layer obtains its
        // id from the same source.
        setId(provider.getIdGenerator().generateId("SELECTION_LAYER"));

        // setReadOnly casts to the skin installed here; if a skin of another type replaces it,
        // setReadOnly throws ClassCastException.
        setSkin(new SelectionLayerSkin(this));

        // Reported as a tab item with an empty role description and fixed help text; focus
        // traversal lets the keyboard reach the layer, which the REQUEST_FOCUS handling below
        // depends on.
        setAccessibleRole(AccessibleRole.TAB_ITEM);
        setAccessibleRoleDescription("");
        setAccessibleHelp("selected");
        setFocusTraversable(true);
    }

    /**
     * Works only after the constructor has installed a SelectionLayerSkin, since the skin holds
     * the read-only flag.
     */
    public void setReadOnly(boolean readOnly) {
        ((SelectionLayerSkin) getSkin()).setReadOnly(readOnly);
    }

    /**
     * Returns the effective value, which is the default until a stylesheet or a caller sets
     * another paint.
     */
    public final Paint getSelectionHighlightColor() {
        return selectionHighlightColor.getValue();
    }

    public final ObjectProperty<Paint> selectionHighlightColorProperty() {
        return selectionHighlightColor;
    }

    public final Paint getChartSelectionHighlightColor() {
        return chartSelectionHighlightColor.getValue();
    }

    public final Paint getChartSelectionBorderColor() {
        return chartSelectionBorderColor.getValue();
    }

    public final ObjectProperty<Paint> chartSelectionHighlightColorProperty() {
        return chartSelectionHighlightColor;
    }

    public final ObjectProperty<Paint> chartSelectionBorderColorProperty() {
        return chartSelectionBorderColor;
    }

    public Paint getSelectionInnerBorderColor() {
        return selectionInnerBorderColor.getValue();
    }

    public final ObjectProperty<Paint> selectionInnerBorderColorProperty() {
        return selectionInnerBorderColor;
    }

    public Paint getSelectionOuterBorderColor() {
        return selectionOuterBorderColor.getValue();
    }

    public Paint getSelectionImageBorderColor() {
        return selectionImageBorderColor.getValue();
    }


    public final ObjectProperty<Paint> selectionOuterBorderColorProperty() {
        return selectionOuterBorderColor;
    }

    public final ObjectProperty<Paint> selectionImageBorderColorProperty() {
        return selectionImageBorderColor;
    }

    /**
     * Read from the provider on every call rather than stored, so it always follows the model the
     * provider currently returns.
     */
    ISelectionAreaModel getModel() {
        return getProvider().getSelectionAreaModel();
    }

    /***************************************************************************
     *                                                                         *
     * Stylesheet Handling                                                     *
     *                                                                         *
     **************************************************************************/

    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        // Static so that the CSS engine and tools can read the metadata without an instance.
        return StyleableProperties.STYLEABLES;
    }

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
        // Every instance returns the one shared static list, so no instance carries extra
        // metadata.
        return getClassCssMetaData();
    }

    /***************************************************************************
     *                                                                         *
     * Overridden Methods                                                      *
     *                                                                         *
     **************************************************************************/

    @Override
    public Object queryAccessibleAttribute(AccessibleAttribute attribute, Object... parameters) {
        // CHILDREN answers null instead of the Parent's default child handling, and SELECTED is
        // always true; every other attribute falls through to the default behaviour.
        switch (attribute) {
            case CHILDREN:
                return null;
            case SELECTED:
                return true;
            default:
                return super.queryAccessibleAttribute(attribute, parameters);
        }
    }

    @Override
    public void executeAccessibleAction(AccessibleAction action, Object... parameters) {
        // REQUEST_FOCUS moves focus to the layer itself; all other actions take the inherited
        // handling.
        switch (action) {
            case REQUEST_FOCUS:
                requestFocus();
                // Announced after focus has moved, so assistive tools re-query SELECTED and
                // FOCUSED and read the updated state.
                notifyAccessibleAttributeChanged(AccessibleAttribute.SELECTED);
                notifyAccessibleAttributeChanged(AccessibleAttribute.FOCUSED);
                break;
            default:
                super.executeAccessibleAction(action, parameters);
                break;
        }
    }

}
