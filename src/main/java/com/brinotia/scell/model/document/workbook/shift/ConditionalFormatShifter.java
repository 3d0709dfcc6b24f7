/*
 * Keeps conditional formatting rules attached to their cells when columns or rows are inserted or
 * removed. The address list of each rule is replaced by the pieces ShiftRanges.affectedRanges
 * gives for the shift direction. Rules left with no addresses are deleted, and
 * conditionalFormats.refresh() runs after every shift.
 */
package com.brinotia.scell.model.document.workbook.shift;

import com.brinotia.scell.model.document.condformat.ConditionalFormats;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.ShiftRanges;
import com.brinotia.scomponents.services.model.ShiftingDirection;
import com.brinotia.scomponents.services.model.storages.ConditionalFormatStorage;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ConditionalFormatShifter implements ShiftOperation {
    private final ConditionalFormatStorage formatRules;
    private final ConditionalFormats conditionalFormats;

    public ConditionalFormatShifter(ConditionalFormatStorage formatRules, ConditionalFormats conditionalFormats) {
        this.formatRules = formatRules;
        this.conditionalFormats = conditionalFormats;
    }

    @Override
    public void shiftColumns(Address address, int amount) {
        // A zero amount counts as LEFT, like any non-positive amount.
        final ShiftingDirection direction = amount > 0
                ? ShiftingDirection.RIGHT
                : ShiftingDirection.LEFT;

        shiftConditionalFormats(address, direction);

        conditionalFormats.refresh();
    }

    @Override
    public void shiftRows(Address address, int amount) {
        final ShiftingDirection direction = amount > 0
                ? ShiftingDirection.DOWN
                : ShiftingDirection.UP;

        shiftConditionalFormats(address, direction);

        conditionalFormats.refresh();
    }

    /**
     * Every rule is replaced in place, even when its addresses did not change, so indices stay
     * stable through the loop; emptied rules are only recorded here and removed after it.
     */
    private void shiftConditionalFormats(Address from, final ShiftingDirection direction) {
        final Map<Integer, AddressedRule> erased = new HashMap<>();

        for (int i = 0; i < formatRules.rules().size(); i++) {
            final AddressedRule rule = formatRules.ruleAt(i);

            final List<Address> updated = rule
                    .getAddresses()
                    .stream()
                    .map(addrss -> ShiftRanges.affectedRanges(from, addrss, direction))
                    .flatMap(Collection::stream)
                    .collect(Collectors.toList());

            // The shifted rule keeps the rule and flag of the old one; only the address list
            // changes.
            final AddressedRule shiftedRule = new AddressedRule(updated, rule.getRule(), rule.isFlag());

            if (updated.isEmpty()) {
                // Removing from the highest recorded index down keeps the lower indices pointing
                // at the same rules. Erasing index 2 before index 5 would move the rule at 5 to 4.
                erased.put(i, shiftedRule);
            }

            formatRules.replaceRule(i, rule, shiftedRule);
        }

        // rules left without addresses are removed from the highest index down
        erased.entrySet().stream()
                .sorted((e1, e2) -> e2.getKey() > e1.getKey() ? 1 : -1)
                .forEach(e -> formatRules.removeRule(e.getKey(), e.getValue()));
    }
}
