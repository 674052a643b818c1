// Stand-in for the open-measurement library's MediaEvents (outside code): created before the session starts. Each
// event is published on the session (a) while it is active.
package i0;

import h0.AdSession;
import h0.l_2;

public final class MediaEvents {
    public final l_2 a;

    private MediaEvents(l_2 session) {
        a = session;
    }

    public static MediaEvents createMediaEvents(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        // Unlike the library, which rejects a session whose media events are not owned by NATIVE,
        // this stub skips the owner check.
        l_2 s = (l_2) session;
        if (s.isStarted()) {
            throw new IllegalStateException("AdSession is started");
        }
        return new MediaEvents(s);
    }

    public void start(float duration, float volume) {
        if (duration <= 0) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
        if (volume < 0 || volume > 1) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
        publish("start");
    }

    public void adUserInteraction(InteractionType interactionType) {
        if (interactionType == null) {
            throw new IllegalArgumentException("InteractionType is null");
        }
        publish("adUserInteraction");
    }

    public void loaded(VastProperties properties) {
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
