// Stand-in for the open-measurement library's Partner (outside code): the integrating SDK's name and version.
package h0;

public final class Partner {
    public final String name;
    public final String version;

    public Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
