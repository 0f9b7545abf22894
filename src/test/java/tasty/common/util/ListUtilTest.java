/*
 * Checks ListUtil's first and last access, reverse iteration and sorted copying on the list 3, 1,
 * 2.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListUtilTest {
  private final List<Integer> list = Arrays.asList(3, 1, 2);

  @Test
  void firstLastReverseSort() {
    assertEquals(3, ListUtil.getFirst(list));
    assertEquals(2, ListUtil.getLast(list));
    // getLast also works on a linked list, and a null list gives null.
    assertEquals(2, ListUtil.getLast(new LinkedList<>(list)));
    assertNull(ListUtil.getLast(null));
    final List<Integer> seen = new ArrayList<>();
    // forEachReverse visits the elements from last to first: 2, 1, 3.
    ListUtil.forEachReverse(list, seen::add);
    assertEquals(Arrays.asList(2, 1, 3), seen);
    assertEquals(Arrays.asList(1, 2, 3), ListUtil.copyAndSort(list));
    assertEquals(Arrays.asList(3, 2, 1), ListUtil.copyAndSort(list, Comparator.reverseOrder()));
    // The source stays 3, 1, 2 after both sorts, so copyAndSort works on a copy.
    assertEquals(Arrays.asList(3, 1, 2), list);
  }
}
