/*
 * Data-free event fired by the drawing layer after its frame cache is emptied.
 */
package com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class ClearShapesRequest extends Event2 {
}
