/*
 * Tests the toolbar's SaveFile command end to end against a started spreadsheet UI, checking which
 * file each of Save, Save As and Save As CSV writes. Each test starts its own UI and runs the
 * command through run. It then checks the result either by comparing raw bytes on disk or by
 * reloading a file through the core API factory, apart from the UI. The IFileProvider passed in
 * each case supplies the file when the command needs one, and a provider that calls fail shows
 * that Save must not ask.
 */
package com.brinotia.scomponents.scell.toolbar.command.file;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.content.WorkbookLoadedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IValue;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IValueService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.common.control.IFileProvider;
import com.brinotia.scomponents.toolbox.command.CommandParameter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The toolbar's Save and Save As after an Open: Save writes the workbook's own file. */
class SaveFileTest {

    @TempDir
    Path dir;

    /**
     * Wraps a supplier of the UI in a CommandCustomParameter and blocks on the command's future,
     * so every step after a run sees the finished write; a command slower than 30 seconds throws
     * TimeoutException and fails the test.
     */
    private static void run(IScellUiApi<Node> ui, SaveFile.CommandType type, IFileProvider target) throws Exception {
        new SaveFile(type, target).execute(new CommandParameter<>(new CommandCustomParameter(() -> ui), null)).get(30, TimeUnit.SECONDS);
    }

    @Test
    void saveAfterOpenWritesTheOpenedFileAndNoOther() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        List<String> loaded = new ArrayList<>();
        // Collects the file name of every WorkbookLoadedEvent in arrival order, so the later
        // assertion checks both which files were announced and their sequence.
        ui.getContentManager().getWorkbook().getEventManager().subscribe(WorkbookLoadedEvent.class, e -> loaded.add(e.fileName));
        // Copies the fixture into the temporary directory, so the Save below overwrites a
        // throwaway copy rather than the test resource.
        Path opened = Files.copy(Path.of(getClass().getResource("/com/brinotia/scell/io/openpyxl.xlsx").toURI()), dir.resolve("in.xlsx"));
        Path savedAs = dir.resolve("out.xlsx");

        // Save As runs before the Open, and its bytes are kept as a baseline to prove that the
        // later Save leaves out.xlsx untouched.
        run(ui, SaveFile.CommandType.SAVE_AS, savedAs::toFile);
        byte[] savedAsBytes = Files.readAllBytes(savedAs);
        ui.getContentManager().load(opened.toFile()).get(30, TimeUnit.SECONDS);
        ScellStartTest.onFx(() -> null);
        assertEquals(List.of(savedAs.toString(), opened.toString()), loaded, "the title follows Save As and Open");

        IWorksheet sheet = ui.getContentManager().getActiveWorksheet();
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("F5").buildCell(), "edited");
        // The workbook now belongs to in.xlsx, so Save must write there without consulting the
        // provider, which fails the test if called.
        run(ui, SaveFile.CommandType.SAVE, () -> fail("Save asked for a file"));

        assertArrayEquals(savedAsBytes, Files.readAllBytes(savedAs));
        // Reloading through a fresh core API load, instead of reading the UI's model, proves that
        // the edit of F5 actually reached the file.
        IWorksheet back = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class).load(opened.toFile()).getFirst();
        assertEquals("edited", back.getValueService().get("F5").asString());

        // a new workbook has no file: Save asks for one
        ui.getContentManager().clear();
        // After clear the workbook has no last saved xlsx file, the state in which Save is
        // expected to fall back to the provider, as the existence of new.xlsx then confirms.
        assertNull(ui.getContentManager().getWorkbook().getWriter().getLastSavedXlsxFile());
        run(ui, SaveFile.CommandType.SAVE, () -> dir.resolve("new.xlsx").toFile());
        assertTrue(Files.isRegularFile(dir.resolve("new.xlsx")));
    }

    @Test
    void csvSavedAsCsvOpensAsOneSheetOfTypedValuesAndSaveAsksForAnXlsxFile() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        IWorksheet sheet = ui.getContentManager().getActiveWorksheet();
        IRangeAddressBuilder cells = IRangeAddressBuilder.resolve(sheet.getResolver());
        // A1 is typed as text but should come back numeric; B1 holds a comma and quotes that the
        // CSV must escape; C3 leaves an empty row and columns between the cells.
        sheet.inputContent(cells.fromA1String("A1").buildCell(), "12.5");
        sheet.inputContent(cells.fromA1String("B1").buildCell(), "red, \"green\"");
        sheet.inputContent(cells.fromA1String("C3").buildCell(), "text");
        Path csv = dir.resolve("data.csv");
        run(ui, SaveFile.CommandType.SAVE_AS_CSV, csv::toFile);
        // Kept so the later Save can be shown to leave the CSV byte for byte as it was.
        byte[] written = Files.readAllBytes(csv);

        ui.getContentManager().load(csv.toFile()).get(30, TimeUnit.SECONDS);
        IWorkbook book = ui.getContentManager().getWorkbook();
        assertEquals(1, book.all().count());
        IValueService values = book.getFirst().getValueService();
        assertEquals(IValue.ValueType.NUMERIC, values.get("A1").getType());
        assertEquals(12.5, values.get("A1").asDouble());
        assertEquals("red, \"green\"", values.get("B1").asString());
        assertEquals("text", values.get("C3").asString());
        // A2 lies in the gap before row 3 and must read back as BLANK rather than as an empty
        // string.
        assertEquals(IValue.ValueType.BLANK, values.get("A2").getType());

        // the book has no xlsx file: Save asks for one and leaves the CSV as it was
        assertNull(book.getWriter().getLastSavedXlsxFile());
        run(ui, SaveFile.CommandType.SAVE, () -> dir.resolve("data.xlsx").toFile());
        assertArrayEquals(written, Files.readAllBytes(csv));
        assertEquals("text", ScellStartTest.resolver().resolve(IScellCoreApiFactory.class).load(dir.resolve("data.xlsx").toFile())
                .getFirst().getValueService().get("C3").asString());
    }
}
