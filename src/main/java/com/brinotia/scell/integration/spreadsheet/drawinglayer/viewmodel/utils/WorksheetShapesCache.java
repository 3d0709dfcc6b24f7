package com.brinotia.scell.integration.spreadsheet.drawinglayer.viewmodel.utils;

import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.AnchorCacheViewKey;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Manages a cache of drawing items, such as shapes, pictures, etc.
 *
 * <p>Cache doesn't have any expiration policy or size limit, so the number of entries in the cache
 * will grow each time the item will be added to the cache. So, every time, when the drawing item is
 * removed from the worksheet, the corresponding entry should also be removed from this cache to
 * prevent memory leaks. Inside this cache, the value cannot be added without the key, and the cache
 * entry can be removed only together with the key, so the code should guarantee that the amount of
 * entries in the cache is always synchronized with the amount of drawing items stored in the
 * worksheet.
 *
 * @param <ItemType> a type of the item that the cache contains
 */
public final class WorksheetShapesCache<ItemType> {

  /**
   * Map structure:
   *
   * <pre>
   *     key:   {@link Integer worksheetIndex}
   *     value: {@link Map
   *              key:    {@link AnchorCacheViewKey}
   *              value:  {@link ItemType}}
   * </pre>
   */
  private final Map<Integer, Map<AnchorCacheViewKey, ItemType>> cache = new HashMap<>();

  /** Removes all values from the cache. */
  public void clear() {
    cache.clear();
  }

  /**
   * Removes items from the cache. Only the items of the given worksheet whose keys don't match the
   * predicate stay in the cache; all other items, including the items of other worksheets, are
   * removed.
   *
   * @param worksheetIndex will match with the corresponding worksheet index
   * @param removePredicate items of the worksheet whose keys match the predicate are removed
   * @return a stream of the removed non-null items
   */
  public Stream<ItemType> removeAll(
      int worksheetIndex, Predicate<AnchorCacheViewKey> removePredicate) {

    // A shallow copy: the inner maps are shared, so worksheetCache below is the same map that the
    // live cache held. After the clear, the copy holds exactly the items that will be reported as
    // removed.
    final Map<Integer, Map<AnchorCacheViewKey, ItemType>> clonedCache = new HashMap<>(cache);
    final Map<AnchorCacheViewKey, ItemType> worksheetCache = clonedCache.get(worksheetIndex);
    // Everything is dropped from the live cache first; only the kept items of this worksheet are
    // put back below.
    cache.clear();
    // With no entry for this worksheet, nothing is kept: every item of every worksheet is removed
    // and returned.
    if (worksheetCache == null) {
      return getFlatStream(clonedCache);
    }
    // Iterate over a copy because entries are removed from worksheetCache inside the loop, and
    // HashMap.forEach would otherwise throw ConcurrentModificationException.
    new HashMap<>(worksheetCache)
        .forEach(
            (key, value) -> {
              if (!removePredicate.test(key)) {
                // The worksheet map is created only when at least one item stays, so a worksheet
                // whose items all match gets no empty entry.
                cache
                    .computeIfAbsent(worksheetIndex, i -> new HashMap<>())
                    .put(key, value);
                // A kept item is taken out of the old map so that the returned stream does not
                // report it as removed.
                worksheetCache.remove(key);
              }
            });
    // The stream is lazy but reads only the local copy, so later changes to the cache do not alter
    // it.
    return getFlatStream(clonedCache);
  }

  /**
   * Returns a stream of all values stored in the cache.
   *
   * @param cacheMap the cache
   * @param <ItemType> type of a value that the cache contains
   * @return a stream of all non-null values from the cache.
   */
  private static <ItemType>
      Stream<ItemType> getFlatStream(Map<Integer, Map<AnchorCacheViewKey, ItemType>> cacheMap) {
    // Removed items are reported without nulls.
    return cacheMap
        .values()
        .stream()
        .flatMap(map -> map.values().stream())
        .filter(Objects::nonNull);
  }

  /**
   * Returns the item from the cache. If the cache does not contain the item, then adds a new item
   * obtained from the supplier to the cache. If the supplier returns {@code null}, this method will
   * not add a new item and will return {@code null}.
   *
   * @param worksheetIndex will match with the corresponding worksheet index
   * @param anchorKey an anchor key of the shape, that is used for search in the cache
   * @param newItemSupplier a supplier of a new drawing item, which will be added to the cache and
   *     returned from this method; if supplier returns {@code null}, then a new item will not be
   *     added to the cache and {@code null} will be returned from this method.
   * @return an instance of the requested item or {@code null}
   */
  public ItemType getOrCreateItem(
      int worksheetIndex, AnchorCacheViewKey anchorKey, Supplier<ItemType> newItemSupplier) {
    // A null from the supplier is not stored and null is returned, but the worksheet's inner map
    // is still created and may stay empty. The supplier must not modify this cache while
    // computeIfAbsent runs.
    return cache
        .computeIfAbsent(worksheetIndex, i -> new HashMap<>())
        .computeIfAbsent(anchorKey, key -> newItemSupplier.get());
  }

  /**
   * Returns a collection of all values stored in the cache.
   *
   * @return a collection of all values.
   */
  public Collection<ItemType> getAllItems() {
    // The set holds an item stored under several keys only once, and it keeps no order.
    return streamAllItems().collect(Collectors.toSet());
  }

  /**
   * Returns a stream of all values stored in the cache.
   *
   * @return a stream of all values.
   */
  public Stream<ItemType> streamAllItems() {
    // A live view over the inner maps: duplicates and nulls are kept, and changing the cache while
    // the stream is consumed may throw ConcurrentModificationException.
    return cache.values().stream().flatMap(map -> map.values().stream());
  }

  /**
   * Moves the value of the old key to a new key in the cache. If the new key is {@code null}, the
   * entry is only removed. If the old key does not exist in the cache, then nothing will happen.
   *
   * @param worksheetIndex will match with the corresponding worksheet index
   * @param oldKey an old key of the cache entry which value will be reattached from the old key to
   *     a new key
   * @param newKey a new key of the cache entry
   * @return value that was associated with the old key or {@code null}
   */
  public ItemType updateCachedItem(
      int worksheetIndex, AnchorCacheViewKey oldKey, AnchorCacheViewKey newKey) {
    // A worksheet without entries returns null and does not create a map.
    final Map<AnchorCacheViewKey, ItemType> cacheMap = cache.get(worksheetIndex);
    if (cacheMap != null) {
      ItemType oldItem = cacheMap.remove(oldKey);
      // Nothing is put back when oldKey had no entry, so an absent key never creates one.
      if (oldItem != null && newKey != null) {
        // An item already stored under newKey is overwritten and can no longer be reached through
        // the cache.
        cacheMap.put(newKey, oldItem);
      }
      return oldItem;
    }
    return null;
  }
}
