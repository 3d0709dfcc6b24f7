package com.brinotia.scell.model.document.condformat;

import com.brinotia.scell.model.document.condformat.evaluator.SheetRuleEvaluator;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.condformat.AddressedRule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The evaluated conditional formats of a sheet: the results of its rules, dropped whenever the rules or
 * the cells they cover change so that the rules are evaluated again.
 */
public class ConditionalFormats {
    private final CondFormatResults results = new CondFormatResults();
    /**
     * Copy-on-write, so a listener may add or remove listeners while the listeners are being run.
     */
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private long version;
    /**
     * Set to -1 so that the first evaluate always clears the results and records the workbook's
     * version.
     */
    private long evaluatedBookVersion = -1;

    public CondFormatResults getResults() {
        return results;
    }

    /**
     * The results of the sheet's rules for its workbook as it is now: a change of the workbook drops them,
     * and the rules without a result are evaluated.
     */
    public CondFormatResults evaluate(Sheet3 sheet) {
        long bookVersion = sheet.getWorkbook().getVersion();
        // Any change of the workbook drops the results of every rule, not only of rules over the
        // changed cells.
        if (bookVersion != evaluatedBookVersion) {
            results.clear();
            evaluatedBookVersion = bookVersion;
        }
        // Made at most once per call, and only when some rule has no result yet.
        SheetRuleEvaluator evaluator = null;
        for (AddressedRule rule : sheet.getStorages().getConditionalFormatting().rules()) {
            if (!results.contains(rule)) {
                evaluator = evaluator != null ? evaluator : new SheetRuleEvaluator(sheet);
                results.put(rule, evaluator.evaluate(rule));
            }
        }
        return results;
    }

    /** Drops the results and tells the listeners that the formats must be evaluated again. */
    public void refresh() {
        results.clear();
        // Counts refreshes only; it is separate from the workbook's version.
        version++;
        listeners.forEach(Runnable::run);
    }

    public void addRefreshListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeRefreshListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** Counts the refreshes, so that a cached evaluation can tell it is out of date. */
    public long getVersion() {
        return version;
    }
}
