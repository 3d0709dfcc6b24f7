package com.brinotia.scomponents.scell.api.fx.control.custom.textinput;

import java.util.List;

import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.scene.layout.Pane;

/**
 * Обёртка внешнего контрола ввода текста.
 * После раскладки дочерних элементов уведомляет контроллер.
 */
public abstract class ExternalTextInputControlWrapper extends Pane implements IScellInternalTextInputControl {
    /**
     * Final, so subclasses cannot skip the controller call; it runs only after
     * super.layoutChildren() has sized and placed the managed children.
     */
    @Override
    protected final void layoutChildren() {
        super.layoutChildren();
        // Runs on every layout pass, so getScellTextInputController() must not return null once
        // the pane is in a scene.
        getScellTextInputController().afterLayoutChildrenNotify();
    }

    /**
     * Внешний обработчик TextInputController
     *
     * @return IScellInternalTextInputController
     */
    public abstract IScellInternalTextInputController getScellTextInputController();

    /**
     * Final and never calls super, so subclasses cannot restore propagation. Calls made while
     * off-scene are dropped, and repeat calls while already marked do nothing.
     */
    @Override
    public final void requestLayout() {
        // Помечает только себя, запрос раскладки родителю не передаётся
        if (!isNeedsLayout() && getScene() != null) {
            setNeedsLayout(true);
        }
    }


    /**
     * getClassCssMetaData is static and binds here at compile time, so every subclass reports this
     * same list unless it overrides this method.
     */
    @Override
    public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
        return getClassCssMetaData();
    }
}
