/*
 * String helpers: null and empty checks, regex tests, case conversion between camelCase,
 * snake_case and dash-case, joining with a delimiter, pluralizing and truncation. The case
 * conversions are built from the precompiled patterns below; dasherize, for one, runs decamelize
 * first and then replaces separators.
 */
package tasty.common.util;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jsinterop.annotations.JsMethod;

import tasty.common.Quantity;

public enum StringUtil {
  $;

  /**
   * Matches a lowercase letter or digit followed by an uppercase letter, the place where
   * decamelize inserts an underscore.
   */
  private static final Pattern DECAMELIZE_REGEXP = Pattern.compile("([a-z\\d])([A-Z])");
  private static final Pattern DASHERIZE_REGEXP = Pattern.compile("[ _]");
  /**
   * A run of capitals is taken whole: "myURLPath" becomes "my_URLPath" and then "my_urlpath".
   */
  private static final Pattern UNDERSCORE_CAMEL_REGEXP = Pattern.compile("([a-z\\d])([A-Z]+)");
  private static final Pattern UNDERSCORE_SEPARATOR_REGEXP = Pattern.compile("\\-|\\s+");
  /**
   * One or more separators, optionally followed by the character that camelize upper-cases.
   */
  public static final Pattern CAMELIZE_REGEXP = Pattern.compile("(\\-|_|\\.|\\s)+(.)?");
  public static final Pattern COMMA_DELIMITED = Pattern.compile("\\s*,\\s*");

  @JsMethod
  public static boolean isRegexMatch(Pattern pattern, CharSequence input)  {
    // find() accepts a match anywhere in the input; null or empty input is never a match.
    if (!isPresent(input))
      return false;
    final Matcher matcher = pattern.matcher(input);
    return matcher.find();
  }

  public static boolean isRegexMatchForInput(Pattern pattern, CharSequence input)  {
    // Empty input counts as valid, otherwise the whole input must match the pattern.
    if (isEmpty(input))
      return true;
    final Matcher matcher = pattern.matcher(input);
    return matcher.matches();
  }

  public static String left(String str, int len) {
    if (null == str)
      return null;
    // A len past the end is clamped, so left("abc", 10) gives "abc".
    return str.substring(0, Math.min(len, str.length()));
  }

  public static String toLowerCase(String str) {
    if (null == str) return str;
    return str.toLowerCase();
  }

  public static String toUpperCase(String str) {
    if (null == str) return str;
    return str.toUpperCase();
  }

  public static boolean isEmpty(CharSequence str) {
    return !isPresent(str);
  }

  public static boolean isPresent(CharSequence str) {
    return null != str && str.length() != 0;
  }

  @JsMethod
  public static String dasherize(String str) {
    // For example, "fooBar baz" becomes "foo_bar baz" and then "foo-bar-baz".
    return DASHERIZE_REGEXP.matcher(StringUtil.decamelize(str)).replaceAll("-");
  }

  public static String underscore(String str) {
    final String temp = UNDERSCORE_CAMEL_REGEXP.matcher(str).replaceAll("$1_$2");
    // Dashes and whitespace runs become underscores, and the result is lowercased.
    return UNDERSCORE_SEPARATOR_REGEXP.matcher(temp).replaceAll("_").toLowerCase();
  }

  @JsMethod
  public static String capitalize(String str) {
    if (str == null || str.length() == 0)
      return str;

    final char firstLetter = str.charAt(0);
    return Character.toUpperCase(firstLetter) + str.substring(1);
  }

  public static String decapitalize(String str) {
    if (str == null || str.length() == 0)
      return str;

    final char firstLetter = str.charAt(0);
    return Character.toLowerCase(firstLetter) + str.substring(1);
  }

  public static String camelize(String str) {
    if (null == str || str.isEmpty())
      return str;

    str = str.trim();
    StringBuilder sb = new StringBuilder(str.length());
    return camelize(str, sb).toString();
  }

  public static StringBuilder camelize(String str, StringBuilder sb) {
    // For example, "foo_bar-baz" gives "fooBarBaz", and "Foo bar" gives "fooBar" because the first
    // character is lowered at the end.
    final Matcher matcher = CAMELIZE_REGEXP.matcher(str);
    int lastIndex = 0;
    while (matcher.find()) {
      final int separatorStart = matcher.start();
      // Group 2 is optional, so start(2) is -1 when the separator ends the string.
      final int charStart = matcher.start(2);
      final String prevSubstring = str.substring(lastIndex, separatorStart);
      sb.append(prevSubstring);
      // A trailing separator with nothing after it is dropped and ends the loop here.
      if (charStart < 0) {
        lastIndex = str.length();
        break;
      }

      final char matchedChar = Character.toUpperCase(str.charAt(charStart));
      sb.append(matchedChar);
      lastIndex = charStart + 1;
    }
    sb.append(str.substring(lastIndex));
    // The first character is lowered even when the input began in upper case.
    if (sb.length() > 0)
      sb.setCharAt(0, Character.toLowerCase(sb.charAt(0)));
    return sb;
  }

  public static String decamelize(String str) {
    return DECAMELIZE_REGEXP.matcher(str).replaceAll("$1_$2").toLowerCase();
  }

  public static String join(Object[] objects) {
    return StringUtil.join(Arrays.asList(objects));
  }

  public static String join(Collection<?> objects) {
    return StringUtil.join(objects, ",");
  }

  public static String join(Collection<?> objects, String delim) {
    return StringUtil.join(objects, delim, new StringBuilder(), String::valueOf)
        .toString();
  }

  public static <T> StringBuilder join(Collection<T> objects, String delim,
                                       StringBuilder sb, Function<? super T, String> toString) {
    return StringUtil.join(objects, delim, sb, (item, builder) -> builder.append(toString.apply(item)));
  }

  public static <T> StringBuilder join(Collection<T> objects, String delim,
                                       StringBuilder sb, BiConsumer<? super T, StringBuilder> appender) {
    // Shortcut for one element; the loop below would produce the same output.
    if (objects.size() == 1) {
      appender.accept(CollectionUtil.getFirst(objects), sb);
      return sb;
    }

    // The delimiter is written before every element except the first.
    String nextDelim = "";
    for (T o : objects) {
      sb.append(nextDelim);
      appender.accept(o, sb);
      nextDelim = delim;
    }
    return sb;
  }

  public static String pluralize(int count, String singular, String plural) {
    if (count == 1) {
      return singular;
    } else {
      return plural;
    }
  }

  @NonNull
  public static String pluralize(Quantity quantity, String singular, String plural) {

    // Calling equals on the constant keeps a null quantity from throwing; it gets the plural.
    if (Quantity.ONE.equals(quantity)) {
      return singular;
    } else {
      return plural;
    }
  }

  public static String[] commaDelimitedSplit(String str) {
    // Null or empty input returns null rather than an empty array.
    if (StringUtil.isEmpty(str))
      return null;

    // Pattern.split drops trailing empty strings, so "a, b," gives [a, b].
    return COMMA_DELIMITED.split(str);
  }

  public static String maxLength(String string, int maxLength) {
    // Strings shorter than maxLength come back unchanged; others are cut to exactly maxLength
    // characters, so "abcdef" with 4 gives "abcd".
    if (string.length() < maxLength) {
      return string;
    }

    return string.substring(0, maxLength);
  }
}
