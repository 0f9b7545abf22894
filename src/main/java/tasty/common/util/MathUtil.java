package tasty.common.util;

public enum MathUtil {
  $;

  /**
   * Greatest common divisor by Euclid's algorithm; gcd(0, n) is n.
   */
  public static long gcd(long left, long right) {
    while (0L != right) {
      final long remainder = left % right;
      left = right;
      right = remainder;
    }
    return left;
  }

  /**
   * No values give 0.
   */
  public static long gcd(long... values) {
    long result = 0L;
    for (final long value : values) {
      result = gcd(result, value);
    }
    return result;
  }

}
