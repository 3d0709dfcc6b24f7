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

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
        ISearchParams params = search.createSearchParamsBuilder().setPattern("TARGET")
                .setSearchTarget(ISearchParams.SearchTarget.RAW_VALUES).build();
        ISearchIterator iterator = search.createSearchInWorksheetIterator(params, sheet.getId(),
                cells.fromA1String("A1").buildCell());

        AtomicInteger redraws = new AtomicInteger();
        workbook.getEventManager().subscribe(RedrawRequest.class, redraws::incrementAndGet);

        iterator.replace("goal");
        assertEquals("target", sheet.getValueService().get("B3").asString());
        assertEquals("B3", iterator.getNextOrFromStart().orElseThrow().getAddress().toA1String());
        iterator.replace("goal");
        assertEquals("goal", sheet.getValueService().get("B3").asString());
        assertEquals(1, redraws.get(), "the grid is redrawn with the replaced text");
    }
}
