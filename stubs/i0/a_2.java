// Stand-in for the open-measurement library's InteractionType (outside code; obfuscated name kept).
package i0;

public enum a_2 {
    CLICK
}
