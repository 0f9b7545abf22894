/*
 * Checks that the factory names threads with its prefix plus a counter that starts at one, adds a
 * dash only when the prefix does not already end in one, and runs the given task when the thread
 * starts.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SimpleThreadFactoryTest {
  @Test
  void threadFactoryNamesAndNumbers() throws Exception {
    final SimpleThreadFactory factory = new SimpleThreadFactory("worker");
    final List<String> ran = new ArrayList<>();
    final Thread first = factory.newThread(() -> ran.add("ran"));
    assertEquals("worker-1", first.getName());
    assertEquals("worker-2", factory.newThread(() -> { }).getName());
    assertEquals("pool-1", new SimpleThreadFactory("pool-").newThread(() -> { }).getName());
    first.start();
    // Joining waits for the thread to finish, so its write to the list has happened and is visible
    // before the assertion.
    first.join();
    assertEquals(Collections.singletonList("ran"), ran);
  }
}
