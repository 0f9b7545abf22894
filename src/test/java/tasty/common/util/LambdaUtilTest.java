/*
 * Checks LambdaUtil's stream helpers. These are flatMap functions that filter by type or unwrap
 * Optionals, collectors that build ArrayLists, split elements by a predicate or cut a stream into
 * fixed-size batches, and small builder and predicate factories. The split and batch checks also
 * run on parallel streams, to show these collectors merge partial results without losing elements
 * and, for split, without reordering them.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LambdaUtilTest {
  @Test
  void mappersAndBuilders() {
    // equalsType keeps only elements of that class, dropping the Integer and the Double.
    assertEquals(Arrays.asList("a"), Stream.<Object>of(1, "a", 2.0)
        .flatMap(LambdaUtil.equalsType(String.class)).collect(Collectors.toList()));
    assertEquals(Arrays.asList(2), Stream.of(1, 2)
        .flatMap(LambdaUtil.optional(i -> i > 1 ? Optional.of(i) : Optional.empty())).collect(Collectors.toList()));
    // Given an existing list, toArrayList still yields an ArrayList holding only the stream's
    // elements; 8 and 9 do not appear.
    final List<Integer> list = Stream.of(1).collect(LambdaUtil.toArrayList(Arrays.asList(8, 9)));
    assertEquals(ArrayList.class, list.getClass());
    assertEquals(Collections.singletonList(1), list);
    // build creates the object from the supplier, applies the consumer to it, and returns it.
    assertEquals(Collections.singletonList(1), LambdaUtil.build(ArrayList<Integer>::new, l -> l.add(1)));
    assertTrue(LambdaUtil.fieldEquals(String::length, 1).test("a"));
    assertFalse(LambdaUtil.fieldEquals(String::length, 1).test("ab"));
    // A null extracted field compared with a null expected value counts as equal.
    assertTrue(LambdaUtil.<String, String>fieldEquals(s -> null, null).test("a"));
  }

  @Test
  void splitKeepsOrder() {
    // Matches go to matched and the rest to unmatched, each in encounter order.
    final LambdaUtil.SplitterResult<Integer> result = Stream.of(1, 2, 3, 4).collect(LambdaUtil.split(i -> i % 2 == 0));
    assertEquals(Arrays.asList(2, 4), result.matched);
    assertEquals(Arrays.asList(1, 3), result.unmatched);
    final List<Integer> evens = IntStream.range(0, 1000).filter(i -> i % 2 == 0).boxed().collect(Collectors.toList());
    // Across a parallel run over 0..999, the evens must still come out in ascending order.
    assertEquals(evens, IntStream.range(0, 1000).boxed().parallel().collect(LambdaUtil.split(i -> i % 2 == 0)).matched);
  }

  @Test
  void intoBatches() {
    // Seven elements in batches of 3 give 3, 3 and 1; an empty stream gives no batches at all.
    assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6), Arrays.asList(7)),
        Stream.of(1, 2, 3, 4, 5, 6, 7).collect(LambdaUtil.intoBatches(3)));
    assertTrue(Stream.empty().collect(LambdaUtil.intoBatches(3)).isEmpty());
    // On a parallel stream, every batch may hold at most 3 and exactly one may be short, since 100
    // = 33 × 3 + 1; each element must appear exactly once.
    final List<List<Integer>> batches = IntStream.range(0, 100).boxed().parallel().collect(LambdaUtil.intoBatches(3));
    assertTrue(batches.stream().allMatch(batch -> batch.size() <= 3));
    assertEquals(1, batches.stream().filter(batch -> batch.size() < 3).count());
    assertEquals(IntStream.range(0, 100).boxed().collect(Collectors.toList()),
        batches.stream().flatMap(List::stream).sorted().collect(Collectors.toList()));
  }
}
