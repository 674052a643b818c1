/*
 * Checks contentValuesOf, the Kotlin helper. Each supported pair value lands in ContentValues
 * under its key with its own boxed type. A null value is kept as a present key. An unsupported
 * type such as a Char is refused with IllegalArgumentException. The test runs under Robolectric
 * because ContentValues is an Android class.
 */
package androidx.core.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentValuesTest {
    @Test
    public void eachValueGoesToItsTypedPut() {
        ContentValues values = ContentValuesKt.contentValuesOf(new Pair<>("s", "text"), new Pair<>("i", 1), new Pair<>("l", 2L),
                new Pair<>("z", true), new Pair<>("f", 1.5f), new Pair<>("d", 2.5), new Pair<>("b", (byte) 3),
                new Pair<>("h", (short) 4), new Pair<>("a", new byte[] {5}), new Pair<>("n", null));
        // Ten pairs go in and ten keys come out, so the null pair counts as an entry.
        assertEquals(10, values.size());
        assertEquals("text", values.getAsString("s"));
        assertEquals(Integer.valueOf(1), values.get("i"));
        assertEquals(Long.valueOf(2), values.get("l"));
        assertEquals(Boolean.TRUE, values.get("z"));
        assertEquals(Float.valueOf(1.5f), values.get("f"));
        assertEquals(Double.valueOf(2.5), values.get("d"));
        assertEquals(Byte.valueOf((byte) 3), values.get("b"));
        assertEquals(Short.valueOf((short) 4), values.get("h"));
        assertArrayEquals(new byte[] {5}, values.getAsByteArray("a"));
        // containsKey tells a stored null from an absent key, since get returns null for both.
        assertTrue(values.containsKey("n") && values.get("n") == null);
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherTypesAreRejected() {
        // ContentValues has no typed put for a Character, so the helper throws.
        ContentValuesKt.contentValuesOf(new Pair<>("c", 'x'));
    }
}
