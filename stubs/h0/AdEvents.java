// Stand-in for the open-measurement library's AdEvents (outside code): one per session; publishes the impression.
package h0;

public final class AdEvents {
    private final l_2 session;

    private AdEvents(l_2 session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents((l_2) session);
    }

    public void impressionOccurred() {
        session.checkActive();
        session.e.g("impressionOccurred");
    }
}
