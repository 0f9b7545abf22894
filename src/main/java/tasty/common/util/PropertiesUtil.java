/*
 * Loads a Properties object from a classpath resource. The stream is closed by try-with-resources,
 * and any IOException is rethrown unchecked.
 */
package tasty.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public enum PropertiesUtil {
  $;

  public static Properties loadFromClasspath(String path) {
    final Properties properties = new Properties();
    try {
      // A missing resource throws IllegalArgumentException from StreamUtil before load runs.
      try (final InputStream inputStream = StreamUtil.getClassPathResource(path)) {
        properties.load(inputStream);
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return properties;
  }

}
