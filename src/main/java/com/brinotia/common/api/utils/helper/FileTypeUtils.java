package com.brinotia.common.api.utils.helper;

import com.brinotia.scomponents.scell.api.spreadsheet.service.IFileWriter;

import java.util.Locale;

public final class FileTypeUtils {
    private FileTypeUtils() {
    }

    /**
     * Detects the file type from the file name's extension; anything that is not ".csv" is read as XLSX.
     */
    public static IFileWriter.FileType detect(String fileName) {
        // The match ignores case, so "DATA.CSV" is CSV. A null name, or one with any other
        // extension or none, falls to XLSX.
        if (fileName != null && fileName.toLowerCase(Locale.ROOT).endsWith(".csv")) {
            return IFileWriter.FileType.CSV;
        }
        return IFileWriter.FileType.XLSX;
    }
}
