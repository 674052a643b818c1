// Stand-in for the open-measurement library's VastProperties (outside code): a video ad's skip and play settings, which are not kept.
package i0;

public final class VastProperties {
    public VastProperties(boolean isSkippable, Long skipOffset, boolean isAutoPlay, Position position) {
    }
}
