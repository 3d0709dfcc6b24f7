/*
 * Draws the corner button where the row and column headers meet. Clicking it activates the user
 * view and sends SELECT_ALL_CELLS. It takes its width from the header model's row header width and
 * its height from the column header height. A selection listener marks it selected whenever any
 * area covers the whole sheet, which toggles the selected pseudo-class for styling. The triangle's
 * fill follows the styleable triangleColor property, settable from CSS as -fx-triangle-color
 * through metadata built by the ICssMetaDataFactory resolved from ServiceRegistry.
 */
package com.brinotia.scell.integration.spreadsheet.header;

import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.css.ICssMetaDataFactory;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.value.Selection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.css.CssMetaData;
import javafx.css.PseudoClass;
import javafx.css.Styleable;
import javafx.css.StyleableBooleanProperty;
import javafx.css.StyleableObjectProperty;
import javafx.scene.Parent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Polygon;

public class SelectAllCellsButtonView extends AnchorPane {

    private final ISpreadsheetModelProvider provider;

    private static final PseudoClass SELECTED_PSEUDOCLASS_STATE =
            PseudoClass.getPseudoClass("selected");

    /**
     * Starts false. On each change, invalidated mirrors the value into the selected pseudo-class,
     * so stylesheets can react to a whole-sheet selection.
     */
    private final BooleanProperty selected = new StyleableBooleanProperty(false) {

        @Override
        public CssMetaData<? extends Styleable, Boolean> getCssMetaData() {
            return null;
        }

        @Override
        public Object getBean() {
            return StyleableProperties.SELECTED;
        }

        @Override
        public String getName() {
            return "selected";
        }

        @Override
        protected void invalidated() {
            pseudoClassStateChanged(SELECTED_PSEUDOCLASS_STATE, get());
        }
    };

    /**
     * Grey used both as the property's initial value and as the CSS metadata's initial value.
     */
    private static final Color DEFAULT_TRIANGLE_COLOR = Color.rgb(179, 179, 179);
    private final StyleableObjectProperty<Paint> triangleColor =
            new StyleableObjectProperty<Paint>(DEFAULT_TRIANGLE_COLOR) {

                @Override
                public CssMetaData<SelectAllCellsButtonView, Paint> getCssMetaData() {
                    return StyleableProperties.TRIANGLE_COLOR;
                }

                @Override
                public Object getBean() {
                    return SelectAllCellsButtonView.this;
                }

                @Override
                public String getName() {
                    return "triangleColor";
                }

                // Nothing to do here because the triangle's fill is bound to this property in
                // init.
                @Override
                public void invalidated() {
                    /* no implementation */
                }
            };


    public SelectAllCellsButtonView(ISpreadsheetModelProvider provider) {
        this.provider = provider;
        getStyleClass().add("scomponents-select-all-button");
        setId(getModelProvider().getIdGenerator().createId("SELECT_ALL_BUTTON"));

        // Called after the provider is stored because init reads it for sizes, the id source and
        // the selection model.
        init();
    }

    public void setSelected(boolean selected) {
        selectedProperty().setValue(selected);
    }

    public boolean isSelected() {
        return selectedProperty().get();
    }

    public BooleanProperty selectedProperty() {
        return selected;
    }

    public ObjectProperty<Paint> triangleColorProperty() {
        return triangleColor;
    }

    private static Polygon createTriangle() {
        Polygon p = new Polygon();
        // The points (0,12), (12,0) and (12,12), each passed through snap2, form a right triangle
        // whose right angle is at the bottom-right.
        p.getPoints().setAll(FXUtils.snap2(0.0), FXUtils.snap2(12.0),
                FXUtils.snap2(12.0), FXUtils.snap2(0.0),
                FXUtils.snap2(12.0), FXUtils.snap2(12.0));
        return p;
    }

