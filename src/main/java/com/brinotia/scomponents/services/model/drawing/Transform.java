/*
 * Mutable editor for a geometry's rotation and flips: the constructor reads the values once,
 * setters change only this object, and getGeometry builds a new Geometry from the current values
 * on each call.
 */
package com.brinotia.scomponents.services.model.drawing;

/**
 * Editable transform of a {@link Geometry}.
 */
public class Transform {
    /**
     * The preset has no setter, so every geometry built here keeps the preset of the source
     * geometry.
     */
    private final String preset;
    private double rotation;
    private boolean flipH;
    private boolean flipV;

    public Transform(Geometry geometry) {
        this.preset = geometry.getPreset();
        this.rotation = geometry.getRotation();
        this.flipH = geometry.isFlipH();
        this.flipV = geometry.isFlipV();
    }

    public double getRotation() {
        return rotation;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public boolean isFlipH() {
        return flipH;
    }

    public void setFlipH(boolean flipH) {
        this.flipH = flipH;
    }

    public boolean isFlipV() {
        return flipV;
    }

    public void setFlipV(boolean flipV) {
        this.flipV = flipV;
    }

    public Geometry getGeometry() {
        return new Geometry(preset, rotation, flipH, flipV);
    }
}
