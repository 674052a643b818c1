package org.apache.commons.lang3.time;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * <p>Cache of {@link Format} instances.</p>
 *
 * <p>This class provides factory and caching services.</p>
 *
 * @param <F> Format type.
 */
abstract class FormatCache<F extends Format> {

    /**
     * Cache of date/time patterns keyed by style and locale.
     */
    private static final ConcurrentMap<CacheKey, String> patternCache = new ConcurrentHashMap<>(7);

    static final int NONE = -1;

    /**
     * Per-instance cache of created formats, keyed by pattern, time zone and locale in that order.
     */
    private final ConcurrentMap<CacheKey, F> instanceCache = new ConcurrentHashMap<>(7);

    /**
     * Create a format instance using the specified pattern, time zone and locale.
     *
     * @param pattern the format pattern.
     * @param timeZone the time zone, not null.
     * @param locale the locale, not null.
     * @return a pattern based date/time formatter.
     */
    protected abstract F createInstance(String pattern, TimeZone timeZone, Locale locale);

    /**
     * <p>Gets a date formatter instance using the specified style, time
     * zone and locale.</p>
     *
     * @param style date style: FULL, LONG, MEDIUM, or SHORT {@link DateFormat}, not null.
     * @param timeZone the time zone, not null.
     * @param locale the locale, not null.
     * @return a localized standard date formatter.
     * @throws IllegalArgumentException if the {@code Locale} has no date pattern defined.
     */
    F getDateInstance(final int style, final TimeZone timeZone, final Locale locale) {
        // A null time style makes getPatternForStyle pick the date-only formatter; the int style
        // is boxed.
        return formatFor(style, null, timeZone, locale);
    }

    /**
     * <p>Gets a date/time formatter instance using the specified style, time
     * zone and locale.</p>
     *
     * @param dateStyle date style: FULL, LONG, MEDIUM, or SHORT {@link DateFormat}, not null.
     * @param timeStyle time style: FULL, LONG, MEDIUM, or SHORT {@link DateFormat}, not null.
     * @param timeZone the time zone, not null.
     * @param locale the locale, not null.
     * @return a localized standard date/time formatter.
     * @throws IllegalArgumentException if the {@code Locale} has no date/time pattern defined.
     */
    F getDateTimeInstance(final int dateStyle, final int timeStyle, final TimeZone timeZone, final Locale locale) {
        // Both styles are boxed and non-null, so the combined date-time formatter is used.
        return formatFor(Integer.valueOf(dateStyle), Integer.valueOf(timeStyle), timeZone, locale);
    }

