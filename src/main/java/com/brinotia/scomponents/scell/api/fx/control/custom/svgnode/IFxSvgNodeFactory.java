package com.brinotia.scomponents.scell.api.fx.control.custom.svgnode;

import javafx.scene.layout.Region;

/**
 * Фабрика SVG-нод для JavaFX контролов.
 */
public interface IFxSvgNodeFactory {
    /**
     * Создаёт новую SVG-ноду.
     */
    IFxSvgNode createSvgNode();

    /**
     * Each createSvgNode call is declared to return a new node; its SVG content is set afterwards
     * through setContent.
     */
    interface IFxSvgNode {
        void setContent(String svgXmlData);

        /**
         * Возвращает ноду в виде Region, а не Node.
         */
        Region getNode();
    }
}
