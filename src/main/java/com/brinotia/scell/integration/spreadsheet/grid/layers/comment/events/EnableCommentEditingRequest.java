/*
 * An Event2 subclass that carries one final boolean turning comment editing on or off.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.comment.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class EnableCommentEditingRequest extends Event2{

    public final boolean enable;

    public EnableCommentEditingRequest(boolean enable) {
        this.enable = enable;
    }
}
