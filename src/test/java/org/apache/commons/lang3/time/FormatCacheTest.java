/*
 * Tests a format cache through an anonymous subclass whose factory builds a SimpleDateFormat for
 * the given pattern, locale and time zone. The tests expect one shared instance for each pattern,
 * zone and locale. Null zone and locale are expected to stand for the defaults. The style methods
 * should resolve to the pattern the JDK uses for that locale, and a null pattern should be
 * rejected.
 */
package org.apache.commons.lang3.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class FormatCacheTest {
    /**
     * The cache only handles lookup, so the test supplies how an instance is built; the zone set
     * here is what the later getTimeZone check observes.
     */
    private final FormatCache<SimpleDateFormat> cache = new FormatCache<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat createInstance(String pattern, TimeZone timeZone, Locale locale) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
            format.setTimeZone(timeZone);
            return format;
        }
    };

    @Test
    public void cachesByPatternZoneAndLocale() {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        SimpleDateFormat format = cache.getInstance("yyyy-MM-dd", utc, Locale.US);
        assertSame(format, cache.getInstance("yyyy-MM-dd", utc, Locale.US));
        // Same pattern and zone but another locale is a different key, so a new instance comes
        // back.
        assertNotSame(format, cache.getInstance("yyyy-MM-dd", utc, Locale.FRANCE));
        assertEquals(utc, format.getTimeZone());
        // Null zone and locale are expected to resolve to the defaults before lookup, so both
        // calls hit the same entry.
        assertSame(cache.getInstance("HH:mm", null, null), cache.getInstance("HH:mm", TimeZone.getDefault(), Locale.getDefault()));
    }

    @Test
    public void stylesUseTheLocalePattern() {
        // Each style call is compared with the pattern that the JDK's own DateFormat factory gives
        // for the same styles and locale.
        assertEquals(pattern(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.US)),
                cache.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, null, Locale.US).toPattern());
        assertEquals(pattern(DateFormat.getDateInstance(DateFormat.FULL, Locale.GERMANY)),
                cache.getDateInstance(DateFormat.FULL, null, Locale.GERMANY).toPattern());
        assertEquals(pattern(DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.US)),
                cache.getTimeInstance(DateFormat.MEDIUM, null, Locale.US).toPattern());
        // getDefaultInstance is expected to share the entry for short date and short time in the
        // default zone and locale.
        assertSame(cache.getDefaultInstance(), cache.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, null, null));
    }

    @Test(expected = NullPointerException.class)
    public void nullPatternIsRejected() {
        // A null pattern is expected to throw NullPointerException, even with null zone and
        // locale.
        cache.getInstance(null, null, null);
    }

    private static String pattern(DateFormat format) {
        // The cast relies on the JDK factories returning SimpleDateFormat for these locales.
        return ((SimpleDateFormat) format).toPattern();
    }
}
