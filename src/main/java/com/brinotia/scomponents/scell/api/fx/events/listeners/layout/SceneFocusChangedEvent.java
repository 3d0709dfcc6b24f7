package com.brinotia.scomponents.scell.api.fx.events.listeners.layout;

/**
 * Событие-флаг без параметров.
 */
public final class SceneFocusChangedEvent {
}
