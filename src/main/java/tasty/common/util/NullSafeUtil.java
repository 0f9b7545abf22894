/*
 * Null guards: each method substitutes a default or skips the call when the target is null, and
 * otherwise passes the target to the given function or consumer.
 */
package tasty.common.util;

import java.util.function.Consumer;
import java.util.function.Function;

public enum NullSafeUtil {
  $;

  public static <T> T orDefault(T value, T defaultValue) {
    return null != value ? value : defaultValue;
  }

  public static <T, R> R apply(T target, Function<T, R> function) {
    return apply(target, null, function);
  }

  public static <T, R> R apply(T target, R defaultValue, Function<T, R> function) {
    if (null == target) {
      return defaultValue;
    }
    return function.apply(target);
  }

  public static <T> void accept(T target, Consumer<T> consumer) {
    if (null == target) {
      return;
    }
    consumer.accept(target);
  }

  /**
   * The runnable never receives the target; the target only decides whether it runs.
   */
  public static <T> void accept(T target, Runnable runnable) {
    if (null == target) {
      return;
    }
    runnable.run();
  }

}
