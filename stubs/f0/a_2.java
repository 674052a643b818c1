// Stand-in for the open-measurement library's entry point, Omid (outside code; obfuscated names kept): a.a(context)
// activates the library, which sessions need.
package f0;

import android.content.Context;

public final class a_2 {
    public static final a_2 a = new a_2();
    private boolean active;

    public void a(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
    }

    public boolean isActive() {
        return active;
    }
}