    private void init() {
        Polygon triangle = createTriangle();
        triangle.fillProperty().bind(triangleColorProperty());
        // Anchored 3 px from the right and bottom edges, so the triangle sits in the lower-right
        // corner of the button.
        AnchorPane.setRightAnchor(triangle, 3.0);
        AnchorPane.setBottomAnchor(triangle, 3.0);
        getChildren().add(triangle);

        setOnMouseClicked((e) -> {
            // The provider's actual user view is activated before the action is sent. The event is
            // then consumed so handlers further up do not see the click.
            getModelProvider().getMediator().getViewService().activateView(
                    getModelProvider().getActualUserView());
            getModelProvider().getMediator().getActionBus().send(ViewAction.SELECT_ALL_CELLS);
            e.consume();
        });

        ReadOnlyDoubleProperty rowHeaderWidth = getModelProvider()
                .getHeaderModel().rowHeadersWidthProperty();
        // Binding min, pref and max to the same value fixes the width to the row header width, so
        // it tracks resizes of the row header strip.
        maxWidthProperty().bind(rowHeaderWidth);
        minWidthProperty().bind(rowHeaderWidth);
        prefWidthProperty().bind(rowHeaderWidth);

        ReadOnlyDoubleProperty columnHeaderHeight = getModelProvider()
                .getHeaderModel().columnHeadersHeightProperty();
        maxHeightProperty().bind(columnHeaderHeight);
        minHeightProperty().bind(columnHeaderHeight);
        prefHeightProperty().bind(columnHeaderHeight);

        // Only changes are observed, so the button stays unselected until the first selection
        // change after construction.
        getModelProvider().getSelectionAreaModel().selectionProperty().addListener((o, old, cur) -> {
            setSelected(isWholeSheetSelected(cur));
        });

    }

    /**
     * Returns true as soon as any area is an all-area; an empty area list gives false.
     */
    private boolean isWholeSheetSelected(Selection selection) {
        boolean result = false;
        for (Address area : selection.getAreas()) {
            if (area.isAll()) {
                result = true;
                break;
            }
        }
        return result;
    }

    private ISpreadsheetModelProvider getModelProvider() {
        return provider;
    }

    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return StyleableProperties.STYLEABLES;
    }

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
        List<CssMetaData<? extends Styleable, ?>> list = super.getCssMetaData();
        // The parent's metadata is copied into a new list so adding this class's entries leaves
        // the parent's list unchanged.
        ArrayList<CssMetaData<? extends Styleable, ?>> result = new ArrayList<>(list);
        result.addAll(getClassCssMetaData());
        return result;
    }

    private static class StyleableProperties {
        /**
         * Built once during class initialization through ServiceRegistry, so an
         * ICssMetaDataFactory must be registered before this class is first used.
         */
        private static final CssMetaData<SelectAllCellsButtonView, Paint> TRIANGLE_COLOR =
            ServiceRegistry.getInstance().resolve(ICssMetaDataFactory.class).create(
                    "-fx-triangle-color",
                    DEFAULT_TRIANGLE_COLOR,
                    SelectAllCellsButtonView::triangleColorProperty,
                    ICssMetaDataFactory.Converter.PAINT_CONVERTER,
                    null);

        private static final CssMetaData<SelectAllCellsButtonView, Boolean> SELECTED =
            ServiceRegistry.getInstance().resolve(ICssMetaDataFactory.class).create(
                "-fx-selected",
                Boolean.FALSE,
                SelectAllCellsButtonView::selectedProperty,
                ICssMetaDataFactory.Converter.BOOLEAN_CONVERTER,
                new ICssMetaDataFactory.ConstantArgs<>(true, false));

        private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

        static {
            final List<CssMetaData<? extends Styleable, ?>> styleables =
                    new ArrayList<>(Parent.getClassCssMetaData());
            styleables.add(TRIANGLE_COLOR);
            STYLEABLES = Collections.unmodifiableList(styleables);
        }

    }

}
