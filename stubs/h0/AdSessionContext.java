// Stand-in for the open-measurement library's AdSessionContext (outside code): what a session measures.
package h0;

import android.webkit.WebView;
import java.util.List;

public final class AdSessionContext {
    public final WebView webView;
    public final String omidJsScriptContent;
    public final List<VerificationScriptResource> verificationScriptResources;
    public final String customReferenceData;
    public final AdSessionContextType type;

    /**
     * Unlike the library's static factories, this public constructor checks nothing and drops
     * partner and contentUrl.
     */
    public AdSessionContext(Partner partner, WebView webView, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl,
            String customReferenceData, AdSessionContextType type) {
        this.webView = webView;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = verificationScriptResources;
        this.customReferenceData = customReferenceData;
        this.type = type;
    }
}
