/*
 * Floating-point and BigDecimal helpers. Equality and zero tests use an absolute tolerance (EPS)
 * instead of exact comparison, and there are also checks for NaN or infinity, parity, scale and
 * half-up rounding.
 */
package tasty.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public enum NumberUtil {
  $;

  /**
   * Absolute tolerance of 1e-9, used by the isEqual and isZero overloads that take no eps.
   */
  public static final double EPS = 0.000000001;
  public static final BigDecimal BIG_DECIMAL_EPS = BigDecimal.valueOf(EPS);
  public static final BigDecimal NEGATIVE_BIG_DECIMAL_EPS = BIG_DECIMAL_EPS.negate();

  /**
   * Unlike isReal, an exact zero also counts as invalid here.
   */
  public static boolean isValid(double num) {
    return 0 != num && !Double.isNaN(num) && !Double.isInfinite(num);
  }

  public static boolean isReal(double num) {
    return !Double.isNaN(num) && !Double.isInfinite(num);
  }

  public static boolean isEqual(double first, double second) {
    return isEqual(first, second, EPS);
  }

  /**
   * The comparison is strict, so a difference exactly equal to eps is not equal.
   */
  public static boolean isEqual(double first, double second, double eps) {
    return Math.abs(first - second) < eps;
  }

  public static boolean isEqual(BigDecimal first, BigDecimal second) {
    return isEqual(first, second, BIG_DECIMAL_EPS);
  }

  /**
   * compareTo ignores scale, so 1.0 against 1.00 gives a difference of 0 and counts as equal.
   */
  public static boolean isEqual(BigDecimal first, BigDecimal second, BigDecimal eps) {
    if (null == first || null == second)
      throw new IllegalArgumentException("Cannot compare null value");
    final BigDecimal diff = first.subtract(second).abs();
    return diff.compareTo(eps) < 0;
  }

  public static boolean isZero(double num) {
    return isZero(num, EPS);
  }

  public static boolean isZero(double num, double eps) {
    return Math.abs(num) < eps;
  }

  public static boolean isZero(BigDecimal num) {
    if (null == num)
      throw new IllegalArgumentException("Cannot compare null value");
    return isEqual(num, BigDecimal.ZERO);
  }

  public static boolean isLessThanZero(BigDecimal num) {
    if (null == num)
      throw new IllegalArgumentException("Cannot compare null value");
    // Only values below -EPS count, so -1e-10 is not less than zero.
    return num.compareTo(NEGATIVE_BIG_DECIMAL_EPS) < 0;
  }

  public static double mid(double lower, double upper) {
    return (lower + upper) / 2;
  }

  public static boolean isOdd(int num) {
    return !isEven(num);
  }

  public static boolean isEven(int num) {
    return 0 == num % 2;
  }

  public static boolean isNonZeroReal(double num) {
    return !isZero(num) && isReal(num);
  }

  public static int getScale(double value) {
    return getScale(Double.toString(value));
  }

  /**
   * Whole numbers printed by Double.toString end in ".0" and return 0 early; otherwise the scale
   * of the parsed text is used, e.g. "2.75" gives 2.
   */
  public static int getScale(String value) {
    if (value.endsWith(".0"))
      return 0;
    final BigDecimal bigDecimal = new BigDecimal(value);
    return bigDecimal.scale();
  }

  public static double round(double value, int places) {
    // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.675 rounds to 2.68
    // at 2 places instead of being hit by its binary value.
    BigDecimal bigDecimal = BigDecimal.valueOf(value);
    bigDecimal = bigDecimal.setScale(places, RoundingMode.HALF_UP);
    return bigDecimal.doubleValue();
  }

  public static boolean isFractional(double value) {
    // The remainder keeps the sign of value (-2.5 % 1 is -0.5), hence the abs.
    return Math.abs(value % 1.d) > 0;
  }

}
