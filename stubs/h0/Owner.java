// Stand-in for the open-measurement library's Owner (outside code): who reports an ad's events.
package h0;

public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
