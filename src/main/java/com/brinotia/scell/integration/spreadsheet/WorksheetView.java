/*
 * Control for the worksheet grid area. On construction it gets a generated id and the worksheet
 * style class, then installs a WorksheetViewSkin with a WorksheetViewBehavior. It adds one
 * CSS-styleable property, the context menu effect, set from stylesheets through
 * -fx-context-menu-effect and defaulting to a grey Gaussian drop shadow. Its CSS metadata is
 * Parent's list plus that one entry.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.integration.spreadsheet.css.ICssMetaDataFactory;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.scene.Parent;
import javafx.scene.effect.BlurType;
import javafx.scene.effect.DropShadow;
import javafx.scene.effect.Effect;
import javafx.scene.paint.Color;

public class WorksheetView extends SpreadsheetPartControl {
    private static final String DEFAULT_STYLE_CLASS = "worksheet";
    /**
     * DropShadow arguments are blur type, color, radius 1, spread 0, x offset 1 and y offset 1.
     */
    private static final Effect DEFAULT_CONTEXT_MENU_EFFECT = new DropShadow(BlurType.GAUSSIAN, Color.GREY, 1.,0,1., 1.);

    /**
     * getCssMetaData links the property to CONTEXT_MENU_EFFECT so stylesheet values reach it;
     * getBean and getName identify it. invalidated is empty, so a change has no side effect in
     * this class.
     */
    private final StyleableObjectProperty<Effect> contextMenuEffect = new StyleableObjectProperty<>(DEFAULT_CONTEXT_MENU_EFFECT) {
        @Override
        public CssMetaData<WorksheetView, Effect> getCssMetaData() {
            return StyleableProperties.CONTEXT_MENU_EFFECT;
        }

        @Override
        public Object getBean() {
            return WorksheetView.this;
        }

        @Override
        public String getName() {
            return "contextMenuEffect";
        }

        @Override
        public void invalidated() {
        }
    };

    public WorksheetView(ISpreadsheetModelProvider engine) {
        super(engine);
        setId(engine.getIdGenerator().generateId("WORKSHEET_VIEW"));
        getStyleClass().addAll(DEFAULT_STYLE_CLASS);
        // The behavior is built before the skin; its constructor registers the grid context menu
        // and the request handler on this control.
        setSkin(new WorksheetViewSkin(this, new WorksheetViewBehavior(this)));
    }

    public ObjectProperty<Effect> contextMenuEffectProperty() {
        return contextMenuEffect;
    }

    public final Effect getContextMenuEffect() {
        return contextMenuEffect.getValue();
    }

    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return StyleableProperties.STYLEABLES;
    }

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
        return getClassCssMetaData();
    }

    @Override
    public WorksheetViewSkin getSkin() {
        // The cast assumes the skin is the WorksheetViewSkin set in the constructor; any other
        // skin type would throw ClassCastException.
        return (WorksheetViewSkin) super.getSkin();
    }

    private static class StyleableProperties {
        /**
         * Built once at class load by the ICssMetaDataFactory found through ServiceRegistry, from
         * the CSS property name, the default effect, the property accessor and the effect
         * converter.
         */
        private static final CssMetaData<WorksheetView, Effect> CONTEXT_MENU_EFFECT =
                ServiceRegistry.getInstance().findSupplier(ICssMetaDataFactory.class).create("-fx-context-menu-effect", DEFAULT_CONTEXT_MENU_EFFECT,
                        WorksheetView::contextMenuEffectProperty, ICssMetaDataFactory.Converter.EFFECT_CONVERTER, null);

        private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

        static {
            // Copies Parent's metadata, adds this class's entry and wraps the result unmodifiable,
            // so the shared list cannot change later.
            final List<CssMetaData<? extends Styleable, ?>> styleables = new ArrayList<>(Parent.getClassCssMetaData());
            styleables.add(CONTEXT_MENU_EFFECT);
            STYLEABLES = Collections.unmodifiableList(styleables);
        }
    }
}
