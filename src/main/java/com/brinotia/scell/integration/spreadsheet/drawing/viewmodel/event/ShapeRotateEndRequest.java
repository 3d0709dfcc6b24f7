package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event;

import com.brinotia.scomponents.mvvm.events.Event2;

/**
 * Requests the end of an interactive rotation of an object.
 */
public class ShapeRotateEndRequest extends Event2 {

}
