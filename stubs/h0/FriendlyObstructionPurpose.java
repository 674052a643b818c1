// Stand-in for the open-measurement library's FriendlyObstructionPurpose (outside code): why a view over the ad is allowed.
package h0;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS
}
