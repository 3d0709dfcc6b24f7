/*
 * Writes a workbook to disk in one of three formats chosen by builder-style calls: fileType and
 * fileName set pending state, and save uses that state and then resets it. save takes the given
 * name as the target, or for XLSX the workbook's current file, waits for the config future, then
 * writes. An XLSX save that succeeds makes the target the current file and clears the modified
 * mark. CSV writes the formatted values of the first visible sheet, and PDF prints the active
 * sheet, with the exporter run on the JavaFX application thread.
 */
package com.brinotia.scomponents.scell.api.impl.workbook.service;

import com.brinotia.scell.io.WorkbookWriter;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.pdf.PdfExporter;
import com.brinotia.scomponents.api.support.SupportUtils;
import com.brinotia.scomponents.scell.api.impl.workbook.WorkbookImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.content.WorkbookLoadedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IEntry;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IFileWriter;
import com.brinotia.scomponents.api.model.impl.RangeAddressImpl;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javafx.application.Platform;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves a workbook as XLSX, its first visible sheet's formatted values as CSV, or its active sheet's print pages as PDF.
 */
public class FileWriterImpl implements IFileWriter {

    private static final Logger LOG = LoggerFactory.getLogger(IFileWriter.class);

    private final WorkbookImpl workbook;
    /**
     * Joined before each save when not null, so save blocks until it completes.
     */
    private final CompletableFuture<?> config;
    private FileType fileType = FileType.XLSX;
    private String fileName;

    public FileWriterImpl(final WorkbookImpl workbook, final CompletableFuture<?> config) {
        this.workbook = workbook;
        this.config = config;
    }

    @Override
    public IFileWriter fileType(final FileType type) {
        // A null type falls back to XLSX, the same default that save restores.
        this.fileType = type == null ? FileType.XLSX : type;
        return this;
    }

    @Override
    public IFileWriter fileName(final String fileName) {
        this.fileName = fileName;
        return this;
    }

    @Override
    public void save() {
        // CSV and PDF need a file name. XLSX without a name uses the current file, and if that is
        // null too the exception below is thrown before anything is written.
        final File target = fileName != null ? new File(fileName)
                : fileType == FileType.XLSX ? getLastSavedXlsxFile() : null;
        if (target == null) {
            throw new IllegalStateException("No file name to save the workbook to");
        }
        // If the future completed exceptionally, join throws a CompletionException and nothing is
        // saved.
        if (config != null) {
            config.join();
        }
        switch (fileType) {
            case XLSX:
                // The current file and the modified mark change only when saveXlsx reports
                // success.
                if (saveXlsx(target)) {
                    workbook.getWorkbookService().setCurrentFile(target);
                    workbook.getWorkbookService().resetModified();
                    if (fileName != null) {
                        // saved as another file: the workbook is now that file's, as after an open
                        workbook.getEventManager().notify(new WorkbookLoadedEvent(target.getAbsolutePath()));
                    }
                }
                break;
            case CSV:
                saveCsv(target);
                break;
            case PDF:
                savePdf(target);
                break;
            default:
                SupportUtils.logUnsupported(LOG);
        }
        // the next plain save goes to the workbook's own file
        fileName = null;
        fileType = FileType.XLSX;
    }

    @Override
    public File getLastSavedXlsxFile() {
        return workbook.getWorkbookService().getCurrentFile();
    }

    private boolean saveXlsx(final File target) {
        final var book = workbook.getWorkbookService().getWorkbook();
        try (OutputStream out = Files.newOutputStream(target.toPath())) {
            // The value returned by save is treated as a failure flag, so the method returns its
            // negation; the book's protection password is passed along.
            final boolean failed = new WorkbookWriter(FormatDefaults.getFormulaEngine(), FormatDefaults.getFormatter())
                    .buildWorkbook(book)
                    .setWorkbookViews(List.of(workbook.getWorkbookService().getViewModel()), book)
                    .save(out, book.getProtectionPassword());
            if (failed) {
                LOG.error("Cannot save the workbook to {}", target);
            }
            return !failed;
        } catch (IOException e) {
            LOG.error("Cannot save the workbook to {}", target, e);
            return false;
        }
    }

    private void savePdf(final File target) {
        final PdfExporter exporter = new PdfExporter(workbook.getWorkbookService().getActiveSheet().getPrintSettings());
        final boolean saved;
        // The exporter runs on the JavaFX application thread: directly when the caller is already
        // on it, otherwise through Platform.runLater as the executor, with join blocking the
        // caller until it finishes.
        if (Platform.isFxApplicationThread()) {
            saved = exporter.save(target);
        } else {
            saved = CompletableFuture.supplyAsync(() -> exporter.save(target), Platform::runLater).join();
        }
        if (!saved) {
            LOG.error("Cannot save the sheet as PDF to {}", target);
        }
    }

    private void saveCsv(final File target) {
        // If every sheet is hidden, the first sheet is used.
        final IWorksheet sheet = workbook.all().filter(s -> !s.isHidden()).findFirst().orElse(workbook.getFirst());
        // The range spans rows 1 to 1048576 and columns 1 to 0x4000 (16384). The cells are sorted
        // by row, then column, because the loop below only moves forward.
        final List<IEntry<IRangeAddress, String>> cells = sheet
                .streamExistingFormattedValues(new RangeAddressImpl(1, 1, 1048576, 0x4000))
                .sorted((a, b) -> a.getKey().getTopRowNumber() != b.getKey().getTopRowNumber()
                        ? Integer.compare(a.getKey().getTopRowNumber(), b.getKey().getTopRowNumber())
                        : Integer.compare(a.getKey().getLeftColumnNumber(), b.getKey().getLeftColumnNumber()))
                .collect(Collectors.toList());
        try (Writer out = Files.newBufferedWriter(target.toPath(), StandardCharsets.UTF_8)) {
            // row and column are the 1-based position last written to, so a gap of n rows writes n
            // line breaks and a gap of n columns writes n commas. For example, A1 = x, C1 = y and
            // B3 = z give x,,y, then two CRLFs, then ,z and a final CRLF.
            int row = 1;
            int column = 1;
            for (IEntry<IRangeAddress, String> cell : cells) {
                final int cellRow = cell.getKey().getTopRowNumber();
                final int cellColumn = cell.getKey().getLeftColumnNumber();
                for (; row < cellRow; row++) {
                    out.write("\r\n");
                    column = 1;
                }
                for (; column < cellColumn; column++) {
                    out.write(',');
                }
                out.write(csvField(cell.getValue()));
            }
            // An empty sheet yields an empty file, without a line break.
            if (!cells.isEmpty()) {
                out.write("\r\n");
            }
        } catch (IOException e) {
            LOG.error("Cannot save the sheet to {}", target, e);
        }
    }

    /**
     * Returns empty text for null and the value unchanged when it holds no comma, quote, CR or LF.
     * Otherwise it wraps the value in quotes with inner quotes doubled, so a,"b becomes "a,""b".
     */
    private static String csvField(final String value) {
        if (value == null) {
            return "";
        }
        if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0 && value.indexOf('\r') < 0) {
            return value;
        }
        return '"' + value.replace("\"", "\"\"") + '"';
    }
}
