/*
 * Exercises the Percent value type through its factories, arithmetic, factor conversions, ordering
 * and formatting, using shared fixtures of 10% and 5%. The factory assertions fix that fromDecimal
 * and fromPercent differ by a factor of 100 and that they return the shared NaN, ZERO and ONE
 * constants by identity. Later assertSame checks on add, subtract, negate, min and max depend on
 * those constants and on operands being handed back unchanged.
 */
package tasty.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class PercentTest {
  private final Percent ten = Percent.fromPercent(10);
  private final Percent five = Percent.fromPercent(5);

  @Test
  void create() {
    // An infinite decimal input collapses to the same NaN constant that a NaN percent input gives.
    assertSame(Percent.NaN, Percent.fromDecimal(Double.POSITIVE_INFINITY));
    assertSame(Percent.NaN, Percent.fromPercent(Double.NaN));
    assertSame(Percent.ZERO, Percent.fromDecimal(0));
    // A decimal of 0.01 is exactly 1 percent, so it must return the ONE singleton, not an equal
    // new instance.
    assertSame(Percent.ONE, Percent.fromDecimal(0.01));
    assertSame(Percent.ONE, Percent.fromPercent(1));
    assertEquals(12.5, Percent.fromDecimal(0.125).getPercent(), 1e-9);
    assertEquals(0.125, Percent.fromPercent(12.5).getDecimal(), 1e-9);
    assertTrue(Percent.isPresent(ten));
    assertFalse(Percent.isPresent(null));
    assertFalse(Percent.isPresent(Percent.NaN));
  }

  @Test
  void arithmetic() {
    // Multiplying by a plain number scales it by the decimal, so 10% of 200 is 20.
    assertEquals(20.0, ten.multiply(200.0), 1e-9);
    // Multiplying two percents multiplies their decimals: 0.10 × 0.05 = 0.005, which is 0.5%.
    assertEquals(Percent.fromPercent(0.5), ten.multiply(five));
    assertEquals(Percent.fromPercent(15), Percent.add(ten, five));
    assertEquals(five, Percent.subtract(ten, five));
    // A null operand counts as absent: the other argument comes back as the same instance, and two
    // nulls give null.
    assertSame(ten, Percent.add(null, ten));
    assertSame(ten, Percent.add(ten, Percent.ZERO));
    assertNull(Percent.add(null, null));
    assertSame(ten, Percent.subtract(ten, null));
    assertEquals(Percent.fromPercent(-5), Percent.subtract(Percent.ZERO, five));
    assertSame(Percent.ZERO, Percent.ZERO.negate());
    assertSame(Percent.NaN, Percent.NaN.negate());
    assertSame(five, Percent.min(ten, five));
    assertSame(ten, Percent.max(ten, five));
    // On a tie min returns its first argument.
    assertSame(ten, Percent.min(ten, Percent.fromPercent(10)));
  }

  @Test
  void factors() {
    // invert is 100% minus the value, so 30% becomes 70%; 150% or NaN throws IllegalStateException
    // instead.
    assertEquals(Percent.fromPercent(70), Percent.fromPercent(30).invert());
    assertThrows(IllegalStateException.class, () -> Percent.fromDecimal(1.5).invert());
    assertEquals("Cannot invert NaN%", assertThrows(IllegalStateException.class, Percent.NaN::invert).getMessage());
    assertEquals(Percent.fromDecimal(0.7), Percent.fromDecimal(0.3).toOpposite());
    // toOpposite does the same subtraction but gives NaN for out-of-range input instead of
    // throwing.
    assertSame(Percent.NaN, Percent.fromDecimal(1.5).toOpposite());
    assertSame(Percent.ZERO, Percent.ZERO.toOpposite());
    // The increase factor is 1 plus the decimal (0.05 gives 1.05) and rejects negatives with NaN,
    // while the adjustment factor accepts them: -0.2 gives 0.8.
    assertEquals(Percent.fromDecimal(1.05), Percent.fromDecimal(0.05).toIncreaseFactor());
    assertSame(Percent.NaN, Percent.fromDecimal(-0.2).toIncreaseFactor());
    assertEquals(Percent.fromDecimal(0.8), Percent.fromDecimal(-0.2).toAdjustmentFactor());
  }

  @Test
  void compareAndPrint() {
    // 10.009% equals 10% but 10.02% does not, so the equality tolerance lies between those two
    // gaps.
    assertEquals(ten, Percent.fromPercent(10.009));
    assertNotEquals(ten, Percent.fromPercent(10.02));
    // ZERO and 0.005% must also hash alike, or the set would hold two elements.
    assertEquals(1, new HashSet<>(Arrays.asList(Percent.ZERO, Percent.fromPercent(0.005))).size());
    // null orders below any value, and NaN orders above every number, including 100%.
    assertTrue(ten.compareTo(null) > 0);
    assertTrue(Percent.NaN.compareTo(Percent.ONE_HUNDRED) > 0);
    final List<Percent> list = new ArrayList<>(Arrays.asList(Percent.NaN, Percent.ONE_HUNDRED, Percent.ZERO));
    list.sort(Percent.COMPARATOR);
    assertEquals(Arrays.asList(Percent.ZERO, Percent.ONE_HUNDRED, Percent.NaN), list);
    // toString rounds to two decimals and appends the sign: 12.345 prints as "12.35%".
    assertEquals("12.35%", Percent.fromPercent(12.345).toString());
  }
}
