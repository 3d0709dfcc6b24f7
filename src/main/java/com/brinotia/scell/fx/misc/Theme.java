package com.brinotia.scell.fx.misc;

/**
 * The look of the spreadsheet's controls: the stylesheet each theme adds to a scene.
 */
public enum Theme {
    LIGHT_THEME("/styles/spreadsheet_light.css");

    private final String css;

    Theme(String css) {
        this.css = css;
    }

    /**
     * @return the stylesheet, as a class path resource URL when it is found there
     */
    public String getCss() {
        // Resolved on each call against this class's class loader.
        java.net.URL url = Theme.class.getResource(css);
        // When the resource is missing, the path itself is returned as it stands.
        return url != null ? url.toExternalForm() : css;
    }
}
