// Stand-in for the open-measurement library's ad session implementation (outside code; obfuscated names kept as
// the SDK calls them): registered in j0.a_2 until finished; d holds the ad view, e publishes (records) its events,
// g is the finished flag.
package h0;

import android.view.View;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class l_2 extends AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public WeakReference<View> d = new WeakReference<>(null);
    public final Publisher e = new Publisher();
    public boolean g;
    public final Map<View, FriendlyObstructionPurpose> obstructions = new LinkedHashMap<>();
    private boolean started;

    l_2(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
        j0.a_2.c.a.add(this);
    }

    public boolean isStarted() {
        return started;
    }

    public View e() {
        return d.get();
    }

    public void d(View adView) {
        d = new WeakReference<>(adView);
    }

    @Override
    public void start() {
        if (!started && !g) {
            started = true;
            e.g("sessionStart");
        }
    }

    @Override
    public void finish() {
        if (!g) {
            g = true;
            e.g("sessionFinish");
            d.clear();
            obstructions.clear();
            j0.a_2.c.a.remove(this);
        }
    }

    @Override
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (g) {
            return;
        }
        if (view == null) {
            throw new IllegalArgumentException("FriendlyObstruction is null");
        }
        obstructions.put(view, purpose);
    }

    /** Throws unless the session is started and not finished. */
    public void checkActive() {
        if (!started || g) {
            throw new IllegalStateException("AdSession is not active");
        }
    }

    public static final class Publisher {
        public final List<String> events = new ArrayList<>();

        public void g(String event) {
            events.add(event);
        }

        /** A new ad view: the state published for the old one no longer holds. */
        public void m() {
            events.clear();
        }
    }
}
