/*
 * Contract for anything that produces the ordered action elements of one context menu as a stream.
 */
package com.brinotia.scell.integration.spreadsheet.menu.impl;

import com.brinotia.scell.menu.ActionElement;

import java.util.stream.Stream;

public interface IContextMenuFactory {
    Stream<ActionElement> createMenuItems();
}
