/*
 * Immutable pair of a limit kind and its optional text value, produced by the rule limit
 * converters; the value is null when that kind carries none.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model.converter;

import org.jetbrains.annotations.Nullable;

public class RuleLimitResult<TItem> {

    private final TItem limit;
    @Nullable
    private final String value;

    public RuleLimitResult(TItem limit, @Nullable String value) {
        this.limit = limit;
        this.value = value;
    }

    public TItem getLimit() {
        return limit;
    }

    @Nullable
    public String getValue() {
        return value;
    }
}
