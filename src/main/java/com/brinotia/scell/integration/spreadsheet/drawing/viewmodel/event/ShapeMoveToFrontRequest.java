package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event;

import com.brinotia.scomponents.mvvm.events.Event2;

/**
 * Requests moving a shape to the front.
 */
public class ShapeMoveToFrontRequest extends Event2 {

}
