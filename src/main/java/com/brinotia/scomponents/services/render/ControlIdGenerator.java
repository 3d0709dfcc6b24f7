package com.brinotia.scomponents.services.render;

/**
 * Builds the ids of the controls of one spreadsheet view; the seed keeps the ids of several views apart.
 */
public final class ControlIdGenerator {
    private static final String SEPARATOR = "_";

    private final int seed;

    public ControlIdGenerator(int seed) {
        this.seed = seed;
    }

    public int getSeed() {
        return seed;
    }

    public String generateId(String name) {
        // Seed 7 and "CELL_EDITOR" give "CELL_EDITOR_7".
        return name + SEPARATOR + seed;
    }

    // An id of a menu item, qualified by its menu (which may be null).
    public String generateId(String menu, String name) {
        // Menu "File", name "Open" and seed 7 give "File_Open_7". A null menu leaves the name
        // unqualified.
        return menu == null ? generateId(name) : generateId(menu + SEPARATOR + name);
    }

    public String generateId(boolean inputBar) {
        return generateId(inputBar ? "INPUT_BAR_EDITOR" : "CELL_EDITOR");
    }

    public String generate(String name) {
        return generateId(name);
    }

    public String generate(int headerNumber) {
        // Header 3 with seed 7 gives "HEADER_3_7".
        return generateId("HEADER" + SEPARATOR + headerNumber);
    }

    public String createId(String name) {
        // Same as generateId(name).
        return generateId(name);
    }

    public String generateItemId(int itemIndex) {
        return generateId("ITEM" + SEPARATOR + itemIndex);
    }

    public String generateTileId(String tileAddress) {
        return generateId("TILE" + SEPARATOR + tileAddress);
    }

    public String generateScrollBarId(boolean horizontal) {
        return generateId(horizontal ? "HORIZONTAL_SCROLL_BAR" : "VERTICAL_SCROLL_BAR");
    }
}
