package com.brinotia.scell.integration.spreadsheet.drawing.view.event;

import com.brinotia.scomponents.mvvm.events.Event2;

/**
 * Request to prepare the clipboard. {@code clean} is set when no frame removal request is given.
 */
public class PrepareClipboard extends Event2 {
    public final boolean clean;
    public final Runnable removeFrameRequest;

    /**
     * @param removeFrameRequest Request to remove a Frame from the scene, may be null.
     */
    public PrepareClipboard(Runnable removeFrameRequest) {
        // clean is true exactly when removeFrameRequest is null, so either field can be tested.
        this.clean = removeFrameRequest == null;
        this.removeFrameRequest = removeFrameRequest;
    }
}
