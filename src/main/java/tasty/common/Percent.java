/*
 * Immutable percentage held in two parallel forms, a fraction (decimal) and a percentage, both
 * fixed by the private constructor. The factories fromDecimal and fromPercent derive one form from
 * the other. They fold infinite and NaN input into the shared NaN, zero into ZERO and an exact one
 * percent into ONE. Every arithmetic method returns its result through one of these factories.
 * Ordering uses the exact decimal, while equality compares the percent forms within a tolerance of
 * 0.01, which is why hashCode is constant.
 */
package tasty.common;

import androidx.annotation.Nullable;

import com.google.errorprone.annotations.Immutable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsType;

import tasty.common.util.NumberUtil;

@SuppressWarnings("EqualsHashCode")
@JsType
@Immutable
public final class Percent implements Comparable<Percent> {
  /**
   * Both forms are NaN; isNaN and isPresent detect it through the decimal form only.
   */
  public final static Percent NaN = new Percent(Double.NaN, Double.NaN);
  public final static Percent ZERO = new Percent(0.00d, 0.00d);
  /**
   * ONE is one percent (decimal 0.01), not a factor of one; ONE_HUNDRED is the one with decimal
   * 1.0.
   */
  public final static Percent ONE = new Percent(0.01d, 1.0d);
  public final static Percent ONE_HUNDRED = new Percent(1.00d, 100d);

  public final static Comparator<Percent> COMPARATOR = Percent::compareTo;

  /**
   * True for any non-null value that is not NaN, so zero counts as present.
   */
  public static boolean isPresent(final Percent percent) {
    return null != percent && !percent.isNaN();
  }

  /**
   * Percent is decimal times 100, e.g. 0.125 gives 12.5; the ONE branch is an exact double
   * comparison against 0.01.
   */
  public static Percent fromDecimal(final double decimal) {
    if (Double.isInfinite(decimal)) {
      return NaN;
    } else if (Double.isNaN(decimal)) {
      return NaN;
    } else if (NumberUtil.isZero(decimal)) {
      return ZERO;
    } else if (decimal == ONE.getDecimal()) {
      return ONE;
    }
    return new Percent(decimal, decimal * 100.0d);
  }

  /**
   * Decimal is percent divided by 100, e.g. 12.5 gives 0.125; exactly 1.0 returns the shared ONE.
   */
  public static Percent fromPercent(final double percent) {
    if (Double.isInfinite(percent)) {
      return NaN;
    } else if (Double.isNaN(percent)) {
      return NaN;
    } else if (NumberUtil.isZero(percent)) {
      return ZERO;
    } else if (percent == ONE.getPercent()) {
      return ONE;
    }
    return new Percent(percent / 100.0d, percent);
  }

  private final double decimal;

  private final double percent;

  private Percent(final double decimal, final double percent) {
    this.decimal = decimal;
    this.percent = percent;
  }

  public double getDecimal() {
    return decimal;
  }

  public double getPercent() {
    return percent;
  }

  public boolean isNaN() {
    return Double.isNaN(this.decimal);
  }

  public boolean isValid() {
    return NumberUtil.isValid(this.decimal);
  }

  /**
   * Orders by exact decimal through Double.compare, so NaN sorts above every number and a null
   * other sorts below this; two values that equals accepts may still compare as non-zero.
   */
  @Override
  public int compareTo(final Percent other) {
    if (null == other) {
      return 1;
    }
    return Double.compare(this.decimal, other.decimal);
  }

  @Override
  public boolean equals(final Object object) {
    if (this == object) {
      return true;
    } else if (object == null || getClass() != object.getClass()) {
      return false;
    }
    final Percent other = (Percent) object;
    // Compares the percent forms, not the decimals, passing a tolerance of 0.01 percentage points
    // to NumberUtil.isEqual.
    return NumberUtil.isEqual(this.percent, other.percent, 0.01d);
  }

  @Override
  public int hashCode() {
    // equals has a tolerance, so equal values can differ in every bit; only a constant hash keeps
    // equal values in the same bucket.
    return 0;
  }

