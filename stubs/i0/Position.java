// Stand-in for the open-measurement library's Position (outside code): where a video ad plays.
package i0;

public enum Position {
    STANDALONE
}
