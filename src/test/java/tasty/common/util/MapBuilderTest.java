/*
 * Checks MapBuilder's enum-keyed builds, one value shared by several keys, one key set from
 * several values, and the map returned by build.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MapBuilderTest {
  @Test
  void mapBuilder() {
    final Map<DayOfWeek, String> days = MapBuilder.enumMap(DayOfWeek.class, String.class)
        .map(DayOfWeek.SUNDAY, "a").map(DayOfWeek.MONDAY, "b").build();
    // Keys come back in enum declaration order, MONDAY before SUNDAY, though SUNDAY was put first.
    assertEquals(Arrays.asList(DayOfWeek.MONDAY, DayOfWeek.SUNDAY), new ArrayList<>(days.keySet()));
    final Map<DayOfWeek, Integer> shared = MapBuilder.<DayOfWeek, Integer>enumMap(DayOfWeek.class)
        .valueForKeys(1, DayOfWeek.MONDAY, DayOfWeek.TUESDAY).build();
    assertEquals(2, shared.size());
    final MapBuilder<String, Integer> builder = new MapBuilder<>();
    // Later puts win: "a" ends at 2, and keyForValues leaves "k" at its last value, 2.
    final Map<String, Integer> built = builder.map("a", 1).map("a", 2).keyForValues("k", 1, 2).build();
    assertEquals(2, built.get("a"));
    assertEquals(2, built.get("k"));
    // The built map rejects put yet shows a later builder.map call, so it is a read-only view of
    // the builder's map, not a copy.
    assertThrows(UnsupportedOperationException.class, () -> built.put("x", 1));
    builder.map("late", 3);
    assertEquals(3, built.get("late"));
  }
}
