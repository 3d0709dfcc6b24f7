package com.brinotia.common.api.utils.helper;

public final class ResourceUtils {

    ////////////////////////////// PUBLIC METHODS //////////////////////////////////

    /**
     * Get external URL string of given resource name looked up through the class loader of given Class.
     *
     * @param anchorClass resource lookup anchor
     * @param resourceName resource name within the class loader of the anchor Class
     * @return external URL string
     */
    public static String getResourceUrl(final Class<?> anchorClass, final String resourceName) {
        // The resource must exist; otherwise getResource returns null and this throws
        // NullPointerException.
        return anchorClass.getClassLoader().getResource(resourceName).toExternalForm();
    }

}
