/*
 * Checks retry backoff: the base interval grows by a multiplier up to a cap, and the random
 * interval spreads around the base by a given fraction.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExponentialRetryUtilTest {
  @Test
  void intervals() {
    // 1000 × 2 = 2000; 5000 × 2 reaches the cap of 10000 exactly; 6000 × 2 = 12000 is clamped to
    // 10000.
    assertEquals(2000, ExponentialRetryUtil.nextBaseInterval(1000, 10000, 2));
    assertEquals(10000, ExponentialRetryUtil.nextBaseInterval(5000, 10000, 2));
    assertEquals(10000, ExponentialRetryUtil.nextBaseInterval(6000, 10000, 2));
    // With fraction 0.5 around 1000, 200 draws must all land in 500..1500, and a fraction of 1.0
    // is rejected.
    for (int i = 0; i < 200; i++) {
      final long next = ExponentialRetryUtil.nextRandomInterval(1000, 0.5);
      assertTrue(next >= 500 && next <= 1500, "got " + next);
    }
    assertThrows(IllegalArgumentException.class, () -> ExponentialRetryUtil.nextRandomInterval(1000, 1.0));
  }
}
