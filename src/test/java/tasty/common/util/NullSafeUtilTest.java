/*
 * Checks NullSafeUtil's helpers, which substitute a default or skip a function, consumer or
 * runnable when the input is null.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class NullSafeUtilTest {
  @Test
  void nullSafe() {
    assertEquals("d", NullSafeUtil.orDefault(null, "d"));
    assertEquals("v", NullSafeUtil.orDefault("v", "d"));
    assertNull(NullSafeUtil.apply((String) null, String::length));
    assertEquals(3, NullSafeUtil.apply("abc", String::length));
    // The three-argument apply returns the given default, -1, for a null input.
    assertEquals(-1, NullSafeUtil.apply((String) null, -1, String::length));
    final List<String> seen = new ArrayList<>();
    NullSafeUtil.accept("x", s -> seen.add(s));
    NullSafeUtil.accept(null, s -> seen.add("no"));
    // The Runnable overload runs only when its first argument is non-null, so only "x" and "run"
    // get recorded.
    NullSafeUtil.accept("x", () -> seen.add("run"));
    NullSafeUtil.accept(null, () -> seen.add("no"));
    assertEquals(Arrays.asList("x", "run"), seen);
  }
}
