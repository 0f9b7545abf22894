/*
 * Checks that loadFromClasspath reads a properties resource by classpath path and throws
 * IllegalArgumentException when no such resource exists.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PropertiesUtilTest {
  @Test
  void loadFromClasspath() {
    assertEquals("value", PropertiesUtil.loadFromClasspath("tasty/common/util/test.properties").getProperty("key"));
    assertThrows(IllegalArgumentException.class, () -> PropertiesUtil.loadFromClasspath("missing.properties"));
  }
}
