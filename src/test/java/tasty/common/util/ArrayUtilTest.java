/*
 * Checks ArrayUtil's conversions from collections of numbers or mapped values into primitive
 * arrays, its emptiness test and its typed append.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collection;

import org.junit.jupiter.api.Test;

class ArrayUtilTest {
  @Test
  void convertAndAppend() {
    // Numbers narrowed to int lose their fraction, so 2.7 becomes 2; a null collection gives a
    // null array.
    assertArrayEquals(new int[] {1, 2}, ArrayUtil.toIntegers(Arrays.asList(1L, 2.7)));
    assertArrayEquals(new int[] {1, 3}, ArrayUtil.mapToIntegers(Arrays.asList("a", "bcd"), String::length));
    assertNull(ArrayUtil.mapToIntegers((Collection<String>) null, String::length));
    assertArrayEquals(new float[] {1.5f}, ArrayUtil.toFloats(Arrays.asList(1.5)));
    assertArrayEquals(new double[] {2.0, 0.5}, ArrayUtil.toDoubles(Arrays.asList(2, 0.5f)));
    // isPresent depends on length only: an array holding a single null still counts.
    assertTrue(ArrayUtil.isPresent(new Object[1]));
    assertFalse(ArrayUtil.isPresent(new Object[0]));
    final String[] appended = ArrayUtil.append(new String[] {"a"}, "b", "c");
    assertArrayEquals(new String[] {"a", "b", "c"}, appended);
    // append keeps the runtime component type of the input, so the result is a String[], not an
    // Object[].
    assertEquals(String[].class, appended.getClass());
  }
}
