/*
 * Static helpers that copy number collections into primitive arrays, and that test or extend
 * object arrays. The enum's single constant only acts as a namespace holder.
 */
package tasty.common.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.ToIntFunction;

public enum ArrayUtil {
    $;

    public static int[] toIntegers(List<? extends Number> integers) {
        return mapToIntegers(integers, Number::intValue);
    }

    /**
     * Null input returns null. Elements land in the collection's iteration order, so a list [7, 9]
     * gives {7, 9}.
     */
    public static <T> int[] mapToIntegers(Collection<T> objects, ToIntFunction<T> toInt) {
        if (null == objects) {
            return null;
        }

        final int[] result = new int[objects.size()];
        int i = 0;
        for (final T object : objects) {
            result[i++] = toInt.applyAsInt(object);
        }

        return result;
    }

    /**
     * Unlike mapToIntegers, this throws NullPointerException from size() on null input. Each value
     * is narrowed by floatValue.
     */
    public static float[] toFloats(final Collection<? extends Number> floats) {
        float[] retVal = new float[floats.size()];

        int i = 0;
        for (Number n : floats) {
            retVal[i++] = n.floatValue();
        }

        return retVal;
    }

    public static double[] toDoubles(final Collection<? extends Number> doubles) {
        final double[] array = new double[doubles.size()];
        int i = 0;
        for (final Number d : doubles) {
            array[i++] = d.doubleValue();
        }
        return array;
    }

    public static boolean isPresent(Object[] array) {
        return null != array && array.length > 0;
    }

    @SafeVarargs
    public static <T> T[] append(T[] base, T... extras) {
        // The copy keeps base's runtime element type, so an extra of an incompatible type makes
        // arraycopy throw ArrayStoreException.
        T[] out = Arrays.copyOf(base, base.length + extras.length);
        System.arraycopy(extras, 0, out, base.length, extras.length);
        return out;
    }

}
