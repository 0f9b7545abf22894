/*
 * Checks CollectionUtil's null-tolerant emptiness and first-element helpers and its merge
 * variants. The merge assertions show when an input collection is returned itself and when a new
 * one is built from the supplier or copied.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class CollectionUtilTest {
  private final List<Integer> one = Collections.singletonList(1);

  @Test
  void emptyAndFirst() {
    assertTrue(CollectionUtil.isEmpty(null));
    assertTrue(CollectionUtil.isPresent(one));
    assertNull(CollectionUtil.getFirst(null));
    // getFirst handles a deque, a list and a plain set, each giving its head or first iterated
    // element.
    assertEquals(2, CollectionUtil.getFirst(new ArrayDeque<>(Arrays.asList(2, 3))));
    assertEquals(3, CollectionUtil.getFirst(Arrays.asList(3, 4)));
    assertEquals(5, CollectionUtil.getFirst(Collections.singleton(5)));
  }

  @Test
  void merge() {
    // With no inputs, merge builds an empty collection from the supplier; with exactly one input,
    // it returns that input itself.
    assertTrue(CollectionUtil.<Integer>merge(ArrayList::new).isEmpty());
    assertSame(one, CollectionUtil.merge(ArrayList::new, one));
    assertEquals(Arrays.asList(1, 2, 3), CollectionUtil.merge(ArrayList::new, one, Arrays.asList(2), Arrays.asList(3)));
    // A null or empty side returns the other side by identity; two non-empty sides are
    // concatenated with duplicates kept, while mergeUnique drops them.
    assertSame(one, CollectionUtil.merge(null, one));
    assertSame(one, CollectionUtil.merge(one, Collections.emptyList()));
    assertEquals(Arrays.asList(1, 1), CollectionUtil.merge(one, one));
    assertEquals(Collections.singleton(1), CollectionUtil.mergeUnique(one, one));
    // With both sides null, mergeToList still returns a mutable list; with one side null, it
    // returns a copy of the other rather than the same object.
    final List<Integer> empty = CollectionUtil.mergeToList(null, null);
    empty.add(1);
    assertEquals(one, empty);
    final Collection<Integer> copy = CollectionUtil.mergeToList(null, one);
    assertEquals(one, copy);
    assertNotSame(one, copy);
  }
}
