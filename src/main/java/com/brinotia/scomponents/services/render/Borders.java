/*
 * Holds the four edges of a cell as immutable Border values, with any missing edge replaced by
 * Border.NONE. withSide returns a new Borders instead of altering this one, and the nested Builder
 * gathers edges one by one before passing them to the same constructor. allTypesEqual and
 * allColorsEqual compare the top edge against the other three.
 */
package com.brinotia.scomponents.services.render;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * The four borders of a cell.
 */
public final class Borders {
    private final Border top;
    private final Border left;
    private final Border bottom;
    private final Border right;

    @JsonCreator
    public Borders(@JsonProperty("top") Border top, @JsonProperty("left") Border left,
                   @JsonProperty("bottom") Border bottom, @JsonProperty("right") Border right) {
        // Because each null becomes Border.NONE, every getter returns a non-null edge and equals
        // can call top.equals without a null check.
        this.top = top != null ? top : Border.NONE;
        this.left = left != null ? left : Border.NONE;
        this.bottom = bottom != null ? bottom : Border.NONE;
        this.right = right != null ? right : Border.NONE;
    }

    @JsonProperty("top")
    public Border getTop() {
        return top;
    }

    @JsonProperty("left")
    public Border getLeft() {
        return left;
    }

    @JsonProperty("bottom")
    public Border getBottom() {
        return bottom;
    }

    @JsonProperty("right")
    public Border getRight() {
        return right;
    }

    // The borders with the given side(s) replaced; the group sides of a range set all four.
    public Borders withSide(BorderSide side, Border border) {
        switch (side) {
            case TOP:
                return new Borders(border, left, bottom, right);
            case LEFT:
                return new Borders(top, border, bottom, right);
            case BOTTOM:
                return new Borders(top, left, border, right);
            case RIGHT:
                return new Borders(top, left, bottom, border);
            // NONE clears all four edges and ignores the border argument, so withSide(NONE, b)
            // gives the same result for any b.
            case NONE:
                return new Borders(Border.NONE, Border.NONE, Border.NONE, Border.NONE);
            default:
                // ALL, OUTSIDE, INSIDE, INSIDE_VERTICAL and INSIDE_HORIZONTAL reach this branch; a
                // null border becomes NONE on all four edges through the constructor.
                return new Borders(border, border, border, border);
        }
    }

    public boolean allTypesEqual() {
        // Each edge is compared with top, which by transitivity covers every pair; only types
        // count, so edges of one type in different colors still pass.
        return top.getType() == left.getType() && top.getType() == bottom.getType()
                && top.getType() == right.getType();
    }

    public boolean allColorsEqual() {
        // Colors are never null here, since Border replaces a null color with ARGB.NO_COLOR.
        return top.getColor().equals(left.getColor()) && top.getColor().equals(bottom.getColor())
                && top.getColor().equals(right.getColor());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Borders)) {
            return false;
        }
        Borders other = (Borders) o;
        return top.equals(other.top) && left.equals(other.left) && bottom.equals(other.bottom)
                && right.equals(other.right);
    }

    @Override
    public int hashCode() {
        return Objects.hash(top, left, bottom, right);
    }

    public static final class Builder {
        /**
         * Edges left unset stay Border.NONE, and a null passed to a setter also becomes NONE once
         * build calls the constructor.
         */
        private Border top = Border.NONE;
        private Border left = Border.NONE;
        private Border bottom = Border.NONE;
        private Border right = Border.NONE;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder top(Border border) {
            this.top = border;
            return this;
        }

        public Builder left(Border border) {
            this.left = border;
            return this;
        }

        public Builder bottom(Border border) {
            this.bottom = border;
            return this;
        }

        public Builder right(Border border) {
            this.right = border;
            return this;
        }

        public Borders build() {
            return new Borders(top, left, bottom, right);
        }
    }
}
