/*
 * Static helpers for lists: first and last element that tolerate a null or empty list, reverse
 * iteration, and sorted copies that leave the source collection as it was. The enum's single
 * constant only holds the methods, which are all static.
 */
package tasty.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Consumer;

public enum ListUtil {
  $;

  public static <T> T getFirst(List<T> list) {
    if (CollectionUtil.isEmpty(list))
      return null;
    // A list that is also a Deque, such as LinkedList, answers getFirst directly instead of by
    // index.
    if (list instanceof Deque)
      return ((Deque<T>)list).getFirst();

    return list.get(0);
  }

  public static <T> T getLast(List<T> list) {
    if (CollectionUtil.isEmpty(list))
      return null;
    if (list instanceof Deque)
      return ((Deque<T>)list).getLast();

    return list.get(list.size() - 1);
  }

  public static <T> void forEachReverse(List<T> list, Consumer<T> consumer) {
    if (CollectionUtil.isEmpty(list))
      return;

    // Starting the iterator at size() puts the cursor after the last element, so previous() walks
    // from the end back to index 0.
    for (ListIterator<T> iter = list.listIterator(list.size()); iter.hasPrevious(); ) {
      T item = iter.previous();
      consumer.accept(item);
    }
  }

  public static <T extends Comparable<? super T>> List<T> copyAndSort(Collection<T> collection) {
    // Copying into a new ArrayList first means the caller's collection is never reordered.
    final List<T> sorted = new ArrayList<>(collection);
    Collections.sort(sorted);
    return sorted;
  }

  public static <T> List<T> copyAndSort(Collection<T> collection, Comparator<? super T> comparator) {
    final List<T> sorted = new ArrayList<>(collection);
    Collections.sort(sorted, comparator);
    return sorted;
  }

}
