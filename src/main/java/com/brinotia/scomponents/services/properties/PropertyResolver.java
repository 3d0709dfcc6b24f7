/*
 * Looks up a PropertyAccessor by name, optionally within a numbered sheet.
 */
package com.brinotia.scomponents.services.properties;

public interface PropertyResolver {

    PropertyAccessor resolve(String name);

    PropertyAccessor resolve(String name, int sheet);
}
