/*
 * Exposes a name and looks up RegexMatch properties by property name.
 */
package com.brinotia.scomponents.services.properties;

import com.brinotia.scomponents.services.regex.RegexMatch;

public interface PropertyAccessor {

    RegexMatch getProperty(String name);

    String getName();
}
