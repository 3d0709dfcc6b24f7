package com.brinotia.scell.integration.control;

import java.util.HashSet;
import java.util.Set;

import javafx.scene.Node;
import javafx.scene.control.ContextMenu;

/**
 * Класс для работы с контекстными меню.
 */
public class Menus {

    /**
     * Holds every menu ever shown here, each once, so any of them can be closed by the next show.
     */
    private static Set<ContextMenu> menus = new HashSet<>();

    /**
     * Показать контекстное меню, запомнив ссылку на него для дальнейшего корректного закрытия.
     * При этом закрываются все запомненные ранее контекстные меню.
     *
     * @param contextMenu Контекстное меню для показа.
     * @param owner       Узел-владелец (см. JavaDoc
     *                    {@link ContextMenu#show(Node, double, double)})
     * @param anchorX     Экранная X-координата меню.
     * @param anchorY     Экранная Y-координата меню.
     */
    public static void show(ContextMenu contextMenu, Node owner, double anchorX, double anchorY) {
        // Earlier menus are hidden before the new one is added, so the new one is never hidden by
        // its own call. A menu shown again is hidden and then re-shown.
        menus.forEach(ContextMenu::hide);
        menus.add(contextMenu);
        contextMenu.show(owner, anchorX, anchorY);
    }
}
