/*
 * Exercises Quantity, a non-negative decimal amount, through creation, arithmetic, whole-number
 * rounding, comparison, gcd, sum and printing. The assertions fix a scale of 32 fractional digits.
 * Values are cut to that scale on input, carried at it through arithmetic, and printed with it by
 * toString but without trailing zeros by toHumanString. Negative inputs and negative results throw
 * IllegalArgumentException. Several paths return the ZERO constant or an operand itself, and the
 * assertSame checks rely on that.
 */
package tasty.common;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class QuantityTest {
  private final Quantity two = Quantity.from(2);
  private final Quantity three = Quantity.from(3);

  @Test
  void create() {
    assertEquals("1.5", Quantity.from(new BigDecimal("1.5")).toHumanString());
    // The input has 33 fractional digits ending in 9; the result keeps 32 and drops that 9 without
    // rounding up.
    assertEquals(new BigDecimal("0.12345678901234567890123456789012"),
        Quantity.from("0.123456789012345678901234567890129").getValue());
    // An empty string, a zero at any scale, a null BigDecimal and 0L each return the ZERO
    // singleton.
    assertSame(Quantity.ZERO, Quantity.from(""));
    assertSame(Quantity.ZERO, Quantity.from("0.000"));
    assertSame(Quantity.ZERO, Quantity.from((BigDecimal) null));
    assertSame(Quantity.ZERO, Quantity.from(0L));
    assertThrows(IllegalArgumentException.class, () -> Quantity.from(-1L));
    assertThrows(IllegalArgumentException.class, () -> Quantity.from("-1"));
    // isFractional looks at the value, not the scale: "1.500" is fractional, "2.000" is not.
    assertTrue(Quantity.from("1.500").isFractional());
    assertFalse(Quantity.from("2.000").isFractional());
    assertTrue(Quantity.from(new BigDecimal("2.5")).isFractional());
    assertFalse(Quantity.from(7L).isFractional());
  }

  @Test
  void arithmetic() {
    // add(0) is accepted, while the negative integer argument at add(-1) is rejected further down.
    assertEquals(Quantity.from(5), three.add(two).add(0));
    assertEquals(Quantity.ONE, three.subtract(2));
    assertEquals(Quantity.from("1.5"), three.multiply(Quantity.from("0.5")));
    // Multiplying by ONE hands back the receiver, and multiplying by 0 hands back ZERO.
    assertSame(three, three.multiply(Quantity.ONE));
    assertSame(Quantity.ZERO, three.multiply(0));
    // One third is cut off after 32 threes.
    assertEquals(new BigDecimal("0.33333333333333333333333333333333"), Quantity.ONE.divide(3).getValue());
    assertEquals(Quantity.from("1.5"), three.divide(two));
    // A result below zero throws, and dividing by ZERO throws IllegalArgumentException here,
    // unlike divideToFloor, which throws ArithmeticException.
    assertThrows(IllegalArgumentException.class, () -> Quantity.ONE.subtract(three));
    assertThrows(IllegalArgumentException.class, () -> three.add(-1));
    assertThrows(IllegalArgumentException.class, () -> three.divide(Quantity.ZERO));
  }

  @Test
  void wholeResults() {
    final Quantity seven = Quantity.from(7);
    // 7 / 2 = 3.5, so floor gives 3 and ceiling gives 4.
    assertEquals(three, seven.divideToFloor(two));
    assertEquals(Quantity.from(4), seven.divideToCeiling(two));
    assertThrows(ArithmeticException.class, () -> seven.divideToFloor(Quantity.ZERO));
    assertEquals(three, Quantity.from("2.5").ceiling());
    assertEquals(two, Quantity.from("2.5").floor());
    // Flooring 0.5 yields the ZERO singleton itself.
    assertSame(Quantity.ZERO, Quantity.from("0.5").floor());
  }

  @Test
  void compare() {
    // ONE minus 1 is zero carried at scale 32; equals and hashCode must ignore scale for it to
    // match ZERO.
    final Quantity zeroAtScale32 = Quantity.ONE.subtract(1);
    assertEquals(Quantity.ZERO, zeroAtScale32);
    assertEquals(Quantity.ZERO.hashCode(), zeroAtScale32.hashCode());
    assertTrue(two.isLessThan(three) && two.isLessThan(BigDecimal.TEN) && two.isLessThan(3) && !two.isLessThan(2));
    assertTrue(two.isLessThanOrEqualTo(two) && two.isLessThanOrEqualTo(BigDecimal.TEN) && two.isLessThanOrEqualTo(2));
    assertTrue(three.isGreaterThan(two) && three.isGreaterThan(BigDecimal.ONE) && three.isGreaterThan(2) && !three.isGreaterThan(3));
    assertTrue(three.isGreaterThanOrEqualTo(three) && three.isGreaterThanOrEqualTo(BigDecimal.ONE) && three.isGreaterThanOrEqualTo(3));
    final Quantity otherTwo = Quantity.from("2");
    // When the values are equal, both min and max return the argument, not the receiver.
    assertSame(otherTwo, two.min(otherTwo));
    assertSame(otherTwo, two.max(otherTwo));
    assertEquals(Quantity.ONE, two.min(1));
    assertEquals(Quantity.from(9), two.max(9));
    // A zero at any scale is neither greater than zero nor present, and null is not present
    // either.
    assertFalse(zeroAtScale32.isGreaterThanZero());
    assertTrue(two.isGreaterThanZero());
    assertTrue(Quantity.isPresent(two));
    assertFalse(Quantity.isPresent(null));
    assertFalse(Quantity.isPresent(zeroAtScale32));
  }

  @Test
  void gcdAndSum() {
    // 12 and 18 give 6, and 8, 12 and 20 give 4; ZERO with 7 gives 7, just as gcd(0, n) is n.
    assertEquals(Quantity.from(6), Quantity.gcd(Quantity.from(12), Quantity.from(18)));
    assertEquals(Quantity.from(4), Quantity.gcd(Arrays.asList(Quantity.from(8), Quantity.from(12), Quantity.from(20))));
    assertEquals(Quantity.from(7), Quantity.gcd(Quantity.ZERO, Quantity.from(7)));
    final Quantity half = Quantity.from("0.5");
    // A single argument comes back as is even when fractional, but a fractional value paired with
    // ONE throws ArithmeticException.
    assertSame(half, Quantity.gcd(half));
    assertThrows(ArithmeticException.class, () -> Quantity.gcd(half, Quantity.ONE));
    // An empty list sums to the ZERO instance.
    assertSame(Quantity.ZERO, Quantity.sum(Collections.emptyList()));
    assertEquals(Quantity.from("3.5"), Quantity.sum(Arrays.asList(Quantity.from("1.5"), two)));
  }

  @Test
  void convertAndPrint() {
    final Quantity value = Quantity.from("1.25");
    // toString prints all 32 digits; toHumanString strips trailing zeros yet prints 100 in plain
    // digits.
    assertEquals("1.25000000000000000000000000000000", value.toString());
    assertEquals("1.25", value.toHumanString());
    assertEquals("100", Quantity.ONE_HUNDRED.toHumanString());
    assertEquals(1.25, value.toDouble());
    // toLongExact throws for a value with a fraction, such as 1.25.
    assertEquals(100L, Quantity.ONE_HUNDRED.toLongExact());
    assertThrows(ArithmeticException.class, value::toLongExact);
  }
}
