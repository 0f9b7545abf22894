/*
 * Non-negative decimal quantity backed by a BigDecimal normalised to 32 fraction digits. The
 * constructor re-checks every result and throws IllegalArgumentException for anything below zero.
 * Factories from long, String and BigDecimal map zero to the shared ZERO and cut extra digits, and
 * arithmetic returns new instances, with division rounding through a 64-digit context. Equality,
 * ordering and hashing ignore scale, so 2 and 2.000 match. A double view and a fractional flag are
 * cached lazily in mutable fields; the long and String factories fill them up front.
 */
package tasty.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.errorprone.annotations.Immutable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Collection;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsType;

import tasty.common.util.MathUtil;
import tasty.common.util.StringUtil;

@SuppressWarnings("EqualsHashCode")
@JsType
@Immutable
public class Quantity implements Comparable<Quantity>, Serializable {
  /**
   * Fraction digits kept by every factory and by plain division; one is stored as 1 followed by 32
   * zeros after the point.
   */
  public final static int SCALE = 32;
  /**
   * Holds 64 significant digits with half-even rounding; used to parse strings and for the first
   * step of division before rescaling to SCALE.
   */
  public static final MathContext MATH_CONTEXT = new MathContext(64, RoundingMode.HALF_EVEN);

  /**
   * Built directly at scale 0 with both caches preset, since every factory returns this instance
   * instead of building a zero.
   */
  public static final Quantity ZERO = new Quantity(BigDecimal.ZERO, 0D, false);
  public static final Quantity ONE = Quantity.from(1L);
  public static final Quantity ONE_HUNDRED = Quantity.from(100L);

  private final static long serialVersionUID = 1L;

  /**
   * Null or a zero of any scale returns ZERO. Digits past the 32nd fraction place are cut, not
   * rounded, and both caches stay empty until first use. A negative value throws
   * IllegalArgumentException.
   */
  @JsMethod(name = "fromBigDecimal")
  @NonNull
  public static Quantity from(@Nullable final BigDecimal value) {
    if (null == value || isZero(value)) {
      return ZERO;
    }
    return new Quantity(value.setScale(SCALE, RoundingMode.DOWN));
  }

  /**
   * The double cache is parsed from the original text rather than the truncated BigDecimal, and
   * the fractional flag comes from the text itself. Text that cannot be parsed throws
   * NumberFormatException from the BigDecimal constructor.
   */
  @JsMethod(name = "fromString")
  @NonNull
  public static Quantity from(final String value) {
    if (!StringUtil.isPresent(value)) {
      return ZERO;
    }
    final BigDecimal bigDecimal = toBigDecimal(value);
    if (isZero(bigDecimal)) {
      return ZERO;
    }
    return new Quantity(bigDecimal, Double.parseDouble(value), determineFractional(value));
  }

  /**
   * Negative input throws IllegalArgumentException inside toBigDecimal; the long becomes the
   * cached double and the value is marked whole.
   */
  @JsMethod(name = "fromNumeric")
  @NonNull
  public static Quantity from(final long value) {
    if (0L == value) {
      return ZERO;
    }
    return new Quantity(toBigDecimal(value), value, false);
  }

  /**
   * Decides from text alone: any lowercase e counts as fractional, otherwise a non-zero digit must
   * follow the point. So "1.50" gives true, while "2.00" and "3" give false.
   */
  static boolean determineFractional(final String value) {
    if (value.contains("e")) {
      return true;
    }
    final int decimalPlace = value.indexOf(".");
    if (decimalPlace < 0) {
      return false;
    }
    for (int i = decimalPlace + 1; i < value.length(); i++) {
      final char ch = value.charAt(i);
      if (ch != '0') {
        return true;
      }
    }
    return false;
  }

  private final BigDecimal value;

  /**
   * NaN marks the cache as not yet computed.
   */
  private double doubleValue = Double.NaN;

  /**
   * Null until isFractional computes it, unless a factory set it.
   */
  private Boolean isFractional;

