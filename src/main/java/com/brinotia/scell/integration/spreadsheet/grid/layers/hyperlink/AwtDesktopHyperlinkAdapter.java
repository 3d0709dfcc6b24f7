/*
 * Opens web, file and mail hyperlinks through the AWT desktop integration. Each of the three
 * interface methods hands off to a private helper. Each helper first checks that the desktop is
 * supported and returns quietly if it is not. Failures are logged and never thrown to the caller.
 * File links are resolved against an optional base path before they are opened.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink;

import com.brinotia.scomponents.scell.api.fx.model.IHyperlinkAdapter;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AwtDesktopHyperlinkAdapter implements IHyperlinkAdapter{

    private static final Logger LOG = LoggerFactory.getLogger(AwtDesktopHyperlinkAdapter.class);

    @Override
    public void openUrl(String link) {
        browseUrl(link);
    }

    @Override
    public void openFile(String link, String basePath) {
        openFileHyperlink(link, basePath);
    }

    @Override
    public void openMailTo(String link) {
        sendEmail(link);
    }

    private void browseUrl(String url) {
        if (!checkDesktop()) {
            return;
        }
        LOG.debug("Opening " + url + " in browser...");
        try {
            URI uri = URI.create(url);
            Desktop.getDesktop().browse(uri);
            LOG.debug("Web hyperlink opened successfully.");
        } catch (IOException e) {
            LOG.debug("Could not open " + url, e);
        }
    }

    private static void sendEmail(String link) {
        if (!checkDesktop()) {
            return;
        }
        try {
            URI uri = new URI(link);
            Desktop.getDesktop().mail(uri);
        } catch (IOException | URISyntaxException e) {
            LOG.error("Fail to handle Email", e);
        }
    }

    private static void openFileHyperlink(String link, String basePath) {
        if (!checkDesktop()) {
            return;
        }
        LOG.debug("Try to open external file path: {}", link);
        try {
            File file = getHyperlinkFile(link, basePath);
            Desktop.getDesktop().open(file);
        } catch (IOException | IllegalArgumentException e) {
            LOG.error("Unable to open external file", e);
        }
    }

    /**
     * Every action goes through this gate, so on a platform without desktop support all three
     * methods become no-ops that only write a debug log.
     */
    private static boolean checkDesktop() {
        if (!Desktop.isDesktopSupported()) {
            LOG.debug("{} is not supported", Desktop.class.getSimpleName());
            return false;
        }
        return true;
    }

    /**
     * Backslash is not a legal URI character, so Windows-style paths must be converted before
     * URI.create or resolve can parse them.
     */
    private static String normalizeSeparators(String path) {
        return path.replace("\\", "/");
    }

    /**
     * Example: with base "file:/home/u/book.xlsx" and link "data\a.xlsx", the link becomes
     * "data/a.xlsx" and resolves to "file:/home/u/data/a.xlsx", because resolving replaces the
     * last path segment of the base. new File requires an absolute URI with the file scheme.
     * Otherwise it throws IllegalArgumentException, which the caller catches.
     */
    private static File getHyperlinkFile(String link, String basePath) {
        link = normalizeSeparators(link);
        URI resolved;
        // A relative link is resolved against the base path when one is known
        if (basePath != null) {
            URI uri = URI.create(normalizeSeparators(basePath));
            resolved = uri.resolve(link);
        } else {
            resolved = URI.create(link);
        }
        return new File(resolved);
    }
}
