/*
 * Pins down the string helpers, including their null and empty inputs. It covers conversions
 * between separated and camel-case forms and joining with separators, prefixes and per-item
 * formatters. It also covers partial versus whole-input regex matching, truncation, pluralization
 * and comma splitting.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;

class StringUtilTest {
  @Test
  void caseForms() {
    assertEquals("foo-bar-baz-qux", StringUtil.dasherize("fooBar baz_qux"));
    assertEquals("foo_bar_baz_qux", StringUtil.underscore("fooBAR-baz qux"));
    // Spaces, dots, dashes and underscores all act as word breaks, and the first word is
    // lowercased.
    assertEquals("fooBarBaz", StringUtil.camelize("Foo bar.baz"));
    // Runs of separators, and trailing ones in the lines below, collapse rather than producing
    // empty words.
    assertEquals("fooBar", StringUtil.camelize("foo--bar"));
    assertEquals("aB", StringUtil.camelize("a _ b"));
    assertEquals("foo", StringUtil.camelize("foo-"));
    // Input made only of separators gives an empty string, not null.
    assertEquals("", StringUtil.camelize("  "));
    assertEquals("foo_bar2_baz", StringUtil.decamelize("fooBar2Baz"));
    // An all-caps run stays as one word with no underscores, while single capitals split words; a
    // digit stays with the word before it.
    assertEquals("httpserver", StringUtil.decamelize("HTTPServer"));
    assertEquals("Abc", StringUtil.capitalize("abc"));
    assertEquals("aBC", StringUtil.decapitalize("ABC"));
    assertEquals("abc", StringUtil.toLowerCase("AbC"));
    assertEquals("ABC", StringUtil.toUpperCase("AbC"));
  }

  @Test
  void join() {
    assertEquals("1,a", StringUtil.join(new Object[] {1, "a"}));
    assertEquals("1,2", StringUtil.join(Arrays.asList(1, 2)));
    assertEquals("1-2", StringUtil.join(Arrays.asList(1, 2), "-"));
    assertEquals("", StringUtil.join(Collections.emptyList(), "-"));
    // The builder's existing text is kept as a prefix, and the separator goes only between items.
    assertEquals(">#1|#2", StringUtil.join(Arrays.asList(1, 2), "|", new StringBuilder(">"), i -> "#" + i).toString());
    // The two-argument formatter appends to the builder itself instead of returning text.
    assertEquals("10", StringUtil.join(Collections.singletonList(1), "|", new StringBuilder(),
        (Integer i, StringBuilder sb) -> sb.append(i * 10)).toString());
  }

  @Test
  void rest() {
    final Pattern digits = Pattern.compile("\\d+");
    assertTrue(StringUtil.isRegexMatch(digits, "a1"));
    assertFalse(StringUtil.isRegexMatch(digits, null));
    // isRegexMatch accepts a match anywhere, whereas isRegexMatchForInput needs the whole input to
    // match.
    assertFalse(StringUtil.isRegexMatchForInput(digits, "a1"));
    assertTrue(StringUtil.isRegexMatchForInput(digits, "12"));
    // Empty input counts as a match for the whole-input check.
    assertTrue(StringUtil.isRegexMatchForInput(digits, ""));
    assertEquals("ab", StringUtil.left("abc", 2));
    assertEquals("ab", StringUtil.left("ab", 5));
    assertNull(StringUtil.left(null, 1));
    assertTrue(StringUtil.isEmpty("") && StringUtil.isEmpty(null) && StringUtil.isPresent("a"));
    assertEquals("item", StringUtil.pluralize(1, "item", "items"));
    assertEquals("items", StringUtil.pluralize(0, "item", "items"));
    // A quantity of 1.000 counts as singular, so the comparison uses the numeric value, not the
    // text.
    assertEquals("item", StringUtil.pluralize(Quantity.from("1.000"), "item", "items"));
    assertEquals("items", StringUtil.pluralize(Quantity.from(2), "item", "items"));
    // Parts are trimmed and the empty piece after the trailing comma is dropped; an empty string
    // gives null, not an empty array.
    assertArrayEquals(new String[] {"a", "b"}, StringUtil.commaDelimitedSplit("a , b,"));
    assertNull(StringUtil.commaDelimitedSplit(""));
    assertEquals("abc", StringUtil.maxLength("abcdef", 3));
    assertEquals("ab", StringUtil.maxLength("ab", 3));
    // Unlike left, maxLength does not accept null.
    assertThrows(NullPointerException.class, () -> StringUtil.maxLength(null, 3));
  }
}
