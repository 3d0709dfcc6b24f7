/*
 * Immutable paper size in millimetres. The three named standard sizes are constants; any other
 * size comes from createCustom without a name, and its name is then built from its dimensions.
 */
package com.brinotia.scomponents.services.model.printing;

import java.util.Objects;

/**
 * Paper size in millimetres; the standard sizes are shared instances.
 */
public final class PageSize {
    public static final PageSize A3 = new PageSize("A3", 297, 420);
    public static final PageSize A4 = new PageSize("A4", 210, 297);
    public static final PageSize A5 = new PageSize("A5", 148, 210);

    private final String name;
    private final int width;
    private final int height;

    private PageSize(String name, int width, int height) {
        // The check also applies to the constants, so every PageSize has a positive width and
        // height; createCustom(0, 100) throws.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Page size must be positive: " + width + "x" + height);
        }
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public static PageSize createCustom(int width, int height) {
        return new PageSize(null, width, height);
    }

    public String getName() {
        // A custom size of 100 by 150 is named "100x150".
        return name == null ? width + "x" + height : name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCustom() {
        return name == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PageSize)) return false;
        PageSize that = (PageSize) o;
        // The name takes part in equality, so a custom 210 by 297 size is not equal to A4.
        return width == that.width && height == that.height && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, width, height);
    }

    @Override
    public String toString() {
        return getName();
    }
}
