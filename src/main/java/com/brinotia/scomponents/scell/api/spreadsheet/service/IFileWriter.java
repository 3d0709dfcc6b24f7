package com.brinotia.scomponents.scell.api.spreadsheet.service;

import java.io.File;

/**
 * Writes a workbook to a file: set the type and the file name, then save.
 */
public interface IFileWriter {

    /**
     * The format save writes; only XLSX is tracked by getLastSavedXlsxFile.
     */
    enum FileType {
        XLSX,
        CSV,
        PDF
    }

    /**
     * Both setters return a writer, so calls can be chained before save.
     */
    IFileWriter fileType(FileType type);

    IFileWriter fileName(String fileName);

    /**
     * Writes the workbook to the file last named, or to its own file.
     */
    void save();

    /**
     * @return the workbook's own file: the XLSX file it was opened from or last saved to, or null
     */
    File getLastSavedXlsxFile();
}
