package com.brinotia.scomponents.services.model;

import java.io.Serializable;

/**
 * Marker for model objects that are serialized (java and json) across actions and sessions.
 */
public interface SerializableObject extends Serializable {
}
