package com.brinotia.scomponents.scell.api.spreadsheet.service.search;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;

import java.util.stream.Stream;

/**
 * Each search comes in two forms. One returns a Stream of every match. The other returns an
 * ISearchIterator that keeps its position and supports previous, wrap-around and replace.
 * Overloads taking worksheetId limit the scope to that worksheet, or pair it with relativeTo for
 * the workbook iterator.
 */
public interface ISearchService {
    /**
     * Create builder for search parameters.
     */
    ISearchParams.ISearchParamsBuilder createSearchParamsBuilder();

    /**
     * Searching in current workbook.
     */
    Stream<ISearchResultItem> search(ISearchParams searchParams);

    /**
     * Searching in current workbook.
     */
    ISearchIterator createSearchInWorkbookIterator(ISearchParams searchParams);

    /**
     * Searching in current workbook.
     */
    ISearchIterator createSearchInWorkbookIterator(
            ISearchParams searchParams,
            int worksheetId,
            IRangeAddress relativeTo
    );

    /**
     * Searching in current worksheet.
     */
    Stream<ISearchResultItem> search(ISearchParams searchParams, int worksheetId);

    /**
     * Searching in current worksheet.
     */
    ISearchIterator createSearchInWorksheetIterator(ISearchParams searchParams, int worksheetId);

    /**
     * Searching in current worksheet.
     */
    ISearchIterator createSearchInWorksheetIterator(
            ISearchParams searchParams,
            int worksheetId,
            IRangeAddress relativeTo
    );
}
