package com.brinotia.scell.pdf;

import java.io.File;

/**
 * Exports the current document or page to a file (PDF, PNG...).
 */
public interface FileExporter {

    /**
     * Writes the export to {@code file}.
     *
     * @return whether the file was written
     */
    boolean save(File file);
}
