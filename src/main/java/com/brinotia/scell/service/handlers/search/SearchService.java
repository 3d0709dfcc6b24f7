/*
 * Searches every address held in each sheet's cell storage, sheet by sheet in the workbook's list
 * order and row by row within a sheet. It compares either the formatted text or the string of the
 * rich text built from the content. The iterators walk Item lists collected up front, by an index.
 * The variants with a reference cell rotate that list so it starts just past the cell. Replacement
 * edits only plain string cells, commits the sheet and sends a redraw request. getNextOrFromStart
 * rechecks each cell, so cells already replaced are skipped.
 */
package com.brinotia.scell.service.handlers.search;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.editor.RichTextFactory;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.service.core.ValueConverter;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.RedrawRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IValue;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchIterator;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchParams;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchResultItem;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchService;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.RectangleAddress;
import com.brinotia.scomponents.services.model.value.StringValue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Finds the cells of the workbook whose raw or displayed text contains (or is) a pattern, in tab
 * order of the sheets and row by row, and replaces the pattern in the string cells found.
 */
public class SearchService implements ISearchService {

    private final BookMediator mediator;

    public SearchService(BookMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public ISearchParams.ISearchParamsBuilder createSearchParamsBuilder() {
        return new ParamsBuilder();
    }

    @Override
    public Stream<ISearchResultItem> search(ISearchParams searchParams) {
        // Each sheet's find runs only as the stream is consumed.
        return mediator.getWorkbook().getSheets().stream()
                .flatMap(sheet -> find(sheet, searchParams).stream());
    }

    @Override
    public Stream<ISearchResultItem> search(ISearchParams searchParams, int worksheetId) {
        Sheet3 sheet = mediator.getWorkbook().getSheet(worksheetId);
        // An unknown worksheet id gives an empty stream, not an error.
        return sheet == null ? Stream.empty() : find(sheet, searchParams).stream().map(ISearchResultItem.class::cast);
    }

    @Override
    public ISearchIterator createSearchInWorkbookIterator(ISearchParams searchParams) {
        // The cast to Item holds because every result comes from find.
        return new SearchIterator(search(searchParams).map(Item.class::cast).collect(Collectors.toList()), searchParams);
    }

    @Override
    public ISearchIterator createSearchInWorkbookIterator(ISearchParams searchParams, int worksheetId, IRangeAddress relativeTo) {
        List<Sheet3> sheets = mediator.getWorkbook().getSheets();
        // Math.max turns a negative index into 0, so the search then starts at the first sheet.
        int start = Math.max(0, mediator.getWorkbook().indexOfSheetId(worksheetId));
        List<Item> items = new ArrayList<>();
        // Each sheet is visited once, wrapping around: with 4 sheets and start 2, the order is 2,
        // 3, 0, 1.
        for (int i = 0; i < sheets.size(); i++) {
            items.addAll(find(sheets.get((start + i) % sheets.size()), searchParams));
        }
        // The result runs: the given sheet's matches after the cell, then the other sheets, then
        // the given sheet's matches up to and including the cell.
        return startingOn(new SearchIterator(rotate(items, worksheetId, relativeTo), searchParams), worksheetId, relativeTo);
    }

    @Override
    public ISearchIterator createSearchInWorksheetIterator(ISearchParams searchParams, int worksheetId) {
        return new SearchIterator(search(searchParams, worksheetId).map(Item.class::cast).collect(Collectors.toList()), searchParams);
    }

    @Override
    public ISearchIterator createSearchInWorksheetIterator(ISearchParams searchParams, int worksheetId, IRangeAddress relativeTo) {
        // Same rotation as above, limited to one sheet.
        List<Item> items = search(searchParams, worksheetId).map(Item.class::cast).collect(Collectors.toList());
        return startingOn(new SearchIterator(rotate(items, worksheetId, relativeTo), searchParams), worksheetId, relativeTo);
    }

    /** Makes the given cell, when it matches, the iterator's current item, so that a Replace acts on it first. */
    private static SearchIterator startingOn(SearchIterator iterator, int worksheetId, IRangeAddress relativeTo) {
        // Rotation puts a match on the anchor cell itself at the very end, so only the last item
        // needs checking.
        int last = iterator.items.size() - 1;
        if (relativeTo != null && last >= 0 && iterator.items.get(last).sheetId == worksheetId
                && iterator.items.get(last).cell.equals(A1NotationConverter.toAddress(relativeTo).getTopLeft())) {
            // With the index on the last item, current() returns the anchor cell, and
            // getNextOrFromStart wraps to item 0, the first match after it.
            iterator.index = last;
        }
        return iterator;
    }

    /** Puts first the items after the given cell of the sheet; those up to it go last. */
    private static List<Item> rotate(List<Item> items, int worksheetId, IRangeAddress relativeTo) {
        // Without a reference cell, the order stays as found.
        if (relativeTo == null) {
            return items;
        }
        PointAddress anchor = A1NotationConverter.toAddress(relativeTo).getTopLeft();
        List<Item> before = new ArrayList<>();
        List<Item> after = new ArrayList<>();
        for (Item item : items) {
            // Only items of the given sheet at or before the anchor in row-major order move to the
            // end. For anchor B2, the cells A1, B1, A2 and B2 move, while C2 and A3 stay in front.
            // Items of other sheets keep their place.
            boolean upToAnchor = item.sheetId == worksheetId && (item.cell.getRowIndex() < anchor.getRowIndex()
                    || item.cell.getRowIndex() == anchor.getRowIndex() && item.cell.getColumnIndex() <= anchor.getColumnIndex());
            (upToAnchor ? before : after).add(item);
        }
        after.addAll(before);
        return after;
    }

    private List<Item> find(Sheet3 sheet, ISearchParams params) {
        // Takes each stored address's top-left cell and keeps one entry per cell. It then sorts by
        // row and then by column, so results read row by row.
        return sheet.getStorages().getCells().addresses(RectangleAddress.ALL)
                .map(Address::getTopLeft)
                .distinct()
                .sorted(Comparator.comparingInt(PointAddress::getRowIndex).thenComparingInt(PointAddress::getColumnIndex))
                .filter(cell -> matches(sheet, cell, params))
                .map(cell -> new Item(sheet, cell))
                .collect(Collectors.toList());
    }

    private static boolean matches(Sheet3 sheet, PointAddress cell, ISearchParams params) {
        CellContent<?> content = sheet.contentAt(cell);
        // An empty cell, or a null or empty pattern, never matches, so an empty search finds
        // nothing.
        if (content == null || content.isEmpty() || params.getPattern() == null || params.getPattern().isEmpty()) {
            return false;
        }
        // FORMATTED_VALUES compares the text as the cell's format displays it. Any other target
        // compares the string of the rich text built from the content and the style.
        String text = params.getSearchTarget() == ISearchParams.SearchTarget.FORMATTED_VALUES
                ? FormatDefaults.getFormatter().apply(sheet.styleAt(cell).getFormat(), content.getValue()).getText()
                : RichTextFactory.create(FormatDefaults.getDefaults(), cell, content, sheet.styleAt(cell)).string();
        String pattern = params.getPattern();
        // Lower-casing both sides with Locale.ROOT keeps the comparison independent of the default
        // locale.
        if (!params.isCaseSensitive()) {
            text = text.toLowerCase(Locale.ROOT);
            pattern = pattern.toLowerCase(Locale.ROOT);
        }
        // Whole-cell mode needs the full text to equal the pattern; otherwise a substring is
        // enough.
        return params.isWholeCell() ? text.equals(pattern) : text.contains(pattern);
    }

    /**
     * Keeps the sheet object, so getValue and the rechecks read the cell's content as it is at
     * that moment.
     */
    private static final class Item implements ISearchResultItem {
        private final Sheet3 sheet;
        private final int sheetId;
        private final PointAddress cell;

        Item(Sheet3 sheet, PointAddress cell) {
            this.sheet = sheet;
            this.sheetId = sheet.getId();
            this.cell = cell;
        }

        @Override
        public int getWorksheetId() {
            return sheetId;
        }

        @Override
        public IRangeAddress getAddress() {
            return A1NotationConverter.toRangeAddress(cell);
        }

        @Override
        public IValue getValue() {
            return ValueConverter.toIValue(sheet.contentAt(cell).getValue());
        }
    }

    private final class SearchIterator implements ISearchIterator {
        private final List<Item> items;
        private final ISearchParams params;
        /**
         * -1 means before the first item: current() throws, and next() returns item 0.
         */
        private int index = -1;

        SearchIterator(List<Item> items, ISearchParams params) {
            this.items = items;
            this.params = params;
        }

        @Override
        public boolean hasNext() {
            return index + 1 < items.size();
        }

        @Override
        public ISearchResultItem next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return items.get(++index);
        }

        /** The next item, from the start after the last, whose cell still matches: a replaced cell is passed. */
        @Override
        public Optional<ISearchResultItem> getNextOrFromStart() {
            // At most items.size() steps. If no item still matches, the loop ends with an empty
            // result instead of cycling. At the end of the list, reset sets -1 before the
            // increment, so it wraps to item 0.
            for (int i = 0; i < items.size(); i++) {
                if (!hasNext()) {
                    reset();
                }
                Item item = items.get(++index);
                // A cell changed by replace may no longer match, and it is then passed over.
                if (matches(item.sheet, item.cell, params)) {
                    return Optional.of(item);
                }
            }
            return Optional.empty();
        }

        @Override
        public ISearchResultItem current() {
            if (index < 0 || index >= items.size()) {
                throw new NoSuchElementException();
            }
            return items.get(index);
        }

        @Override
        public boolean hasPrevious() {
            // previous() never wraps: from item 0 there is no previous item.
            return index > 0;
        }

        @Override
        public ISearchResultItem previous() {
            if (!hasPrevious()) {
                throw new NoSuchElementException();
            }
            return items.get(--index);
        }

        @Override
        public void reset() {
            index = -1;
        }

        @Override
        public boolean isReplaceSupported() {
            return true;
        }

        /** Replaces the pattern in the current cell, if any, when it holds a string without a formula. */
        @Override
        public void replace(String toReplace) {
            // With no current item, nothing happens.
            if (index < 0 || index >= items.size()) {
                return;
            }
            Item item = items.get(index);
            CellContent<?> content = item.sheet.contentAt(item.cell);
            // Numbers, dates, booleans and formula cells keep their content, even when their text
            // matched.
            if (content == null || !content.isString() || content.hasFormula()) {
                return;
            }
            // Replacement works on the raw string value, not the displayed text.
            String text = String.valueOf(content.getValue().getValue());
            String replaced;
            // Whole-cell mode rechecks the match and then replaces the entire value.
            if (params.isWholeCell()) {
                if (!matches(item.sheet, item.cell, params)) {
                    return;
                }
                replaced = toReplace;
            } else {
                // Pattern.quote makes the search text literal, and Matcher.quoteReplacement keeps
                // $ and \ literal in the replacement. UNICODE_CASE makes non-ASCII letters fold
                // too. Example: pattern "ab", text "AbcAB" and replacement "x" give "xcx" when the
                // search is case-insensitive.
                int flags = params.isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
                replaced = Pattern.compile(Pattern.quote(params.getPattern()), flags)
                        .matcher(text).replaceAll(Matcher.quoteReplacement(toReplace));
            }
            // The write sits between mediator.beginChange and sheet.commit, and the redraw request
            // is sent only after the commit.
            mediator.beginChange();
            item.sheet.setCellValue(item.cell, new CellContent<>(StringValue.createInstance(replaced)));
            item.sheet.commit();
            mediator.getEventManager().notify(RedrawRequest.class);
        }

        @Override
        public void replaceRemaining(String toReplace) {
            // The current item is replaced first, then each following item; items before the index
            // are left alone. Afterwards the index stands on the last item.
            if (index >= 0) {
                replace(toReplace);
            }
            while (hasNext()) {
                next();
                replace(toReplace);
            }
        }
    }

