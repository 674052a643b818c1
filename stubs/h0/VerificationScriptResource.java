// Stand-in for the open-measurement library's VerificationScriptResource (outside code): one vendor's script.
package h0;

import java.net.URL;

public final class VerificationScriptResource {
    public final String vendorKey;
    public final URL resourceUrl;
    public final String verificationParameters;

    public VerificationScriptResource(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
    }
}
