/*
 * Common type for every action message; enums satisfy name() through Enum.name().
 */
package com.brinotia.scell.model.action.action;

import com.brinotia.scomponents.services.model.SerializableObject;

public interface IMessage extends SerializableObject {
    String name();

}
