/*
 * Opens hyperlinks through JavaFX HostServices. URLs, mail links and files are all passed to
 * showDocument. A file link is first resolved against the base path, but only when that base path
 * is non-empty.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink;

import com.brinotia.scomponents.scell.api.fx.model.IHyperlinkAdapter;

import javafx.application.HostServices;

public class FxDesktopHyperlinkAdapter implements IHyperlinkAdapter {

    private final HostServices hostServices;

    public FxDesktopHyperlinkAdapter(HostServices hostServices) {
        this.hostServices = hostServices;
    }

    @Override
    public void openUrl(String link) {
        hostServices.showDocument(link);
    }

    @Override
    public void openFile(String link, String basePath) {
        // A null base path and an empty one are treated alike, and the link goes through
        // unchanged.
        if (basePath == null || basePath.isEmpty()) {
            hostServices.showDocument(link);
        } else {
            String resolved = hostServices.resolveURI(basePath, link);
            hostServices.showDocument(resolved);
        }
    }

    @Override
    public void openMailTo(String link) {
        hostServices.showDocument(link);
    }
}
