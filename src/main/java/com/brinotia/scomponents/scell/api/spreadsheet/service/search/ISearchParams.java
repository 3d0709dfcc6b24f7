package com.brinotia.scomponents.scell.api.spreadsheet.service.search;

/**
 * The parameters for searching operations.
 */
public interface ISearchParams {

    /**
     * Enumeration of target values to search.
     */
    enum SearchTarget {
        /**
         * Represent search target as a raw values inside cell
         * independently of how these values have formatted.
         */
        RAW_VALUES,

        /**
         * Represent search target as a cell's value with respect
         * to it's format.
         */
        FORMATTED_VALUES;
    }

    /**
     * Search pattern.
     */
    String getPattern();

    /**
     * Case sensitive flag.
     */
    boolean isCaseSensitive();

    /**
     * Whole cell match flag.
     */
    boolean isWholeCell();

    /**
     * Search target to be used.
     */
    SearchTarget getSearchTarget();

    /**
     * Builds search parameters.
     */
    public interface ISearchParamsBuilder {
        /**
         * Each setter returns a builder so calls can be chained, ending with build().
         */
        ISearchParamsBuilder setPattern(String pattern);

        ISearchParamsBuilder setCaseSensitive(boolean caseSensitive);

        ISearchParamsBuilder setWholeCell(boolean wholeCell);

        /**
         * Choose RAW_VALUES if the resulting iterator will be used for replace or
         * replaceRemaining, since their documentation limits replacing to that target.
         */
        ISearchParamsBuilder setSearchTarget(SearchTarget searchTarget);

        ISearchParams build();
    }
}
