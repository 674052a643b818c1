// Stand-in for the open-measurement library's InteractionType (outside code).
package i0;

public enum InteractionType {
    CLICK
}