  /**
   * Every arithmetic result passes through here, so a subtraction going below zero fails with
   * IllegalArgumentException instead of producing a Quantity.
   */
  private Quantity(final BigDecimal value) {
    if (isLessThan(value, BigDecimal.ZERO)) {
      throw new IllegalArgumentException("Quantity value cannot be < 0");
    }
    this.value = value;
  }

  private Quantity(final BigDecimal value, final double doubleValue, final boolean isFractional) {
    this(value);
    this.doubleValue = doubleValue;
    this.isFractional = isFractional;
  }

  @NonNull
  public BigDecimal getValue() {
    return value;
  }

  /**
   * Converts on the first call and stores the result; later calls return the cached double.
   */
  public double toDouble() {
    if (Double.isNaN(this.doubleValue)) {
      this.doubleValue = value.doubleValue();
    }
    return this.doubleValue;
  }

  /**
   * Throws ArithmeticException for a non-zero fraction or a value beyond the long range; trailing
   * zeros from SCALE are allowed.
   */
  public long toLongExact() {
    return value.longValueExact();
  }

  @NonNull
  public Quantity add(@NonNull final Quantity quantity) {
    final BigDecimal next = this.value.add(quantity.value);
    return new Quantity(next);
  }

  @JsMethod(name = "addLong")
  @NonNull
  public Quantity add(final long addition) {
    final BigDecimal next = this.value.add(toBigDecimal(addition));
    return new Quantity(next);
  }

  @NonNull
  public Quantity subtract(@NonNull final Quantity quantity) {
    // Taking a larger quantity, e.g. 3 minus 5, throws IllegalArgumentException from the
    // constructor.
    final BigDecimal next = this.value.subtract(quantity.value);
    return new Quantity(next);
  }

  @JsMethod(name = "subtractLong")
  @NonNull
  public Quantity subtract(final long subtraction) {
    // A negative argument throws in toBigDecimal before any subtraction happens.
    final BigDecimal next = this.value.subtract(toBigDecimal(subtraction));
    return new Quantity(next);
  }

  @NonNull
  public Quantity multiply(@NonNull final Quantity multiplier) {
    // Equality ignores scale, so any zero multiplier returns ZERO and any multiplier equal to one
    // returns this instance.
    if (ZERO.equals(multiplier)) {
      return ZERO;
    } else if (ONE.equals(multiplier)) {
      return this;
    }

    final BigDecimal next = this.value.multiply(multiplier.value);
    return new Quantity(next);
  }

  @JsMethod(name = "multiplyLong")
  @NonNull
  public Quantity multiply(final long multiplier) {
    if (multiplier == 0L) {
      return ZERO;
    } else if (multiplier == 1L) {
      return this;
    }

    final BigDecimal next = this.value.multiply(toBigDecimal(multiplier));
    return new Quantity(next);
  }

  @NonNull
  public Quantity divide(@NonNull final Quantity quantity) {
    final BigDecimal next = divide(value, quantity.value);
    return new Quantity(next);
  }

  @JsMethod(name = "divideLong")
  @NonNull
  public Quantity divide(final long quantity) {
    final BigDecimal next = divide(value, toBigDecimal(quantity));
    return new Quantity(next);
  }

  /**
   * Computes to 64 significant digits, then rounds half-even to SCALE places, e.g. 1 / 3 gives 0.
   * followed by 32 threes. A zero divisor throws IllegalArgumentException.
   */
  private static BigDecimal divide(final BigDecimal left, final BigDecimal right) {
    if (null == left || null == right) {
      throw new IllegalArgumentException("Value cannot be null");
    } else if (isZero(right)) {
      throw new IllegalArgumentException("Cannot divide by zero");
    }
    return left.divide(right, MATH_CONTEXT).setScale(SCALE, RoundingMode.HALF_EVEN);
  }

  @NonNull
  public Quantity divideToFloor(@NonNull final Quantity quantity) {
    return divideToInt(quantity.value, RoundingMode.FLOOR);
  }

  @JsMethod(name = "divideToFloorLong")
  @NonNull
  public Quantity divideToFloor(final long quantity) {
    return divideToInt(toBigDecimal(quantity), RoundingMode.FLOOR);
  }

