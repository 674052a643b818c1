// Stand-in for the open-measurement library's MediaEvents (outside code; obfuscated names kept as the SDK calls
// them): created before the session starts; b = start(duration, volume), c = adUserInteraction, d = loaded. Each
// event is published on the session (a) while it is active.
package i0;

import h0.AdSession;
import h0.l_2;

public final class b_2 {
    public final l_2 a;

    private b_2(l_2 session) {
        a = session;
    }

    public static b_2 a(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        l_2 s = (l_2) session;
        if (s.isStarted()) {
            throw new IllegalStateException("AdSession is started");
        }
        return new b_2(s);
    }

    public void b(float duration, float volume) {
        if (duration <= 0) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
        if (volume < 0 || volume > 1) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
        publish("start");
    }

    public void c(a_2 interactionType) {
        if (interactionType == null) {
            throw new IllegalArgumentException("InteractionType is null");
        }
        publish("adUserInteraction");
    }

    public void d(VastProperties properties) {
        if (properties == null) {
            throw new IllegalArgumentException("VastProperties is null");
        }
        publish("loaded");
    }

    private void publish(String event) {
        a.checkActive();
        a.e.g(event);
    }
}
