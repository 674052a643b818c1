// Stand-in for the open-measurement library's CreativeType (outside code): the creative's kind.
package h0;

public enum CreativeType {
    VIDEO
}
