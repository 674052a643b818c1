// Stand-in for the open-measurement library's AdSessionConfiguration (outside code): who reports what.
package h0;

public final class AdSessionConfiguration {
    public final CreativeType creativeType;
    public final ImpressionType impressionType;
    public final Owner impressionOwner;
    public final Owner mediaEventsOwner;
    public final boolean isolateVerificationScripts;

    public AdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner,
            Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
        this.isolateVerificationScripts = isolateVerificationScripts;
    }
}
