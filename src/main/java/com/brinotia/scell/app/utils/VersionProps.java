/*
 * Names the version properties read through PropertyFileReader, pairing each property key with a
 * public display label and a numeric order.
 */
package com.brinotia.scell.app.utils;

public enum VersionProps implements PropertyFileReader.PropNames {
    APP_VERSION("app.version", "Desktop: ", 1),
    SCELL_API_FULL_VERSION("scell.api.full.version", "API: ", 2),
    TOOLBAR_VERSION("toolbar.version", "Toolbar: ", 3),
    JAVA_VERSION("java.version", "Java", 4);

    VersionProps(String propName, String label, int order) {
        this.propName = propName;
        this.label = label;
        this.order = order;
    }

    private final String propName;

    public final String label;

    public final int order;

    @Override
    public String getName() {
        // PropertyFileReader.getData looks up this key, so its map holds null where the file lacks
        // it.
        return propName;
    }
}