  /**
   * Applies the fraction to a plain number, e.g. 25% of 80 is 0.25 * 80 = 20; exported to
   * JavaScript as multiplyDouble because JavaScript has no overloading.
   */
  @JsMethod(name = "multiplyDouble")
  public double multiply(final double value) {
    return this.decimal * value;
  }

  public Percent multiply(final Percent value) {
    // Multiplies the fractions, so 50% of 50% gives decimal 0.25, which is 25%.
    return fromDecimal(this.decimal * value.decimal);
  }

  public Percent invert() {
    // Any decimal up to 1.0, negatives included, is accepted: 0.25 gives 0.75 and -0.2 gives 1.2.
    // NaN fails the comparison and throws, as does anything above 100%.
    if (decimal <= 1.0) {
      return fromDecimal(1.0 - this.decimal);
    }
    throw new IllegalStateException("Cannot invert " + this);
  }

  @Override
  public String toString() {
    // Rounds half up to two places, so 12.345 prints as "12.35%"; NaN prints as "NaN%".
    if (!NumberUtil.isReal(this.percent)) {
      return this.percent + "%";
    }
    return BigDecimal.valueOf(this.percent).setScale(2, RoundingMode.HALF_UP) + "%";
  }

  public Percent toOpposite() {
    // Zero returns ZERO rather than the 1.0 the subtraction would give; ZERO.equals uses the
    // tolerance, so near-zero values also take this branch.
    if (ZERO.equals(this)) {
      return ZERO;
    }
    // Only fractions from 0 to 1 have an opposite, e.g. 0.3 gives 0.7; an invalid value or
    // anything outside that range yields NaN.
    if (!isValid() || decimal < 0.0d || decimal > 1.0d) {
      return NaN;
    }
    return Percent.fromDecimal(1.0d - this.decimal);
  }

  /**
   * Turns a rise into a multiplier, e.g. 5% gives decimal 1.05 (105%); negative input yields NaN.
   */
  public Percent toIncreaseFactor() {
    if (ZERO.equals(this)) {
      return ZERO;
    }
    if (!isValid() || decimal < 0.0d) {
      return NaN;
    }
    return Percent.fromDecimal(1.0d + this.decimal);
  }

  /**
   * A positive percent represents an addition and a negative percent represents a subtraction.
   */
  public Percent toAdjustmentFactor() {
    if (ZERO.equals(this)) {
      return ZERO;
    }
    if (!isValid()) {
      return NaN;
    }
    // Negatives are allowed here, so -10% gives 0.9 and 10% gives 1.1.
    return Percent.fromDecimal(1.0d + this.decimal);
  }

  public Percent negate() {
    if (ZERO.equals(this)) {
      return ZERO;
    }
    if (!isValid()) {
      return NaN;
    }
    return fromDecimal(-this.decimal);
  }

  /**
   * On a tie the first argument is returned; a NaN operand counts as largest, and a null first
   * argument throws NullPointerException.
   */
  public static Percent min(final Percent percentOne, final Percent percentTwo) {
    return percentOne.compareTo(percentTwo) <= 0 ? percentOne : percentTwo;
  }

  public static Percent max(final Percent percentOne, final Percent percentTwo) {
    return percentOne.compareTo(percentTwo) >= 0 ? percentOne : percentTwo;
  }

  /**
   * Adds percent forms, e.g. 10% + 5% gives fromPercent(15.0). A null or zero operand returns the
   * other one unchanged, so two nulls give null.
   */
  @Nullable
  public static Percent add(final Percent left, final Percent right) {
    if (null == right || right.equals(ZERO)) {
      return left;
    } else if (null == left || left.equals(ZERO)) {
      return right;
    }
    return Percent.fromPercent(left.getPercent() + right.getPercent());
  }

  /**
   * A null or zero right returns left unchanged; a null or zero left yields right negated, e.g. 0
   * minus 5% gives -5%. Two nulls give null.
   */
  @Nullable
  public static Percent subtract(final Percent left, final Percent right) {
    if (null == right || right.equals(ZERO)) {
      return left;
    } else if (null == left || left.equals(ZERO)) {
      return right.negate();
    }
    return Percent.fromPercent(left.getPercent() - right.getPercent());
  }
}
