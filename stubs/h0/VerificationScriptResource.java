// Stand-in for the open-measurement library's VerificationScriptResource (outside code): one vendor's script.
package h0;

import java.net.URL;

public final class VerificationScriptResource {
    public final URL resourceUrl;

    public VerificationScriptResource(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.resourceUrl = resourceUrl;
    }
}
