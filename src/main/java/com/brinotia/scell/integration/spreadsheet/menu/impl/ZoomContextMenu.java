/*
 * Offers eight zoom presets as menu buttons, rising from 25 to 200 in steps of 25.
 */
package com.brinotia.scell.integration.spreadsheet.menu.impl;

import com.brinotia.scell.integration.spreadsheet.menu.items.structure.ZoomMenuButton;
import com.brinotia.scell.menu.ActionElement;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class ZoomContextMenu implements IContextMenuFactory {
    @Override
    public Stream<ActionElement> createMenuItems() {
        List<ActionElement> elements = new ArrayList<>();
        // Starts at 25 and adds 25 after each button, giving 25, 50, 75 and so on up to 200 over
        // the eight passes.
        int currentMark = 25;

        for (int i = 0; i < 8; i++) {
            elements.add(new ZoomMenuButton(currentMark));
            currentMark += 25;
        }

        return elements.stream();
    }
}
