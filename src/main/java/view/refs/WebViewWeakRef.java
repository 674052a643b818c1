/*
 * Weakly references a WebView; get() returns null once it is collected.
 */
package view.refs;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewWeakRef extends WeakReference<WebView> {
    public WebViewWeakRef(WebView value) {
        super(value);
    }
}
