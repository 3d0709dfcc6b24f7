package com.brinotia.scomponents.scell.toolbar.common.control;

import java.io.File;
import java.io.InputStream;

/**
 * Asks the user for the file a command opens or saves to. A provider without a file system (a browser, say)
 * may give the content of the chosen document as a stream instead.
 */
public interface IFileProvider {

    /**
     * The command the file is asked for; each export format has a kind of its own.
     */
    enum ProviderType {
        OPEN_FILE,
        SAVE_AS,
        SAVE_AS_CSV,
        SAVE_AS_PDF,
        SAVE_AS_PNG
    }

    /** The chosen file, or null when the user cancelled or the provider gives streams. */
    File getTarget();

    /** The chosen document as a stream; providers that give files have none. */
    default StreamProvider getStream() {
        // Providers that give files need not override this; stream providers return their document
        // here and null from getTarget.
        return null;
    }

    /** The content and the title of a document given as a stream. */
    class StreamProvider {
        public final InputStream fileData;
        public final String title;

        public StreamProvider(InputStream fileData, String title) {
            this.fileData = fileData;
            this.title = title;
        }
    }
}
