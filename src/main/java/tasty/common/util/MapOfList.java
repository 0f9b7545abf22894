/*
 * Groups several values under each key by keeping a list per key in a backing map. The map and the
 * lists come from suppliers the caller chooses, with HashMap and ArrayList as defaults. A key's
 * list is created on its first put and removed as a whole.
 */
package tasty.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public class MapOfList<K, V> {

  private final Map<K, List<V>> map;
  private final Supplier<List<V>> listSupplier;
  private final Function<K, List<V>> computeIfAbsent;

  public MapOfList() {
    this(HashMap::new, ArrayList::new);
  }

  public MapOfList(Supplier<Map<K, List<V>>> mapSupplier, Supplier<List<V>> listSupplier) {
    this(mapSupplier.get(), listSupplier);
  }

  public MapOfList(Map<K, List<V>> map, Supplier<List<V>> listSupplier) {
    this.map = map;
    this.listSupplier = listSupplier;
    // The mapping function is built once here and ignores the key; it only asks listSupplier for a
    // fresh empty list.
    computeIfAbsent = k -> listSupplier.get();
  }

  public List<V> put(K key, V value) {
    // The list is created only on the first put for a key; later puts append to that same list,
    // which is also returned.
    final List<V> list = map.computeIfAbsent(key, computeIfAbsent);
    list.add(value);
    return list;
  }

  /**
   * Keys that were never put return null; getOpt wraps the same lookup in an Optional.
   */
  public List<V> get(K key) {
    return map.get(key);
  }

  public Optional<List<V>> getOpt(K key) {
    final List<V> list = get(key);
    return Optional.ofNullable(list);
  }

  public List<V> remove(K key) {
    return map.remove(key);
  }

  public Optional<List<V>> removeOpt(K key) {
    final List<V> list = map.remove(key);
    return Optional.ofNullable(list);
  }

  public void removeAll(Collection<K> keys) {
    for (K key : keys) {
      remove(key);
    }
  }

  /**
   * The backing map itself is returned, so changes made through it are changes to this MapOfList.
   */
  public Map<K, List<V>> getMap() {
    return map;
  }

  public boolean isEmpty() {
    return map.isEmpty();
  }

  public Supplier<List<V>> getListSupplier() {
    return listSupplier;
  }
}