    /**
     * <p>Gets the default (SHORT SHORT) date/time format for the JVM default TimeZone and Locale.</p>
     *
     * @return the default locale based date/time formatter.
     * @throws IllegalArgumentException if the {@code Locale} does not define default date/time pattern,
     *      most likely because the {@link SimpleDateFormat} does not exist for the locale.
     */
    public F getDefaultInstance() {
        return getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, TimeZone.getDefault(), Locale.getDefault());
    }

    /**
     * <p>Gets a formatter instance using the specified format, time zone and
     * locale.</p>
     *
     * @param pattern {@link SimpleDateFormat} compatible pattern, not null.
     * @param timeZone time zone to use, {@code null} means the default TimeZone for this host.
     * @param locale The locale, {@code null} means The default Locale.
     * @return a pattern based date/time formatter.
     * @throws NullPointerException if pattern is {@code null}.
     */
    public F getInstance(final String pattern, TimeZone timeZone, Locale locale) {
        // Rejected up front because the pattern is both part of the cache key and the input to
        // createInstance.
        Objects.requireNonNull(pattern, "pattern must not be null");
        // Defaults are resolved before the key is built, so a null argument and the explicit
        // default share one cache entry.
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        final CacheKey key = new CacheKey(pattern, timeZone, locale);
        // Check-then-put is not atomic: two threads may both call createInstance for one key.
        // putIfAbsent keeps only the first, and every caller returns that cached instance.
        F format = instanceCache.get(key);
        if (format == null) {
            format = createInstance(pattern, timeZone, locale);
            final F previousValue = instanceCache.putIfAbsent(key, format);
            if (previousValue != null) {
                // another thread beat us
                format = previousValue;
            }
        }
        return format;
    }

    /**
     * <p>Gets the date/time pattern for the given styles and locale, caching the result.</p>
     *
     * @param dateStyle date style: FULL, LONG, MEDIUM, or SHORT {@link DateFormat}.
     * @param timeStyle time style: FULL, LONG, MEDIUM, or SHORT {@link DateFormat}.
     * @param locale The {@link Locale} whose date/time formatting syntax the format should observe.
     * @return the date/time pattern.
     * @throws IllegalArgumentException if the {@code Locale} has no {@link SimpleDateFormat} pattern.
     */
    static String getPatternForStyle(final Integer dateStyle, final Integer timeStyle, final Locale locale) {
        // Style positions matter. For example, (null, SHORT, locale) and (SHORT, null, locale)
        // hash the same because nulls are skipped, but they are not equal.
        final CacheKey key = new CacheKey(dateStyle, timeStyle, locale);

        String pattern = patternCache.get(key);
        if (pattern == null) {
            try {
                DateFormat formatter;
                // At least one style must be non-null; with both null, timeStyle.intValue() throws
                // NullPointerException.
                if (dateStyle == null) {
                    formatter = DateFormat.getTimeInstance(timeStyle.intValue(), locale);
                } else if (timeStyle == null) {
                    formatter = DateFormat.getDateInstance(dateStyle.intValue(), locale);
                } else {
                    formatter = DateFormat.getDateTimeInstance(dateStyle.intValue(), timeStyle.intValue(), locale);
                }
                // The cast fails when the locale's DateFormat is not a SimpleDateFormat. The catch
                // below reports that as IllegalArgumentException.
                pattern = ((SimpleDateFormat) formatter).toPattern();
                final String previous = patternCache.putIfAbsent(key, pattern);
                if (previous != null) {
                    // even though it doesn't matter if another thread put the pattern
                    // it's still good practice to return the String instance that's in
                    // the cache
                    pattern = previous;
                }
            } catch (final ClassCastException ex) {
                throw new IllegalArgumentException("No date time pattern for locale: " + locale);
            }
        }
        return pattern;
    }

    /**
     * <p>Gets a time formatter instance using the specified style, time
     * zone and locale.</p>
     *
     * @param style time style: FULL, LONG, MEDIUM, or SHORT {@link DateFormat}, not null.
     * @param timeZone the time zone, not null.
     * @param locale the locale, not null.
     * @return a localized standard time formatter.
     * @throws IllegalArgumentException if the {@code Locale} has no time pattern defined.
     */
    F getTimeInstance(final int style, final TimeZone timeZone, final Locale locale) {
        // The style is boxed. The null date style selects the time-only formatter.
        return formatFor(null, style, timeZone, locale);
    }

    /**
     * <p>Gets a formatter for the pattern of the given styles and locale.</p>
     *
     * @param dateStyle date style: FULL, LONG, MEDIUM, or SHORT {@link DateFormat}.
     * @param timeStyle time style: FULL, LONG, MEDIUM, or SHORT {@link DateFormat}.
     * @param timeZone the time zone.
     * @param locale The {@link Locale} whose date/time formatting syntax the format should observe.
     * @return a pattern based date/time formatter.
     * @throws IllegalArgumentException if the {@code Locale} has no date/time pattern defined.
     */
    private F formatFor(final Integer dateStyle, final Integer timeStyle, final TimeZone timeZone, Locale locale) {
        // The locale must be fixed before the pattern lookup because it is part of the pattern
        // key. A null time zone is left for getInstance to replace.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        final String pattern = getPatternForStyle(dateStyle, timeStyle, locale);
        return getInstance(pattern, timeZone, locale);
    }

    /**
     * Value key over an ordered array. Two keys are equal only when every element is equal at the
     * same position.
     */
    private static class CacheKey {
        private final Object[] keys;
        private int hashCached;

        public CacheKey(final Object... keys) {
            this.keys = keys;
        }

        @Override
        public boolean equals(final Object obj) {
            return Arrays.equals(this.keys, ((CacheKey) obj).keys);
        }

        @Override
        public int hashCode() {
            // Zero doubles as "not yet computed", so a key whose real hash is 0 is recomputed on
            // each call. The result is the same every time, so racing threads agree.
            if (hashCached == 0) {
                int rc = 0;
                for (final Object key : keys) {
                    if (key != null) {
                        // Nulls add nothing and do not shift the others. For example, element
                        // hashes 1, 2, 3 give ((1*7)+2)*7+3 = 66. Overflow wraps silently.
                        rc = rc * 7 + key.hashCode();
                    }
                }
                hashCached = rc;
            }
            return hashCached;
        }
    }
}
