/*
 * Declares one shared long constant, VALUE, set to one.
 */
package com.brinotia.scell.model.action.action;

public interface ActionConstants {

    long VALUE = 1;
}
