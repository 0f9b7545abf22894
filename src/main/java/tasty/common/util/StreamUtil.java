/*
 * Classpath resource lookup and stream draining. Resources are found through the context class
 * loader (falling back to this class's loader), and streams are copied into bytes or decoded as
 * UTF-8 text through a 4096-unit buffer, with IOExceptions rethrown unchecked.
 */
package tasty.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public enum StreamUtil {
  $;

  public static final int BUFFER_SIZE = 4096;

  public static ClassLoader getDefaultClassLoader() {
    try {
      return Thread.currentThread().getContextClassLoader();
    } catch (Throwable ex) {
      return StreamUtil.class.getClassLoader();
    }
  }

  public static InputStream getClassPathResource(String path) {
    return getClassPathResource(path, getDefaultClassLoader());
  }

  public static InputStream getClassPathResource(Class<?> parentPackage, String name) {
    final String packageName = parentPackage.getPackage().getName();
    // A class in package a.b and the name "x.txt" give "a/b/x.txt"; ClassLoader paths take no
    // leading slash.
    final String packagePath = packageName.replace(".", "/");
    final String fullPath = packagePath + "/" + name;
    return getClassPathResource(fullPath, parentPackage.getClassLoader());
  }

  public static InputStream getClassPathResource(String path, ClassLoader classLoader) {
    return getClassPathResource(path, classLoader, true);
  }

  public static InputStream getClassPathResource(String path, ClassLoader classLoader, boolean throwErrorOnMissingResource) {
    final InputStream in = classLoader.getResourceAsStream(path);
    // Passing false returns null for a missing resource instead of throwing.
    if (throwErrorOnMissingResource && null == in) {
      throw new IllegalArgumentException("Failed to find classpath resource: " + path);
    }
    return in;
  }

  /**
   * Neither stream is closed here; the caller owns both.
   */
  public static void copy(InputStream in, OutputStream out) {
    byte[] buffer = new byte[BUFFER_SIZE];
    try {
      int bytesRead = in.read(buffer);
      while (bytesRead != -1) {
        out.write(buffer, 0, bytesRead);
        bytesRead = in.read(buffer);
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static byte[] toBytes(InputStream in) {
    final ByteArrayOutputStream bOut = new ByteArrayOutputStream();
    copy(in, bOut);
    return bOut.toByteArray();
  }

  public static String toString(InputStream in) {
    // The bytes are decoded as UTF-8 whatever the platform default is.
    final Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
    final StringWriter writer = new StringWriter();

    final char[] buffer = new char[BUFFER_SIZE];
    try {
      int charsRead = reader.read(buffer);
      while (charsRead != -1) {
        writer.write(buffer, 0, charsRead);
        charsRead = reader.read(buffer);
      }
      return writer.toString();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
