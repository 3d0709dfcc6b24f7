/*
 * Marker interface that adds no members to SerializableObject.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.services.model.SerializableObject;

public interface Styled extends SerializableObject {
}
