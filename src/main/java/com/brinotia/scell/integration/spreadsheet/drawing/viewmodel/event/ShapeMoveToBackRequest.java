package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event;

import com.brinotia.scomponents.mvvm.events.Event2;

/**
 * Requests moving a shape to the back.
 */
public class ShapeMoveToBackRequest extends Event2 {

}
