// Stand-in for the open-measurement library's AdSessionContextType (outside code): the kind of ad a session measures.
package h0;

public enum AdSessionContextType {
    HTML, NATIVE
}
