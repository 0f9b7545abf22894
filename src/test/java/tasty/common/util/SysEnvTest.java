/*
 * Verifies that settings come from system properties with fallbacks, and that named constants
 * either require a value or take a default. It also checks that the typed getters parse the stored
 * string. The after-each hook clears every property these tests set, so no value leaks into
 * another test.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SysEnvTest {
  private static final String KEY = "tasty.common.test";

  @AfterEach
  void clear() {
    System.clearProperty(KEY);
    System.clearProperty("APP_NAME");
    System.clearProperty("PATH");
  }

  @Test
  void constants() {
    System.setProperty("APP_NAME", "demo");
    assertEquals("demo", SysEnv.APP_NAME.get());
    assertEquals("demo", SysEnv.APP_NAME.getOr("other"));
    assertEquals("other", SysEnv.FIRM_NAME.getOr("other"));
    // FIRM_NAME is unset, so get throws while getOr returns the fallback.
    assertThrows(IllegalStateException.class, SysEnv.FIRM_NAME::get);
  }

  @Test
  void lookups() {
    assertFalse(SysEnv.isPresent(KEY));
    assertEquals("d", SysEnv.getString(KEY, "d"));
    assertArrayEquals(new String[] {"d"}, SysEnv.getStrings(KEY, "d"));
    assertEquals(7, SysEnv.getInt(KEY, 7));
    assertTrue(SysEnv.getBoolean(KEY, true));
    System.setProperty(KEY, "42");
    assertEquals("42", SysEnv.getString(KEY));
    assertEquals(42, SysEnv.getInt(KEY, 7));
    assertEquals(42L, SysEnv.getLong(KEY, 7L));
    assertEquals(42.0, SysEnv.getDouble(KEY, 7.0));
    // The value 42 reads as false and overrides the default of true.
    assertFalse(SysEnv.getBoolean(KEY, true));
    System.setProperty(KEY, "a, b");
    assertArrayEquals(new String[] {"a", "b"}, SysEnv.getStrings(KEY, "d"));
    // A non-numeric value throws instead of falling back to the default.
    assertThrows(NumberFormatException.class, () -> SysEnv.getInt(KEY, 7));
    System.setProperty("PATH", "from a property");
    // The result equals the environment variable, not the property set just above, so the
    // environment wins for a name present in both.
    assertEquals(System.getenv("PATH"), SysEnv.getString("PATH"));
  }
}
