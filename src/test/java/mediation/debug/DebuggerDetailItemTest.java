/*
 * Checks a debugger detail item for the user-consent setting against the SDK's preference file.
 * e() is expected to be false while the key is absent. It becomes true once the stored false
 * equals the expected false, and is false again when the expected value is true.
 */
package mediation.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.applovin.impl.sdk.h_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebuggerDetailItemTest {
    @Test
    public void itemIsCorrectOnlyWhenTheSettingMatches() {
        Context context = RuntimeEnvironment.getApplication();
        h_2.a_2 consent = new h_2.a_2("has_user_consent");
        assertFalse(new DebuggerDetailItem(consent, false, context).e());
        // commit writes synchronously, so the item built next sees the stored false.
        context.getSharedPreferences("com.applovin.sdk.preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("has_user_consent", false).commit();
        DebuggerDetailItem item = new DebuggerDetailItem(consent, false, context);
        assertTrue(item.e());
        assertFalse(new DebuggerDetailItem(consent, true, context).e());
        // d() is expected to render the stored value as the text "false".
        assertEquals("false", item.d().toString());
    }
}
