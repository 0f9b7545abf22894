/*
 * Reads a classpath resource both by absolute path and relative to a class, covers the two
 * outcomes for a missing resource, and checks byte copying and UTF-8 decoding.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StreamUtilTest {
  private static final String PATH = "tasty/common/util/test.properties";

  @Test
  void streams() throws Exception {
    try (InputStream in = StreamUtil.getClassPathResource(PATH)) {
      assertEquals("key=value\n", StreamUtil.toString(in));
    }
    try (InputStream in = StreamUtil.getClassPathResource(StreamUtilTest.class, "test.properties")) {
      assertArrayEquals("key=value\n".getBytes(StandardCharsets.UTF_8), StreamUtil.toBytes(in));
    }
    // By default a missing resource throws, but passing false as the last argument returns null
    // instead.
    assertThrows(IllegalArgumentException.class, () -> StreamUtil.getClassPathResource("missing.txt"));
    assertNull(StreamUtil.getClassPathResource("missing.txt", getClass().getClassLoader(), false));

    // The array is two buffers plus five bytes long, so the copy crosses buffer boundaries and
    // ends on a partial chunk.
    final byte[] big = new byte[StreamUtil.BUFFER_SIZE * 2 + 5];
    Arrays.fill(big, (byte) 7);
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    StreamUtil.copy(new ByteArrayInputStream(big), out);
    assertArrayEquals(big, out.toByteArray());
    // Multi-byte characters come back intact, so toString decodes the bytes as UTF-8.
    assertEquals("é€", StreamUtil.toString(new ByteArrayInputStream("é€".getBytes(StandardCharsets.UTF_8))));
  }
}
