/*
 * Checks SetUtil's union, intersection and difference on lists with duplicates: the results are
 * sets, so the repeated 2 appears once.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class SetUtilTest {
  @Test
  void unionIntersectionSubtract() {
    final List<Integer> left = Arrays.asList(1, 2, 2);
    final List<Integer> right = Arrays.asList(2, 3);
    assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), SetUtil.union(left, right));
    assertEquals(Collections.singleton(2), SetUtil.intersection(left, right));
    assertEquals(Collections.singleton(1), SetUtil.subtract(left, right));
    // left still holds both 2s afterwards, so none of the operations alter their arguments.
    assertEquals(Arrays.asList(1, 2, 2), left);
  }
}
