// Stand-in for the open-measurement library's VastProperties (outside code): a video ad's skip and play settings.
package i0;

public final class VastProperties {
    public final boolean isSkippable;
    public final Long skipOffset;
    public final boolean isAutoPlay;
    public final Position position;

    public VastProperties(boolean isSkippable, Long skipOffset, boolean isAutoPlay, Position position) {
        this.isSkippable = isSkippable;
        this.skipOffset = skipOffset;
        this.isAutoPlay = isAutoPlay;
        this.position = position;
    }
}
