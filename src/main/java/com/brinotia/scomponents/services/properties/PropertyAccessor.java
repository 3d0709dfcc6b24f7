package com.brinotia.scomponents.services.properties;

public interface PropertyAccessor {

    Object getProperty(String name);

    String getName();
}
