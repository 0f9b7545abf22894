/*
 * Builds a map fluently: each call puts entries into one backing map and returns the same builder,
 * and build() hands out a read-only view. The backing map can be a HashMap, an EnumMap or a map
 * the caller supplies.
 */
package tasty.common.util;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class MapBuilder<K, V> {

  private final Map<K, V> map;

  public static <K extends Enum<K>, V> MapBuilder<K, V> enumMap(Class<K> enumClass, Class<V> valueClass) {
    return new MapBuilder<>(new EnumMap<>(enumClass));
  }

  public static <K extends Enum<K>, V> MapBuilder<K, V> enumMap(Class<K> enumClass) {
    return new MapBuilder<>(new EnumMap<>(enumClass));
  }

  public MapBuilder(Map<K, V> map) {
    this.map = map;
  }

  public MapBuilder(int size) {
    this(new HashMap<>(size));
  }

  public MapBuilder() {
    this(16);
  }

  public MapBuilder<K, V> map(K key, V value) {
    map.put(key, value);
    return this;
  }

  @SafeVarargs
  public final MapBuilder<K, V> valueForKeys(V value, K... keys) {
    for (K key : keys) {
      map.put(key, value);
    }
    return this;
  }

  /**
   * Each put replaces the value before it, so keyForValues(k, a, b) leaves the map holding k→b.
   */
  @SafeVarargs
  public final MapBuilder<K, V> keyForValues(K key, V... values) {
    for (V value : values) {
      map.put(key, value);
    }
    return this;
  }

  /**
   * The result is a view over the builder's own map, so later map() calls on the same builder
   * still show through it.
   */
  public Map<K, V> build() {
    return Collections.unmodifiableMap(map);
  }

}
