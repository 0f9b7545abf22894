/*
 * Checks NumberUtil's predicates on doubles and BigDecimals and its value helpers. Several checks
 * use a tolerance: 1e-10 counts as zero, 0.1 + 0.2 equals 0.3, and BigDecimals 1e-10 apart are
 * equal while 0.01 apart are not. The BigDecimal checks throw IllegalArgumentException on null.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class NumberUtilTest {
  @Test
  void checks() {
    assertTrue(NumberUtil.isValid(1));
    // isValid rejects zero as well as NaN and infinities, whereas isReal accepts zero.
    assertFalse(NumberUtil.isValid(0) || NumberUtil.isValid(Double.NaN) || NumberUtil.isValid(Double.NEGATIVE_INFINITY));
    assertTrue(NumberUtil.isReal(0));
    assertFalse(NumberUtil.isReal(Double.NaN) || NumberUtil.isReal(Double.POSITIVE_INFINITY));
    assertTrue(NumberUtil.isNonZeroReal(2));
    // 1e-10 lies within the zero tolerance, so it does not count as non-zero.
    assertFalse(NumberUtil.isNonZeroReal(1e-10));
    assertTrue(NumberUtil.isEqual(0.1 + 0.2, 0.3));
    // With an explicit tolerance of 0.5, a difference of exactly 0.5 is not equal.
    assertFalse(NumberUtil.isEqual(1, 1.5, 0.5));
    assertTrue(NumberUtil.isEqual(new BigDecimal("1.0000000001"), BigDecimal.ONE));
    assertFalse(NumberUtil.isEqual(new BigDecimal("1.01"), BigDecimal.ONE));
    assertThrows(IllegalArgumentException.class, () -> NumberUtil.isEqual(null, BigDecimal.ONE));
    assertTrue(NumberUtil.isZero(1e-10));
    assertTrue(NumberUtil.isZero(new BigDecimal("0.00")));
    assertThrows(IllegalArgumentException.class, () -> NumberUtil.isZero((BigDecimal) null));
    // -0.0000000005 lies within the tolerance, so it is not below zero.
    assertFalse(NumberUtil.isLessThanZero(new BigDecimal("-0.0000000005")));
    assertTrue(NumberUtil.isLessThanZero(new BigDecimal("-1")));
    assertThrows(IllegalArgumentException.class, () -> NumberUtil.isLessThanZero(null));
    // Parity works for negatives too: -3 is odd and not even.
    assertTrue(NumberUtil.isOdd(-3) && NumberUtil.isEven(4) && !NumberUtil.isEven(-3));
    assertTrue(NumberUtil.isFractional(1.5) && NumberUtil.isFractional(-1.5));
    assertFalse(NumberUtil.isFractional(2.0));
  }

  @Test
  void values() {
    // mid is the arithmetic mean: (1 + 3) / 2 = 2.
    assertEquals(2.0, NumberUtil.mid(1, 3));
    // getScale counts the decimal places a double needs (3.0 gives 0, 2.25 gives 2), but on a
    // string it keeps trailing zeros, so "1.500" gives 3.
    assertEquals(0, NumberUtil.getScale(3.0));
    assertEquals(2, NumberUtil.getScale(2.25));
    assertEquals(3, NumberUtil.getScale("1.500"));
    // 2.675 rounds up to 2.68 even though the nearest double lies just below 2.675.
    assertEquals(2.68, NumberUtil.round(2.675, 2));
  }
}
