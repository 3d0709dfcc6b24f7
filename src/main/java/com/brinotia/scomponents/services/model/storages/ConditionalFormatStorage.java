package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.model.Address;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The conditional formatting rules of a sheet with the ranges they apply to, in priority order.
 */
public class ConditionalFormatStorage {
    /**
     * A rule's position in the list is its priority; addRule(rule) appends it last.
     */
    private final List<AddressedRule> rules = new ArrayList<>();

    public List<AddressedRule> rules() {
        // A read-only view that still shows later changes to the rules.
        return Collections.unmodifiableList(rules);
    }

    public List<AddressedRule> getRules() {
        return rules();
    }

    public AddressedRule ruleAt(int index) {
        return rules.get(index);
    }

    public void addRule(AddressedRule rule) {
        rules.add(rule);
    }

    public void addRule(int index, AddressedRule rule) {
        rules.add(index, rule);
    }

    /** Replaces the rule at the index, if it is still the expected one. */
    public boolean replaceRule(int index, AddressedRule expected, AddressedRule replacement) {
        // A stale index, left by another insert or removal, changes nothing and gives false
        // instead of throwing.
        if (index < 0 || index >= rules.size() || !rules.get(index).equals(expected)) {
            return false;
        }
        rules.set(index, replacement);
        return true;
    }

    /** Removes the rule at the index, if it is still the expected one. */
    public boolean removeRule(int index, AddressedRule expected) {
        if (index < 0 || index >= rules.size() || !rules.get(index).equals(expected)) {
            return false;
        }
        rules.remove(index);
        return true;
    }

    public boolean removeRule(AddressedRule rule) {
        // Only the first equal rule is removed.
        return rules.remove(rule);
    }

    /** The rules applying to some cell of the range. */
    public List<AddressedRule> rulesIn(Address range) {
        // A rule matches when any one of its ranges intersects; the result keeps priority order.
        return rules.stream()
                .filter(rule -> rule.getAddresses().stream().anyMatch(range::intersect))
                .collect(Collectors.toList());
    }

    public boolean isEmpty() {
        return rules.isEmpty();
    }

    public int size() {
        return rules.size();
    }

    public void clear() {
        rules.clear();
    }
}
