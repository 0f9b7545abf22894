/*
 * Checks MapOfList, which maps each key to a list of values: put appends and returns that key's
 * list, get and remove return it, and the Opt variants wrap it in an Optional.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class MapOfListTest {
  @Test
  void mapOfList() {
    final MapOfList<String, Integer> map = new MapOfList<>();
    assertTrue(map.isEmpty());
    map.put("a", 1);
    // The second put to "a" returns the list holding both values in insertion order.
    assertEquals(Arrays.asList(1, 2), map.put("a", 2));
    assertEquals(Arrays.asList(1, 2), map.get("a"));
    assertFalse(map.getOpt("b").isPresent());
    assertEquals(Arrays.asList(1, 2), map.remove("a"));
    assertFalse(map.removeOpt("a").isPresent());
    map.put("b", 1);
    map.put("c", 1);
    assertEquals(Collections.singletonList(1), map.removeOpt("c").get());
    map.removeAll(Arrays.asList("b", "c"));
    assertTrue(map.isEmpty());
    // put returns the live list, so clearing it leaves the key in place and the map non-empty.
    map.put("d", 1).clear();
    assertFalse(map.isEmpty());
    // The constructor takes map and list factories, so each value list is made by LinkedList::new.
    assertEquals(LinkedList.class, new MapOfList<String, Integer>(TreeMap::new, LinkedList::new).put("x", 1).getClass());
  }
}
