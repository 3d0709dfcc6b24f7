package com.brinotia.scomponents.scell.api.impl.workbook;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.protection.WorkbookProtectionStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The protection state that the toolbar's Protect workbook toggle follows. */
class WorkbookProtectionTest {

    @Test
    void settingAndRemovingThePasswordTellsTheProtectionState() throws Exception {
        IWorkbook workbook = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class).createNew();
        List<Boolean> states = new ArrayList<>();
        workbook.getEventManager().subscribe(WorkbookProtectionStateChangedEvent.class,
                event -> states.add(event.getNewValue()));

        workbook.setProtection(() -> CompletableFuture.completedFuture("secret"));
        workbook.setProtection(null);
        // an empty password (or a cancelled dialog) sets no protection
        workbook.setProtection(() -> CompletableFuture.completedFuture(""));
        assertEquals(List.of(true, false, false), states);
    }
}
