/*
 * Null-tolerant helpers for testing, reading and concatenating collections, where every check
 * treats null like an empty collection through isEmpty. The merge overloads size the target from
 * the summed input sizes and let the caller pick its type through a capacity-taking factory.
 * mergeToList always builds a new ArrayList.
 */
package tasty.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.function.IntFunction;

/**
 * Utility to work with collections.
 */
public enum CollectionUtil {
    $;

    public static boolean isEmpty(Collection<?> col) {
        return null == col || col.isEmpty();
    }
    public static boolean isPresent(Collection<?> col) {
        return !isEmpty(col);
    }

    /**
     * Deque and List get direct first-element access. Other types fall back to their iterator, so
     * the result depends on that type's iteration order. Null or empty input returns null.
     */
    public static <T> T getFirst(Collection<T> collection) {
        if (isEmpty(collection)) {
            return null;
        }

        if (collection instanceof Deque) {
            return ((Deque<T>) collection).getFirst();
        }

        if (collection instanceof List) {
            return ((List<T>) collection).get(0);
        }

        return collection.iterator().next();
    }

    @SafeVarargs
    public static <T> Collection<T> merge(IntFunction<Collection<T>> supplier, final Collection<T>... collections) {
        // Zero collections give an immutable empty list. A single collection is returned itself,
        // not copied, so later edits to it show through.
        if (null == collections || 0 == collections.length) {
            return Collections.emptyList();
        }
        if (1 == collections.length) {
            return collections[0];
        }
        int size = 0;
        for (final Collection<T> coll : collections) {
            size += coll.size();
        }

        Collection<T> merged = supplier.apply(size);
        for (final Collection<T> coll : collections) {
            merged.addAll(coll);
        }

        return merged;
    }

    public static <T> Collection<T> merge(Collection<T> collection1, Collection<T> collection2, IntFunction<Collection<T>> supplier) {
        // When one side is null or empty, the other is returned unchanged. The result can
        // therefore be an input itself, or null when both are null.
        if (isEmpty(collection1)) {
            return collection2;
        }
        if (isEmpty(collection2)) {
            return collection1;
        }
        int capacity = collection1.size() + collection2.size();
        Collection<T> collection = supplier.apply(capacity);
        collection.addAll(collection1);
        collection.addAll(collection2);
        return collection;
    }

    public static <T> Collection<T> merge(Collection<T> collection1, Collection<T> collection2) {
        return merge(collection1, collection2, ArrayList::new);
    }

    public static <T> Collection<T> mergeUnique(Collection<T> collection1, Collection<T> collection2) {
        return merge(collection1, collection2, HashSet::new);
    }

    /**
     * Unlike merge, this always returns a new modifiable list, even when both inputs are null or
     * empty.
     */
    public static <T> List<T> mergeToList(Collection<? extends T> collection1, Collection<? extends T> collection2) {
        boolean col1Empty = isEmpty(collection1);
        boolean col2Empty = isEmpty(collection2);
        if (col1Empty && col2Empty) {
            return new ArrayList<>(0);
        }

        if (col1Empty) {
            return new ArrayList<>(collection2);
        }
        if (col2Empty) {
            return new ArrayList<>(collection1);
        }

        int capacity = collection1.size() + collection2.size();
        List<T> list = new ArrayList<>(capacity);
        list.addAll(collection1);
        list.addAll(collection2);
        return list;

    }
}
