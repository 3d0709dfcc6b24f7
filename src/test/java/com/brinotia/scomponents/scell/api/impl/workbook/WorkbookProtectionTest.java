/*
 * Checks workbook protection in two ways: the events a workbook raises as a password is set and
 * removed, and a protected workbook's round trip through a file. Both tests get the core factory
 * from the resolver of ScellStartTest and build a new workbook. The first test records the new
 * value of every WorkbookProtectionStateChangedEvent in a list. The second saves into a JUnit
 * temporary folder and loads the file back, first with no password and then with the right one.
 */
package com.brinotia.scomponents.scell.api.impl.workbook;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scomponents.scell.api.exceptions.WrongPasswordException;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.protection.WorkbookProtectionStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** The protection that the toolbar's Protect workbook sets: the state its toggle follows, the password its file is saved with. */
class WorkbookProtectionTest {

    @Test
    void settingAndRemovingThePasswordTellsTheProtectionState() throws Exception {
        IWorkbook workbook = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class).createNew();
        List<Boolean> states = new ArrayList<>();
        // The listener is subscribed before any setProtection call, so the list holds every state
        // change in order, keeping only each event's new value.
        workbook.getEventManager().subscribe(WorkbookProtectionStateChangedEvent.class,
                event -> states.add(event.getNewValue()));

        // The password supplier returns an already completed future, so the protection is set
        // without waiting for a dialog to answer.
        workbook.setProtection(() -> CompletableFuture.completedFuture("secret"));
        // A null supplier removes the protection, which is the change expected to report false.
        workbook.setProtection(null);
        // an empty password (or a cancelled dialog) sets no protection
        workbook.setProtection(() -> CompletableFuture.completedFuture(""));
        // Three events are expected, the last one false, so a call that sets no protection still
        // reports the state even though the workbook was already unprotected.
        assertEquals(List.of(true, false, false), states);
    }

    @Test
    void aProtectedWorkbookIsSavedEncryptedAndOpensWithItsPassword(@TempDir Path dir) throws Exception {
        IScellCoreApiFactory factory = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class);
        IWorkbook workbook = factory.createNew();
        IWorksheet sheet = workbook.getFirst();
        // A1 gets a text value so that the loaded workbook has something to compare, addressed as
        // a single cell built from A1 notation.
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A1").buildCell(), "kept");
        workbook.setProtection(() -> CompletableFuture.completedFuture("secret"));
        File file = dir.resolve("protected.xlsx").toFile();
        workbook.getWriter().fileName(file.getPath()).save();

        // A supplier that returns null gives no password, and the load of the encrypted file must
        // fail with WrongPasswordException.
        assertThrows(WrongPasswordException.class, () -> factory.load(file, () -> null));
        IWorkbook back = factory.load(file, () -> "secret");
        // Reading A1 back through the value service shows that the content survives saving with
        // the password and loading with the same one.
        assertEquals("kept", back.getFirst().getValueService().get("A1").asString());
    }
}