  @NonNull
  public Quantity divideToCeiling(@NonNull final Quantity quantity) {
    return divideToInt(quantity.value, RoundingMode.CEILING);
  }

  @JsMethod(name = "divideToCeilingLong")
  @NonNull
  public Quantity divideToCeiling(final long quantity) {
    return divideToInt(toBigDecimal(quantity), RoundingMode.CEILING);
  }

  /**
   * The result has scale 0, rounded by the given mode: 7 / 2 gives 3 for FLOOR and 4 for CEILING.
   * A zero divisor throws ArithmeticException from BigDecimal.
   */
  @NonNull
  private Quantity divideToInt(final BigDecimal divisor, final RoundingMode roundingMode) {
    return new Quantity(value.divide(divisor, 0, roundingMode));
  }

  @Override
  public String toString() {
    // Prints the stored scale, so one shows 32 zeros after the point while ZERO prints as 0.
    return value.toString();
  }

  @NonNull
  public String toHumanString() {
    // Drops trailing zeros without switching to exponent form, so 100 prints as 100 and 2.5 as
    // 2.5.
    return value.stripTrailingZeros().toPlainString();
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof Quantity)) {
      return false;
    }
    final Quantity quantity = (Quantity) o;
    return isEqual(quantity.value, value);
  }


  @Override
  public int hashCode() {
    // Scale-independent, matching the compareTo-based equals
    return 37 * value.stripTrailingZeros().hashCode();
  }

  /**
   * Rejects negatives before scaling, so longs such as add(-1) or isLessThan(-1) throw, while the
   * BigDecimal comparison variants accept negatives.
   */
  private static BigDecimal toBigDecimal(final long value) {
    if (value < 0L) {
      throw new IllegalArgumentException("Quantity value cannot be < 0");
    }
    return BigDecimal.valueOf(value).setScale(SCALE, RoundingMode.DOWN);
  }

  private static BigDecimal toBigDecimal(final String value) {
    // Parses to 64 significant digits, then truncates to SCALE places.
    return new BigDecimal(value, MATH_CONTEXT).setScale(SCALE, RoundingMode.DOWN);
  }

  @Override
  public int compareTo(@NonNull final Quantity o) {
    return value.compareTo(o.value);
  }

  @NonNull
  public Quantity min(@NonNull final Quantity o) {
    // On a tie the argument is returned, not this.
    return compareTo(o) < 0 ? this : o;
  }

  @JsMethod(name = "minLong")
  @NonNull
  public Quantity min(final long value) {
    // from rejects negative longs, so min(-1) throws IllegalArgumentException.
    return min(from(value));
  }

  @NonNull
  public Quantity max(@NonNull final Quantity o) {
    return compareTo(o) > 0 ? this : o;
  }

  @JsMethod(name = "maxLong")
  @NonNull
  public Quantity max(final long value) {
    return max(from(value));
  }

  /**
   * When no factory set the flag, it comes from the remainder after division by one, e.g. 2.5
   * leaves 0.5 and is fractional.
   */
  public boolean isFractional() {
    if (null == this.isFractional) {
      this.isFractional = !isZero(value.remainder(BigDecimal.ONE));
    }
    return this.isFractional;
  }

  public boolean isZero() {
    // The identity test is a shortcut; the BigDecimal comparison catches zero at any scale.
    return this == ZERO || isZero(value);
  }

  private static boolean isZero(final BigDecimal value) {
    return isEqual(value, BigDecimal.ZERO);
  }

  public boolean isGreaterThanZero() {
    return isGreaterThan(value, BigDecimal.ZERO);
  }

  private static boolean isEqual(final BigDecimal left, final BigDecimal right) {
    return left.compareTo(right) == 0;
  }

  public boolean isLessThan(@NonNull final Quantity other) {
    return isLessThan(value, other.value);
  }

  @JsMethod(name = "isLessThanBigDecimal")
  public boolean isLessThan(final BigDecimal other) {
    return isLessThan(value, other);
  }

  @JsMethod(name = "isLessThanLong")
  public boolean isLessThan(final long other) {
    return isLessThan(value, toBigDecimal(other));
  }

  private static boolean isLessThan(final BigDecimal left, final BigDecimal right) {
    return left.compareTo(right) < 0;
  }

  public boolean isLessThanOrEqualTo(@NonNull final Quantity other) {
    return isLessThanOrEqualTo(value, other.value);
  }

  @JsMethod(name = "isLessThanOrEqualToBigDecimal")
  public boolean isLessThanOrEqualTo(final BigDecimal other) {
    return isLessThanOrEqualTo(value, other);
  }

  @JsMethod(name = "isLessThanOrEqualToLong")
  public boolean isLessThanOrEqualTo(final long other) {
    return isLessThanOrEqualTo(value, toBigDecimal(other));
  }

  private static boolean isLessThanOrEqualTo(final BigDecimal left, final BigDecimal right) {
    return left.compareTo(right) <= 0;
  }

  public boolean isGreaterThan(@NonNull final Quantity other) {
    return isGreaterThan(value, other.value);
  }

  @JsMethod(name = "isGreaterThanBigDecimal")
  public boolean isGreaterThan(final BigDecimal other) {
    return isGreaterThan(value, other);
  }

  @JsMethod(name = "isGreaterThanLong")
  public boolean isGreaterThan(final long other) {
    return isGreaterThan(value, toBigDecimal(other));
  }

  private static boolean isGreaterThan(final BigDecimal left, final BigDecimal right) {
    return left.compareTo(right) > 0;
  }

  public boolean isGreaterThanOrEqualTo(@NonNull final Quantity other) {
    return isGreaterThanOrEqualTo(value, other.value);
  }

  @JsMethod(name = "isGreaterThanOrEqualToBigDecimal")
  public boolean isGreaterThanOrEqualTo(final BigDecimal other) {
    return isGreaterThanOrEqualTo(value, other);
  }

  @JsMethod(name = "isGreaterThanOrEqualToLong")
  public boolean isGreaterThanOrEqualTo(final long other) {
    return isGreaterThanOrEqualTo(value, toBigDecimal(other));
  }

  private static boolean isGreaterThanOrEqualTo(final BigDecimal left, final BigDecimal right) {
    return left.compareTo(right) >= 0;
  }

  @NonNull
  public static Quantity gcd(@NonNull final Quantity left, @NonNull final Quantity right) {
    // Both values must be whole and fit in a long, or toLongExact throws ArithmeticException; the
    // result comes back through from(long).
    return Quantity.from(MathUtil.gcd(left.toLongExact(), right.toLongExact()));
  }

  @JsMethod(name = "gcdArray")
  @NonNull
  public static Quantity gcd(@NonNull final Quantity... quantities) {
    // A single quantity is returned as it is, skipping the whole-number check.
    if (quantities.length == 1) {
      return quantities[0];
    }

    final long[] longs = new long[quantities.length];
    int i = 0;
    for (final Quantity quantity : quantities) {
      longs[i++] = quantity.toLongExact();
    }
    return Quantity.from(MathUtil.gcd(longs));
  }

  @JsMethod(name = "gcdCollection")
  @NonNull
  public static Quantity gcd(@NonNull final Collection<Quantity> quantities) {
    return gcd(quantities.toArray(new Quantity[quantities.size()]));
  }

  @NonNull
  public static Quantity sum(@NonNull final Collection<Quantity> quantities) {
    // An empty collection sums to ZERO; each step builds a new Quantity.
    return quantities.stream().reduce(ZERO, Quantity::add);
  }

  /**
   * Both null and zero count as absent.
   */
  public static boolean isPresent(@Nullable final Quantity value) {
    return null != value && !value.isZero();
  }

  @NonNull
  public Quantity ceiling() {
    // Rounds up to a whole number, and from restores SCALE, e.g. 2.3 gives 3; a whole value is
    // unchanged.
    return Quantity.from(value.setScale(0, RoundingMode.CEILING));
  }

  @NonNull
  public Quantity floor() {
    // Rounds down, e.g. 2.7 gives 2, and any value below one becomes ZERO.
    return Quantity.from(value.setScale(0, RoundingMode.FLOOR));
  }
}
