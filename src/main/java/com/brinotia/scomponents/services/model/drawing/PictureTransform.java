/*
 * Immutable snapshot of a geometry's rotation and flips, with the rotation rounded to whole
 * degrees.
 */
package com.brinotia.scomponents.services.model.drawing;

/**
 * Read-only transform of a drawing: rotation in whole degrees (clockwise) and flips.
 */
public final class PictureTransform {
    private final int rotation;
    private final boolean flipH;
    private final boolean flipV;

    public PictureTransform(int rotation, boolean flipH, boolean flipV) {
        this.rotation = rotation;
        this.flipH = flipH;
        this.flipV = flipV;
    }

    public static PictureTransform of(Geometry geometry) {
        // Math.round rounds half up, so 89.6 becomes 90 and -45.5 becomes -45; the long result is
        // then narrowed to int.
        return new PictureTransform((int) Math.round(geometry.getRotation()), geometry.isFlipH(), geometry.isFlipV());
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isFlipH() {
        return flipH;
    }

    public boolean isFlipV() {
        return flipV;
    }
}
