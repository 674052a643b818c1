// Stand-in for the open-measurement library's AdSession (outside code): created only after activation.
package h0;

import android.view.View;

/**
 * Unlike the OM SDK's AdSession, this stub declares no registerAdView or
 * removeFriendlyObstruction.
 */
public abstract class AdSession {
    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!f0.Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("AdSessionConfiguration or AdSessionContext is null");
        }
        return new l_2(configuration, context);
    }

    public abstract void start();

    public abstract void finish();

    public abstract void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason);
}
