// Stand-in for the open-measurement library's AdSessionContext (outside code): what a session measures.
package h0;

import android.webkit.WebView;
import java.util.List;

public final class AdSessionContext {
    public final Partner partner;
    public final WebView webView;
    public final String omidJsScriptContent;
    public final List<VerificationScriptResource> verificationScriptResources;
    public final String contentUrl;
    public final String customReferenceData;
    public final AdSessionContextType type;

    public AdSessionContext(Partner partner, WebView webView, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl,
            String customReferenceData, AdSessionContextType type) {
        this.partner = partner;
        this.webView = webView;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = verificationScriptResources;
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
        this.type = type;
    }
}
