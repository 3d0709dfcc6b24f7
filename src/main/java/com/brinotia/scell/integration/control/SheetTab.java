package com.brinotia.scell.integration.control;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.Tab;

/**
 * Вкладка для таб-пайн.
 */
public class SheetTab extends Tab {

    /**
     * All three properties are created on first access and start as false, so reading a status
     * never returns null.
     */
    private BooleanProperty backSelected;
    private BooleanProperty hidden;
    private BooleanProperty active;

    /**
     * Получить hidden-статус вкладки.
     *
     * @return Hidden-статус вкладки.
     */
    public BooleanProperty hiddenProperty() {
        if (hidden == null) {
            hidden = new SimpleBooleanProperty(false);
        }
        return hidden;
    }

    /**
     * Получить hidden-статус вкладки.
     *
     * @return Hidden-статус вкладки.
     */
    public boolean isHidden() {
        return hiddenProperty().get();
    }

    /**
     * Задать hidden-статус вкладки.
     *
     * @param value Hidden-статус вкладки.
     */
    public void setHidden(boolean value) {
        hiddenProperty().setValue(value);
    }

    /**
     * Получить статус активности вкладки.
     *
     * @return Статус активности вкладки.
     */
    public BooleanProperty activeProperty() {
        if (active == null) {
            active = new SimpleBooleanProperty(false);
        }
        return active;
    }

    /**
     * Получить статус активности вкладки.
     *
     * @return Статус активности вкладки.
     */
    public boolean isActive() {
        return activeProperty().get();
    }

    /**
     * Задать статус активности вкладки.
     *
     * @param value Статус активности вкладки.
     */
    public void setActive(boolean value) {
        activeProperty().setValue(value);
    }

    /**
     * Получить статус последнего selected вкладки.
     *
     * @return Статус последнего selected вкладки.
     */
    public BooleanProperty backSelectedProperty() {
        // No plain getter exists; read the value through this property.
        if (backSelected == null) {
            backSelected = new SimpleBooleanProperty(false);
        }
        return backSelected;
    }

    /**
     * Задать статус последнего selected вкладки.
     *
     * @param value Статус последнего selected вкладки.
     */
    public void setBackSelected(boolean value) {
        backSelectedProperty().setValue(value);
    }
}