    private static final class ParamsBuilder implements ISearchParams.ISearchParamsBuilder {
        /**
         * Defaults: an empty pattern (which matches nothing), case-insensitive, substring search,
         * formatted values.
         */
        private String pattern = "";
        private boolean caseSensitive;
        private boolean wholeCell;
        private ISearchParams.SearchTarget target = ISearchParams.SearchTarget.FORMATTED_VALUES;

        @Override
        public ISearchParams.ISearchParamsBuilder setPattern(String pattern) {
            this.pattern = pattern;
            return this;
        }

        @Override
        public ISearchParams.ISearchParamsBuilder setCaseSensitive(boolean caseSensitive) {
            this.caseSensitive = caseSensitive;
            return this;
        }

        @Override
        public ISearchParams.ISearchParamsBuilder setWholeCell(boolean wholeCell) {
            this.wholeCell = wholeCell;
            return this;
        }

        @Override
        public ISearchParams.ISearchParamsBuilder setSearchTarget(ISearchParams.SearchTarget searchTarget) {
            this.target = searchTarget;
            return this;
        }

        @Override
        public ISearchParams build() {
            // The values are copied into finals, so later setter calls on the builder do not
            // change parameters already built.
            final String p = pattern;
            final boolean cs = caseSensitive;
            final boolean wc = wholeCell;
            final ISearchParams.SearchTarget t = target;
            return new ISearchParams() {
                @Override
                public String getPattern() {
                    return p;
                }

                @Override
                public boolean isCaseSensitive() {
                    return cs;
                }

                @Override
                public boolean isWholeCell() {
                    return wc;
                }

                @Override
                public SearchTarget getSearchTarget() {
                    return t;
                }
            };
        }
    }
}
