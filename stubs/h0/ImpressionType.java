// Stand-in for the open-measurement library's ImpressionType (outside code): when the impression counts.
package h0;

public enum ImpressionType {
    BEGIN_TO_RENDER
}
