/*
 * Describes a gradient background as JSON-mapped fields: the gradient type, the four edge
 * fractions, an angle and the list of color stops. The stops array is copied on the way in and on
 * the way out, so no caller can change a fill after creating it, and a fill with no stops reports
 * itself empty. Equality compares every field, doubles with Double.compare and the stops element
 * by element.
 */
package com.brinotia.scomponents.services.render;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.GradientFillType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Objects;

/**
 * A gradient fill: linear at an angle in degrees, or a path gradient around the rectangle
 * given by its left, right, top and bottom (fractions of the cell).
 */
public final class GradientStyleFill extends Fill {
    private final GradientFillType gradientFill;
    private final double left;
    private final double right;
    private final double top;
    private final double bottom;
    private final double degree;
    private final GradientStop[] gradientStopList;

    @JsonCreator
    public GradientStyleFill(@JsonProperty("gradientFill") GradientFillType gradientFill,
                             @JsonProperty("left") double left,
                             @JsonProperty("right") double right,
                             @JsonProperty("top") double top,
                             @JsonProperty("bottom") double bottom,
                             @JsonProperty("degree") double degree,
                             @JsonProperty("gradientStopList") GradientStop[] gradientStopList) {
        this.gradientFill = gradientFill;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.degree = degree;
        // A null list becomes an empty array, so isEmpty is true and the clone in
        // getGradientStopList never meets null.
        this.gradientStopList = gradientStopList != null ? gradientStopList.clone() : new GradientStop[0];
    }

    @JsonProperty("gradientFill")
    public GradientFillType getGradientFill() {
        return gradientFill;
    }

    @JsonProperty("left")
    public double getLeft() {
        return left;
    }

    @JsonProperty("right")
    public double getRight() {
        return right;
    }

    @JsonProperty("top")
    public double getTop() {
        return top;
    }

    @JsonProperty("bottom")
    public double getBottom() {
        return bottom;
    }

    @JsonProperty("degree")
    public double getDegree() {
        return degree;
    }

    @JsonProperty("gradientStopList")
    public GradientStop[] getGradientStopList() {
        return gradientStopList.clone();
    }

    @Override
    public boolean isEmpty() {
        return gradientStopList.length == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GradientStyleFill)) {
            return false;
        }
        GradientStyleFill other = (GradientStyleFill) o;
        // Arrays.equals compares the stops pairwise with GradientStop.equals, so two fills built
        // from separate but equal stop arrays are equal.
        return gradientFill == other.gradientFill && Double.compare(left, other.left) == 0
                && Double.compare(right, other.right) == 0 && Double.compare(top, other.top) == 0
                && Double.compare(bottom, other.bottom) == 0 && Double.compare(degree, other.degree) == 0
                && Arrays.equals(gradientStopList, other.gradientStopList);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes the stop contents; passing the array to Objects.hash instead
        // would hash it by identity, and equal fills would get different hashes.
        return Objects.hash(gradientFill, left, right, top, bottom, degree) * 31 + Arrays.hashCode(gradientStopList);
    }
}
