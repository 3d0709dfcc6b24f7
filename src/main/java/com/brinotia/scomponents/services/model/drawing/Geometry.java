/*
 * Immutable shape geometry: a preset outline name and a transform made of rotation and horizontal
 * or vertical flips. The constructor replaces a null preset with "rect" and normalises the
 * rotation, so geometries that describe the same turn compare equal.
 */
package com.brinotia.scomponents.services.model.drawing;

import java.util.Objects;

/**
 * Immutable geometry of a shape: preset outline and the 2D transform (rotation in degrees, flips).
 */
public final class Geometry {
    public static final String RECT = "rect";
    /**
     * A plain rectangle, unrotated and unflipped.
     */
    public static final Geometry DEFAULT = new Geometry(RECT, 0, false, false);

    private final String preset;
    private final double rotation;
    private final boolean flipH;
    private final boolean flipV;

    public Geometry(String preset, double rotation, boolean flipH, boolean flipV) {
        this.preset = preset != null ? preset : RECT;
        this.rotation = normalize(rotation);
        this.flipH = flipH;
        this.flipV = flipV;
    }

    /**
     * Java's % keeps the sign of the dividend, so negative results are shifted up: 450 gives 90,
     * -90 stays -90 and becomes 270, and 720 gives 0.
     */
    private static double normalize(double degrees) {
        double r = degrees % 360;
        return r < 0 ? r + 360 : r;
    }

    public String getPreset() {
        return preset;
    }

    public double getRotation() {
        return rotation;
    }

    public boolean isFlipH() {
        return flipH;
    }

    public boolean isFlipV() {
        return flipV;
    }

    /**
     * A mutable copy of the transform; {@link Transform#getGeometry()} gives the changed geometry back.
     */
    public Transform getTransform() {
        return new Transform(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Geometry))
            return false;
        Geometry that = (Geometry) o;
        // Rotation uses Double.compare, matching the boxed value that hashCode hashes. The preset
        // is never null after construction, so calling equals on it cannot throw.
        return Double.compare(rotation, that.rotation) == 0 && flipH == that.flipH && flipV == that.flipV
                && preset.equals(that.preset);
    }

    @Override
    public int hashCode() {
        return Objects.hash(preset, rotation, flipH, flipV);
    }

    @Override
    public String toString() {
        return "Geometry{" + preset + ", rot=" + rotation + ", flipH=" + flipH + ", flipV=" + flipV + '}';
    }
}
