/*
 * Reads configuration values by key, checking the process environment first and falling back to
 * JVM system properties. Every getter goes through getStringOpt. Each enum constant looks itself
 * up under its own constant name. The typed getters parse the raw string and use the default only
 * when the key is absent from both sources.
 */
package tasty.common.util;

import java.util.Optional;

public enum SysEnv {
    API_BASE_URL, APP_ENV, APP_NAME, FIRM_NAME, VERSION;

    /**
     * Reads the key equal to the constant's name, so APP_ENV reads "APP_ENV". Throws when that key
     * is absent.
     */
    public String get() {
        return getString(this.name());
    }

    public String getOr(String defaultValue) {
        return getString(this.name(), defaultValue);
    }

    public static Optional<String> getStringOpt(String key) {
        String value = System.getenv(key);
        // An environment variable wins over a system property with the same key.
        if (null == value) {
            value = System.getProperty(key);
        }
        return Optional.ofNullable(value);
    }

    /**
     * Gets delimited env or system property value.
     * The value should be delimited by comma.
     */
    public static String[] getStrings(String key, String... defaultValues) {
        String raw = getString(key, null);
        // When the key is absent, the caller's defaultValues array is returned as given, and it is
        // empty if none were passed.
        if (null == raw) {
            return defaultValues;
        }
        return StringUtil.commaDelimitedSplit(raw);
    }

    public static String getString(String key) {
        return getStringOpt(key).orElseThrow(() ->
                new IllegalStateException(key + " not present in SysEnv")
        );
    }

    public static String getString(String key, String defaultValue) {
        return getStringOpt(key).orElse(defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        // A present but non-numeric value throws NumberFormatException instead of falling back to
        // the default.
        return getStringOpt(key).map(Integer::parseInt).orElse(defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getStringOpt(key).map(Long::parseLong).orElse(defaultValue);
    }

    public static double getDouble(String key, double defaultValue) {
        return getStringOpt(key).map(Double::parseDouble).orElse(defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // Any present value other than "true" (case ignored) yields false, so "yes" gives false,
        // not the default.
        return getStringOpt(key).map(Boolean::parseBoolean).orElse(defaultValue);
    }

    public static boolean isPresent(String key) {
        return getStringOpt(key).isPresent();
    }

}
