/*
 * Checks that PredicateUtil.not inverts a method-reference predicate, keeping only the non-empty
 * string.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class PredicateUtilTest {
  @Test
  void notNegates() {
    assertEquals(Arrays.asList("a"), Stream.of("", "a").filter(PredicateUtil.not(String::isEmpty)).collect(Collectors.toList()));
  }
}
