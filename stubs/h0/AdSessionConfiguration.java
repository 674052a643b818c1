// Stand-in for the open-measurement library's AdSessionConfiguration (outside code): who reports what.
package h0;

public final class AdSessionConfiguration {
    public final Owner mediaEventsOwner;

    public AdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner,
            Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        this.mediaEventsOwner = mediaEventsOwner;
    }
}
