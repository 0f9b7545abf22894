/*
 * Member-less marker annotation; without @Retention, reflection cannot see it at runtime.
 */
package tasty.common.util;

public @interface GwtIncompatible {}
