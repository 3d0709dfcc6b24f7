/*
 * Empty event type with no fields: its class alone identifies the request.
 */
package com.brinotia.scell.integration.input.texteditorcontrol.event;

import com.brinotia.scomponents.mvvm.events.Event2;

public final class DrawContentRequest extends Event2 {
}
