// Stand-in for the open-measurement library's Partner (outside code): the integrating SDK; its name and version are not kept.
package h0;

public final class Partner {
    public Partner(String name, String version) {
    }
}
