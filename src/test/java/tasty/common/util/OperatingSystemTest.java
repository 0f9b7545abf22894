/*
 * Checks OperatingSystem.parse on os.name-style strings, the unix-like flag, and that get reads
 * the os.name system property.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OperatingSystemTest {
  @Test
  void operatingSystem() {
    // "Darwin" maps to mac just like "Mac OS X"; an unknown name maps to other, but an empty
    // string gives null.
    assertEquals(OperatingSystem.mac, OperatingSystem.parse("Mac OS X"));
    assertEquals(OperatingSystem.mac, OperatingSystem.parse("Darwin"));
    assertEquals(OperatingSystem.win, OperatingSystem.parse("Windows 10"));
    assertEquals(OperatingSystem.linux, OperatingSystem.parse("Linux"));
    assertEquals(OperatingSystem.other, OperatingSystem.parse("SunOS"));
    assertNull(OperatingSystem.parse(""));
    // Of the four values, only linux and mac are unix-like.
    assertTrue(OperatingSystem.linux.isUnixLike() && OperatingSystem.mac.isUnixLike());
    assertFalse(OperatingSystem.win.isUnixLike() || OperatingSystem.other.isUnixLike());
    // The property is overwritten and restored in finally, so later tests see the real value even
    // if the assertion fails.
    final String osName = System.getProperty("os.name");
    try {
      System.setProperty("os.name", "Windows 11");
      assertEquals(OperatingSystem.win, OperatingSystem.get());
    } finally {
      System.setProperty("os.name", osName);
    }
  }
}
