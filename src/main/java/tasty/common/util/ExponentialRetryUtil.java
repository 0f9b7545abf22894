/*
 * Computes retry delays. The base delay grows by a multiplier up to a ceiling, and a jittered
 * delay is drawn around a base value.
 */
package tasty.common.util;

import java.util.concurrent.ThreadLocalRandom;

public enum ExponentialRetryUtil {
    $;

    /**
     * With max 10000 and multiplier 2, 1000 gives 2000, 5000 gives 10000, and anything above 5000
     * gives 10000.
     */
    public static long nextBaseInterval(long currentInterval, long maxInterval, double multiplier) {
        // Comparing against max / multiplier before multiplying keeps the product from passing the
        // ceiling.
        long maxIntervalAdjusted = (long) (maxInterval / multiplier);
        if (currentInterval > maxIntervalAdjusted) {
            return maxInterval;
        }
        return (long) (currentInterval * multiplier);
    }

    public static long nextRandomInterval(long currentInterval, double randomizationFactor) {
        if (randomizationFactor >= 1.0) {
            throw new IllegalArgumentException("Randomization factor must be < 1.0");
        }
        double delta = currentInterval * randomizationFactor;
        double minInterval = currentInterval - delta;
        double maxInterval = currentInterval + delta;
        double random = ThreadLocalRandom.current().nextDouble();
        // The +1 lets the truncated result reach maxInterval. For example, current 1000 with
        // factor 0.5 gives 500 plus up to 1001 times a value below 1, which yields 500 to 1500.
        double nextInterval = minInterval + (random * (maxInterval - minInterval + 1));
        return (long) nextInterval;
    }
}
