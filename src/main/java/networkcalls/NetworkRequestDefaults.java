/*
 * Fills in default arguments before forwarding a call to a NetworkController. Each helper takes
 * the controller, the call's own arguments, a Continuation, a bit mask and a handler. It rejects a
 * non-null handler with UnsupportedOperationException before anything else, then replaces each
 * masked parameter and returns whatever the controller method returns. Each default
 * ConnectionConfiguration is a new instance built for that call.
 */
package networkcalls;

import com.draratix.android.sdk.network.ConnectionConfiguration;
import com.draratix.android.sdk.network.NetworkController;

import kotlin.coroutines.Continuation;

import coroutine.CoroutineBlock;

/**
 * Default-argument helpers for {@link NetworkController} calls; each set bit of the mask
 * selects the default value of one parameter.
 */
public final class NetworkRequestDefaults {

    /**
     * Mask bits follow parameter position with url as 0x1, so config, the second parameter, is
     * 0x2; the url bit is never checked.
     */
    public static Object getRequestWithDefaults(final NetworkController controller, String url,
                                                ConnectionConfiguration config,
                                                Continuation continuation, int mask, Object handler) {
        if (handler != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRequest");
        if ((mask & 0x2) != 0)
            config = new ConnectionConfiguration(false, 0, 0, 7, null);
        return controller.getRequest(url, config, continuation);
    }

    /**
     * Here config is the third parameter, after url and data, so its bit is 0x4 rather than 0x2 as
     * in getRequestWithDefaults.
     */
    public static Object postRequestWithDefaults(final NetworkController controller, String url, String data,
                                                 ConnectionConfiguration config, Continuation continuation,
                                                 int mask, Object handler) {
        if (handler != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postRequest");
        if ((mask & 0x4) != 0)
            config = new ConnectionConfiguration(false, 0, 0, 7, null);
        return controller.postRequest(url, data, config, continuation);
    }

    public static Object putRequestWithDefaults(final NetworkController controller, String url, String data,
                                                ConnectionConfiguration config, Continuation continuation,
                                                int mask, Object handler) {
        if (handler != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: putRequest");
        if ((mask & 0x4) != 0)
            config = new ConnectionConfiguration(false, 0, 0, 7, null);
        return controller.putRequest(url, data, config, continuation);
    }

    /**
     * referrerURL, httpMethod and config hold bits 0x2, 0x4 and 0x8, and no bit is checked for url
     * or requestBody. For mask 0x6, referrerURL becomes null and httpMethod becomes GET, while the
     * passed config is kept.
     */
    public static Object requestWithDefaults(final NetworkController controller, String url, String referrerURL, String httpMethod, ConnectionConfiguration config,
                                             CoroutineBlock requestBody, Continuation continuation, int mask, Object handler) {
        if (handler != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: request");
        if ((mask & 0x2) != 0)
            referrerURL = null;
        if ((mask & 0x4) != 0)
            httpMethod = "GET";
        if ((mask & 0x8) != 0)
            config = new ConnectionConfiguration(false, 0, 0, 7, null);
        return controller.request(url, referrerURL, httpMethod, config, requestBody, continuation);
    }
}
