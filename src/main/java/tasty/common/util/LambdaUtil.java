/*
 * Builds functions and collectors for streams: flatMap adapters that filter by type or unwrap an
 * Optional, presized ArrayList collectors, and collectors that split by a predicate or group
 * elements into fixed-size batches. SplitterResult and BatchAcc are the mutable accumulators for
 * the last two, and their merge and combine steps join partial results of parallel streams.
 */
package tasty.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum LambdaUtil {
    $;

    public static <B, T extends B> Function<B, Stream<T>> equalsType(Class<T> targetClass) {
        // Returning a stream lets flatMap drop non-instances and nulls while casting the rest.
        return item -> targetClass.isInstance(item) ? Stream.of(targetClass.cast(item)) : Stream.empty();
    }

    public static <B, T> Function<B, Stream<T>> optional(Function<B, Optional<T>> mapper) {
        return mapper
                .andThen(LambdaUtil::optionalToStream);
    }

    public static <T> Stream<T> optionalToStream(Optional<T> item) {
        return item.isPresent() ? Stream.of(item.get()) : Stream.empty();
    }

    public static <T> Collector<T, ?, List<T>> toArrayList(Collection<?> source) {
        return toArrayList(source.size());
    }

    public static <T> Collector<T, ?, List<T>> toArrayList(int size) {
        return Collectors.toCollection(() -> new ArrayList<T>(size));
    }

    public static <T> T build(Supplier<T> supplier, Consumer<T> builder) {
        T instance = supplier.get();
        builder.accept(instance);
        return instance;
    }

    /**
     * Objects.equals makes the test null-safe, so a null value matches entries whose field is
     * null.
     */
    public static <T, V> Predicate<T> fieldEquals(Function<T, V> getter, V value) {
        return entry -> {
            V field = getter.apply(entry);
            return Objects.equals(field, value);
        };
    }

    public static class SplitterResult<T> {
        public final List<T> matched;
        public final List<T> unmatched;

        public SplitterResult() {
            this(new ArrayList<>(), new ArrayList<>());
        }

        public SplitterResult(List<T> matched, List<T> unmatched) {
            this.matched = matched;
            this.unmatched = unmatched;
        }

        /**
         * Mutates and returns this, appending the other result's elements after its own.
         */
        public SplitterResult<T> merge(SplitterResult<T> other) {
            matched.addAll(other.matched);
            unmatched.addAll(other.unmatched);
            return this;
        }
    }

    public static <T> Collector<T, SplitterResult<T>, SplitterResult<T>> split(Predicate<T> predicate) {
        return Collector.of(SplitterResult::new,
                (acc, entry) -> {
                    // Each element goes to exactly one list, so a single pass yields both
                    // partitions.
                    List<T> bucket = predicate.test(entry) ? acc.matched : acc.unmatched;
                    bucket.add(entry);
                },
                SplitterResult::merge
        );
    }

    /**
     * Holds the completed batches plus one open batch, and only the open batch can have fewer than
     * maxBatchSize items.
     */
    public static class BatchAcc<T> {
        private final int maxBatchSize;
        private final List<List<T>> batches;
        private List<T> batch;

        public BatchAcc(int maxBatchSize) {
            this.maxBatchSize = maxBatchSize;
            batches = new ArrayList<>();
            batch = new ArrayList<>(maxBatchSize);
        }

        public void add(T item) {
            batch.add(item);
            // With maxBatchSize 0 no batch ever closes, so all items end up in one list.
            if (batch.size() == maxBatchSize) {
                batches.add(batch);
                batch = new ArrayList<>(maxBatchSize);
            }
        }

        public BatchAcc<T> combine(BatchAcc<T> other) {
            // The other accumulator's full batches are taken whole, then its open items are
            // re-added one at a time so that batches stay full. With size 3, an open [d] here and
            // an open [h] in the other give an open [d, h].
            batches.addAll(other.batches);
            other.batch.forEach(this::add);
            return this;
        }

        public List<List<T>> finish() {
            // An empty open batch is skipped, so an empty stream yields an empty list and no batch
            // is ever empty.
            if (!batch.isEmpty()) {
                batches.add(batch);
            }
            return batches;
        }

    }

    public static <T> Collector<T, BatchAcc<T>, List<List<T>>> intoBatches(int size) {
        return Collector.of(
                () -> new BatchAcc<T>(size),
                BatchAcc::add,
                BatchAcc::combine,
                BatchAcc::finish
        );
    }

}
