package tasty.common.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum CompletableFutureUtil {
    $;
    /**
     * One shared function serves every type because it never reads its input; toVoid casts it per
     * call.
     */
    private static final Function<?, Void> TO_VOID = ignored -> null;

    /**
     * Decorate the given function with exception handling so that any throwable thrown by the function is returned
     * as an exceptionally completed future.
     *
     * @param function function which may throw during processing.
     * @param <T>      function input type.
     * @return decorated function with exception handling.
     */
    public static <T> Function<T, CompletableFuture<?>> withExceptionHandling(Function<T, CompletableFuture<?>> function) {
        // Catches Error as well as Exception, so a throwing function always surfaces as a failed
        // future.
        return t -> {
            try {
                return function.apply(t);
            } catch (Throwable throwable) {
                return exceptionalFuture(throwable);
            }
        };
    }

    /**
     * helper method to get the typed void converted that can be passed to
     * {@code CompletableFuture.thenApply}.
     *
     * @param <T> the type of the input to the function
     * @return a {@link Function} that takes an argument of type T and returns null
     */
    public static <T> Function<T, Void> toVoid() {
        return (Function<T, Void>) TO_VOID;
    }

    /**
     * Takes the result of a future of type T and converts it to a future of
     * success with null output.
     *
     * @param typedFuture the future to be converted
     * @param <T>         the type of the original future
     * @return a CompletableFuture of Void created from the original future
     */
    public static <T> CompletableFuture<Void> toVoid(CompletableFuture<T> typedFuture) {
        return typedFuture.thenApply(toVoid());
    }

    public static <T> CompletableFuture<T> exceptionalFuture(Throwable throwable) {
        CompletableFuture<T> exceptionalFuture = new CompletableFuture<>();
        exceptionalFuture.completeExceptionally(throwable);
        return exceptionalFuture;
    }

    public static <T> CompletableFuture<Optional<T>> optionalEmpty() {
        return CompletableFuture.completedFuture(Optional.empty());
    }

    public static <T> CompletableFuture<T> nullSuccess() {
        return CompletableFuture.completedFuture(null);
    }

    /**
     * Results keep the iteration order of futures, not their completion order; a slot stays null
     * until its future completes normally.
     */
    public static <T> CompletableFuture<List<T>> allOfResults(Collection<CompletableFuture<T>> futures) {

        List<T> results = new ArrayList<>(futures.size());
        List<CompletableFuture<Void>> mappedFutures = new ArrayList<>(futures.size());

        int index = 0;
        for (CompletableFuture<T> future : futures) {
            //fill results list so we don't get out of bounds error below.
            results.add(null);
            // capture the value of index so that it is effectively final for our lambda.
            int resultIndex = index;
            // collects the results in the matching index position of the results list
            CompletableFuture<Void> mappedFuture = future
                    .thenAccept(result -> results.set(resultIndex, result));
            mappedFutures.add(mappedFuture);
            index++;
        }

        return allOf(mappedFutures)
                .thenApply(ignored -> results);
    }

    /**
     * The array is created with expectedResult as component type; any failed future fails the
     * returned one through CompletableFuture.allOf.
     */
    @SafeVarargs
    public static <T> CompletableFuture<T[]> allOfResults(Class<T> expectedResult, CompletableFuture<T>... futures) {
        T[] results = (T[]) Array.newInstance(expectedResult, futures.length);
        CompletableFuture[] mappedFutures = new CompletableFuture[futures.length];

        int index = 0;
        for (CompletableFuture<T> future : futures) {
            // capture the value of index so that it is effectively final for our lambda.
            int resultIndex = index;
            // collects the results in the matching index position of the results array
            CompletableFuture<Void> mappedFuture = future
                    .thenAccept(result -> results[resultIndex] = result);
            mappedFutures[resultIndex] = mappedFuture;
            index++;
        }

        return CompletableFuture.allOf(mappedFutures)
                .thenApply(ignored -> results);
    }

    /**
     * Below 20 futures this delegates to CompletableFuture.allOf, which fails if any input fails.
     * From 20 up a counter completes the result with null once every future has completed,
     * normally or not.
     */
    public static <T> CompletableFuture<Void> allOf(Collection<CompletableFuture<T>> futures) {
        if (futures.size() < 20) {
            CompletableFuture[] array = futures.toArray(new CompletableFuture[futures.size()]);
            return CompletableFuture.allOf(array);
        } else {
            AtomicInteger countDown = new AtomicInteger(futures.size());
            CompletableFuture<Void> end = new CompletableFuture<>();
            BiConsumer<T, Throwable> biConsumer = (result, exception) -> {
                int remaining = countDown.decrementAndGet();
                if (remaining < 1) {
                    end.complete(null);
                }
            };
            for (CompletableFuture<T> future : futures) {
                future.whenComplete(biConsumer);
            }

            return end;
        }
    }

    /**
     * The consumer runs for every input up front. If any future failed, join throws inside
     * thenApply and the returned future completes exceptionally.
     */
    public static <T, R> CompletableFuture<List<R>> allOf(Collection<T> inputs, Function<T, CompletableFuture<R>> consumer) {
        List<CompletableFuture<R>> futures = inputs.stream()
                .map(consumer)
                .collect(Collectors.toCollection(() -> new ArrayList<>(inputs.size())));

        return CompletableFutureUtil.allOf(futures)
                .thenApply(ignored -> futures.stream()
                        .map(CompletableFuture::join)
                        .collect(LambdaUtil.toArrayList(futures))
                );
    }

    /**
     * Keeps at most maxParallelCount items in flight: each finished item claims the next index. A
     * failed item does not stop the run.
     */
    private static class ParallelLimited<T, R> {
        final AtomicInteger iter = new AtomicInteger();
        final int maxParallelCount;
        Object[] queue;
        final Function<T, CompletableFuture<R>> consumer;
        final Executor executor;
        final CompletableFuture<Void> end = new CompletableFuture<>();

        ParallelLimited(int maxParallelCount, Collection<T> inputs, Function<T, CompletableFuture<R>> consumer, Executor executor) {
            this.maxParallelCount = maxParallelCount;
            this.queue = inputs.toArray();
            this.consumer = consumer;
            this.executor = executor;
        }

        void next() {
            // getAndIncrement gives each call a distinct index. The starting calls and the finished
            // items make length + maxParallelCount calls, so only the last index comes after every
            // item has finished, and that call completes end.
            int index = iter.getAndIncrement();
            Object[] items = queue;
            if (null == items) { // already finished
                return;
            }
            // Empty input completes end on the last starting call.
            if (index == items.length + maxParallelCount - 1) {
                queue = null;
                end.complete(null);
                return;
            }
            if (index >= items.length) {
                return;
            }

            @SuppressWarnings("unchecked") T item = (T) items[index];
            items[index] = null; // free up memory for GC

            // Continuing on the executor keeps the next call off the completing thread's stack.
            consumer.apply(item).whenCompleteAsync((ignored, exception) -> next(), executor);
        }
    }

    public static <T, R> CompletableFuture<Void> allOfParallelLimited(int maxParallelCount, Collection<T> inputs, Function<T, CompletableFuture<R>> consumer, Executor executor) {
        ParallelLimited<T, R> handler = new ParallelLimited<>(maxParallelCount, inputs, consumer, executor);
        for (int i = 0; i < maxParallelCount; i++) {
            handler.next();
        }
        return handler.end;
    }

    /**
     * Forwards either outcome unchanged to end.
     */
    public static <T> BiConsumer<T, ? super Throwable> syncOnComplete(CompletableFuture<T> end) {
        return (result, exception) -> {
            if (null == exception) {
                end.complete(result);
            } else {
                end.completeExceptionally(exception);
            }
        };
    }

    /**
     * accept runs once per finished stage and starts the next item, or fails end on the first
     * error, which stops the run.
     */
    private static class CompleteHandler<T> implements BiConsumer<Object, Throwable> {
        Object[] queue;
        int iter = 0;
        Function<T, CompletionStage<?>> processor;
        Executor executor;
        CompletableFuture<Void> end;

        private CompleteHandler(Collection<T> source, Function<T, CompletionStage<?>> processor, Executor executor, CompletableFuture<Void> end) {
            this.queue = source.toArray();
            this.processor = processor;
            this.executor = executor;
            this.end = end;
        }

        @Override
        public void accept(Object ignored, Throwable exception) {
            if (null == exception) {
                // A processor that throws here, off the caller's thread, fails end instead of
                // leaving it pending.
                try {
                    processSequenceIter(this);
                } catch (Throwable throwable) {
                    exceptionally(throwable);
                }
            } else {
                exceptionally(exception);
            }
        }

        boolean hasNext() {
            return iter != queue.length;
        }

        T next() {
            @SuppressWarnings("unchecked") T value = (T) queue[iter];
            queue[iter++] = null; // list element cleanup for gc
            return value;
        }

        /**
         * end is copied before clear nulls the field.
         */
        void exceptionally(Throwable exception) {
            CompletableFuture<Void> end = this.end;
            clear();
            end.completeExceptionally(exception);
        }

        void complete() {
            CompletableFuture<Void> end = this.end;
            clear();
            end.complete(null);
        }

        void clear() {
            queue = null;
            processor = null;
            executor = null;
            end = null;
        }

    }

    /**
     * Each item's processor is applied only after the previous stage completed normally. An empty
     * source completes end at once.
     */
    public static <T> CompletableFuture<Void> processInSequence(Collection<T> source, Function<T, CompletionStage<?>> processor, Executor executor) {
        CompletableFuture<Void> end = new CompletableFuture<>();
        CompleteHandler<T> completeHandler = new CompleteHandler<>(source, processor, executor, end);

        processSequenceIter(completeHandler);

        return end;
    }

    private static <T> void processSequenceIter(CompleteHandler<T> completeHandler) {
        if (!completeHandler.hasNext()) {
            completeHandler.complete();
            return;
        }
        T entry = completeHandler.next();
        CompletionStage<?> stage = completeHandler.processor.apply(entry);
        // A null stage cannot be awaited, so it ends the run as a NullPointerException failure.
        if (null == stage) {
            completeHandler.exceptionally(new NullPointerException("Processor returned null"));
        } else {
            // Running the next step on the executor stops already-completed stages from nesting
            // calls.
            stage.whenCompleteAsync(completeHandler, completeHandler.executor);
        }
    }

}
