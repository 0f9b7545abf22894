/*
 * Set algebra on two collections. Each method copies the first into a new HashSet and changes only
 * that copy, so the inputs stay as they were while duplicates and order are lost.
 */
package tasty.common.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public enum SetUtil {
  $;

  public static <T> Set<T> union(Collection<T> o1, Collection<T> o2) {
    Set<T> copy = new HashSet<>(o1);
    copy.addAll(o2);
    return copy;
  }

  public static <T> Set<T> intersection(Collection<T> o1, Collection<T> o2) {
    Set<T> copy = new HashSet<>(o1);
    // For example, [1, 2, 2, 3] intersected with [2, 3, 4] gives {2, 3}.
    copy.retainAll(o2);
    return copy;
  }

  public static <T> Set<T> subtract(Collection<T> o1, Collection<T> o2) {
    Set<T> copy = new HashSet<>(o1);
    copy.removeAll(o2);
    return copy;
  }

}
