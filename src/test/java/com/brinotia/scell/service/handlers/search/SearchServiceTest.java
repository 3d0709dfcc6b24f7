/*
 * Drives the worksheet search iterator the way the search dialog does. Each test builds a new
 * workbook through the core API factory, fills cells with inputContent, builds RAW_VALUES search
 * params and creates an iterator that starts from a given cell. Tests then check cell values after
 * replace or replaceRemaining, and the addresses that getNextOrFromStart yields. The order of
 * calls matters: iterator creation, an optional reset, then replace or find-next.
 */
package com.brinotia.scell.service.handlers.search;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.RedrawRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchIterator;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchParams;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchService;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Replace in the search dialog: its iterator, as the dialog makes it from the selection. */
class SearchServiceTest {

    @Test
    void replaceBeforeAnyMatchIsFoundReplacesNothingAndTheNextReplaceDoes() throws Exception {
        IWorkbook workbook = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class).createNew();
        IWorksheet sheet = workbook.getFirst();
        IRangeAddressBuilder cells = IRangeAddressBuilder.resolve(sheet.getResolver());
        IRangeAddress b3 = cells.fromA1String("B3").buildCell();
        sheet.inputContent(b3, "target");
        ISearchService search = workbook.getSearchService();
        // The pattern is upper case and the cell lower case, and B3 is still found below, so
        // matching ignores case with these params.
        ISearchParams params = search.createSearchParamsBuilder().setPattern("TARGET")
                .setSearchTarget(ISearchParams.SearchTarget.RAW_VALUES).build();
        // The iterator starts at A1, which holds no match, so it has no current match yet.
        ISearchIterator iterator = search.createSearchInWorksheetIterator(params, sheet.getId(),
                cells.fromA1String("A1").buildCell());

        AtomicInteger redraws = new AtomicInteger();
        // Counts RedrawRequest events from here on, so only the replace calls below are counted.
        workbook.getEventManager().subscribe(RedrawRequest.class, redraws::incrementAndGet);

        // With no current match, replace leaves B3 as it was.
        iterator.replace("goal");
        assertEquals("target", sheet.getValueService().get("B3").asString());
        // Find next makes B3 the current match, and the second replace then acts on it.
        assertEquals("B3", iterator.getNextOrFromStart().orElseThrow().getAddress().toA1String());
        iterator.replace("goal");
        assertEquals("goal", sheet.getValueService().get("B3").asString());
        assertEquals(1, redraws.get(), "the grid is redrawn with the replaced text");
    }

    @Test
    void replaceActsOnAMatchingActiveCellAndFindNextPassesReplacedCells() throws Exception {
        IWorkbook workbook = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class).createNew();
        IWorksheet sheet = workbook.getFirst();
        IRangeAddressBuilder cells = IRangeAddressBuilder.resolve(sheet.getResolver());
        // A1, A3 and A5 match "apple" with case ignored (A5 is "APPLE"); A2 and A4 do not.
        List<String> texts = List.of("apple", "pear", "apple pie", "7", "APPLE");
        for (int i = 0; i < texts.size(); i++) {
            sheet.inputContent(cells.fromA1String("A" + (i + 1)).buildCell(), texts.get(i));
        }
        ISearchService search = workbook.getSearchService();
        ISearchParams params = search.createSearchParamsBuilder().setPattern("apple")
                .setSearchTarget(ISearchParams.SearchTarget.RAW_VALUES).build();
        IRangeAddress a1 = cells.fromA1String("A1").buildCell();

        // Replace with the matching A1 active, then the dialog's Find next
        ISearchIterator iterator = search.createSearchInWorksheetIterator(params, sheet.getId(), a1);
        // The start cell A1 matches, so replace acts on it even though find-next was never called.
        iterator.replace("fig");
        assertEquals("fig", sheet.getValueService().get("A1").asString());
        // Find next skips A1, which no longer matches after the replace. It goes A3 then A5, then
        // wraps to A3 from the start.
        assertEquals("A3", iterator.getNextOrFromStart().orElseThrow().getAddress().toA1String());
        assertEquals("A5", iterator.getNextOrFromStart().orElseThrow().getAddress().toA1String());
        assertEquals("A3", iterator.getNextOrFromStart().orElseThrow().getAddress().toA1String());

        // Replace all as the dialog runs it, then Find next
        iterator = search.createSearchInWorksheetIterator(params, sheet.getId(), a1);
        // Replace-all runs as reset, replaceRemaining, reset; the assertions below show it reached
        // both remaining matches, A3 and A5.
        iterator.reset();
        iterator.replaceRemaining("fig");
        iterator.reset();
        // Only the matched part of "apple pie" is replaced, because whole-cell matching is off
        // here.
        assertEquals("fig pie", sheet.getValueService().get("A3").asString());
        assertEquals("fig", sheet.getValueService().get("A5").asString());
        // Once nothing matches, both this iterator and a freshly created one return empty.
        assertTrue(iterator.getNextOrFromStart().isEmpty());
        assertTrue(search.createSearchInWorksheetIterator(params, sheet.getId(), a1).getNextOrFromStart().isEmpty());
    }

    @Test
    void wholeCellReplaceAllPassesACellEditedAfterTheSearch() throws Exception {
        IWorkbook workbook = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class).createNew();
        IWorksheet sheet = workbook.getFirst();
        IRangeAddressBuilder cells = IRangeAddressBuilder.resolve(sheet.getResolver());
        sheet.inputContent(cells.fromA1String("A1").buildCell(), "apple");
        sheet.inputContent(cells.fromA1String("A2").buildCell(), "apple");
        ISearchService search = workbook.getSearchService();
        // With setWholeCell(true), a cell matches only when its whole text is the pattern.
        ISearchParams params = search.createSearchParamsBuilder().setPattern("apple").setWholeCell(true)
                .setSearchTarget(ISearchParams.SearchTarget.RAW_VALUES).build();
        ISearchIterator iterator = search.createSearchInWorksheetIterator(params, sheet.getId(),
                cells.fromA1String("A1").buildCell());

        // A2 is changed after the iterator was created. Replace-all must go by the current
        // content, so A2 keeps "pear" while A1 becomes "fig".
        sheet.inputContent(cells.fromA1String("A2").buildCell(), "pear");
        iterator.reset();
        iterator.replaceRemaining("fig");
        assertEquals("fig", sheet.getValueService().get("A1").asString());
        assertEquals("pear", sheet.getValueService().get("A2").asString());
    }
}
