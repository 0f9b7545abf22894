/*
 * Names threads as a dash-terminated prefix plus a running number, and places them in the security
 * manager's thread group when one is set, else in the creating thread's group.
 */
package tasty.common.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleThreadFactory implements ThreadFactory {
  private final String prefix;
  /**
   * The numbering starts at 1, and AtomicInteger gives concurrent newThread calls distinct
   * numbers.
   */
  private final AtomicInteger counter = new AtomicInteger(1);
  private final ThreadGroup threadGroup;

  public SimpleThreadFactory(String prefix) {
    // "pool" and "pool-" both give names like "pool-1".
    this.prefix = prefix.endsWith("-") ? prefix : prefix + "-";

    final SecurityManager securityManager = System.getSecurityManager();
    threadGroup = null != securityManager
        ? securityManager.getThreadGroup()
        : Thread.currentThread().getThreadGroup();
  }

  @Override
  public Thread newThread(Runnable runnable) {
    final String name = prefix + counter.getAndIncrement();
    return new Thread(threadGroup, runnable, name);
  }
}
