/*
 * A static form of Predicate.negate, so a predicate can be negated inline.
 */
package tasty.common.util;

import java.util.function.Predicate;

public enum PredicateUtil {
  $;

  public static <R> Predicate<R> not(Predicate<R> predicate) {
    return predicate.negate();
  }

}
