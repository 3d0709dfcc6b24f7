package com.brinotia.scell.integration.spreadsheet.drawing.view.event;

import com.brinotia.scomponents.mvvm.events.Event2;

/**
 * Request to rotate the Drawing.
 */
public class RotateRequest extends Event2 {
    private final double rotation;

    /**
     * @param rotation New Drawing rotation.
     */
    public RotateRequest(double rotation) {
        // Stored with no normalization or range check.
        this.rotation = rotation;
    }

    // New Drawing rotation.
    public double getRotation() {
        return rotation;
    }
}
