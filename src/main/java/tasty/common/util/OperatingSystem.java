/*
 * Maps the os.name system property, or any given text, to a coarse platform constant by
 * case-insensitive substring tests. Each constant records whether it counts as Unix-like.
 */
package tasty.common.util;

public enum OperatingSystem {
  win(false), mac(true), linux(true), other(false);

  private final boolean unixLike;
  private OperatingSystem(boolean unixLike) { this.unixLike = unixLike; }

  public static OperatingSystem get() {
    final String os = System.getProperty("os.name", "generic");
    return parse(os);
  }

  public static OperatingSystem parse(String value) {
    // Null or empty text yields null rather than other.
    if (StringUtil.isEmpty(value))
      return null;

    final String os = value.toLowerCase();
    // Mac is tested before Windows because "darwin" contains "win".
    if (os.contains("mac") || os.contains("darwin"))
      return mac;
    if (os.contains("win"))
      return win;
    if (os.contains("nux"))
      return linux;
    return other;
  }

  public boolean isUnixLike() { return unixLike; }
}
