/*
 * Keeps defined names in memory, mapping each DefinedNameKey to its DefinedNameValue. A scoped
 * lookup can fall back to the same name without a scope. entries returns a separately built list,
 * and copy gives a new store whose map is independent but shares the key and value objects.
 */
package com.brinotia.scomponents.formulas.factory;

import com.brinotia.scomponents.helper.ValueEntry;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefinedNameStore {
    private static final Logger logger = LoggerFactory.getLogger(DefinedNameStore.class);
    /**
     * Keys are matched by DefinedNameKey's equals and hashCode. Saving under a key equal to an
     * existing one replaces that value.
     */
    private final Map<DefinedNameKey, DefinedNameValue> definitions = new HashMap<>();

    public void save(DefinedNameKey key, DefinedNameValue value) {
        logger.info("Persisting DefinedName with name: '" + key.getName()
                + "' and content: '" + value.getContent() + "'");
        definitions.put(key, value);
    }

    public void remove(DefinedNameKey id) {
        // Drops every entry whose key equals id. An id that is not stored leaves the map
        // unchanged.
        definitions.entrySet().removeIf(x -> x.getKey().equals(id));
    }

    /**
     * Exact-key lookup with no scope fallback. Returns null when the key is absent.
     */
    public DefinedNameValue get(DefinedNameKey key) {
        return definitions.get(key);
    }

    /**
     * Tries the exact key first. If that fails and the key has a scope, it tries the same key with
     * the scope set to null, so a scoped name missing locally resolves to the unscoped definition.
     * A key that is already unscoped is looked up once. The result is null if neither lookup finds
     * an entry.
     */
    public DefinedNameValue findOrParent(DefinedNameKey key) {
        DefinedNameValue res = definitions.get(key);

        if (res == null && key.getScope() != null)
            res = definitions.get(key.withScope(null));

        return res;
    }

    /**
     * Each map entry passes through ValueEntry.from and is collected into a new list. Saves or
     * removals made after this call do not change the list that was returned.
     */
    public Iterable<Map.Entry<DefinedNameKey, DefinedNameValue>> entries() {
        return definitions
                .entrySet()
                .stream()
                .map(ValueEntry::from)
                .collect(Collectors.toList());
    }

    /**
     * Shallow copy: the two stores hold separate maps, so adding or removing in one does not
     * affect the other, but the key and value objects themselves are shared.
     */
    public DefinedNameStore copy() {
        DefinedNameStore defNewStore = new DefinedNameStore();
        defNewStore.definitions.putAll(definitions);
        return defNewStore;
    }
}
