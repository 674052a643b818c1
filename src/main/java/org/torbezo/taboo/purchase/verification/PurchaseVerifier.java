/*
 * Sends Google Play purchases to a remote validation service and reports the outcome through a
 * listener. The static methods all act on one lazily created instance, which holds the client info
 * set by setClientInfo and a map from request UUID to purchase and listener. verifyPurchase
 * records that pair, builds the JSON body and starts a VerificationTask. The task POSTs the body
 * in the background, retrying failed sends. Its onPostExecute passes the filled
 * VerificationResponse to handleResponse, which finds the pair by UUID, drops it and calls
 * onSuccess or onError.
 */
package org.torbezo.taboo.purchase.verification;

import android.os.AsyncTask;
import android.util.Pair;

import com.android.billingclient.api.Purchase;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.torbezo.taboo.purchase.billing.SkuType;
import org.torbezo.taboo.purchase.util.PurchaseInfo;

public class PurchaseVerifier {
    private static final String PROD_BASE_URL = "https://validate.example/";
    private static final String DEV_BASE_URL = "https://validate-dev.example/";
    private static final String V3_PATH = "validate/v3g";
    private static final String V3_SUBS_PATH = "validate/v3gs";
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 15000;
    private static PurchaseVerifier instance;
    /**
     * Each entry is added by verifyPurchase and removed by handleResponse once a response object
     * arrives for its UUID.
     */
    private Map<UUID, Pair<Purchase, VerificationListener>> pendingRequests;
    private String userId;
    private String sessionId;
    private String deviceId;
    private String appVersion;

    private PurchaseVerifier() {
        pendingRequests = new HashMap<>();
        // The ids start as empty strings, so requests sent before setClientInfo carry empty user,
        // session and device values.
        userId = "";
        sessionId = "";
        deviceId = "";
        appVersion = "";
    }

    public static String getAppVersion() {
        return PurchaseVerifier.getInstance().appVersion;
    }

    public static void setAppVersion(String version) {
        PurchaseVerifier.getInstance().appVersion = version;
    }

    public interface VerificationListener {
        void onSuccess(VerificationResponse response);

        void onError(int code, String receipt, String signature);
    }

    static void log(String text) {
        logMessage(text);
    }

    // Logging is disabled.
    private static void logMessage(String logMessage) {
    }

    private static PurchaseVerifier getInstance() {
        if (instance == null) {
            instance = new PurchaseVerifier();
        }
        return instance;
    }

    private void handleResponse(VerificationResponse verificationResponse, UUID id) {
        if (verificationResponse == null) {
            return;
        }

        logMessage("Received response: " + verificationResponse.toString() + "; request uuid: " + id);

        // No pair means the UUID was never tracked or has already been handled, so the response is
        // dropped.
        Pair<Purchase, VerificationListener> pair = pendingRequests.get(id);
        if (pair == null) {
            logMessage("Purchase and listener pair not tracked for request " + id);
            return;
        }

        Purchase purchase = pair.first;
        VerificationListener listener = pair.second;
        // The entry is removed before the listener check, so a missing listener does not leave a
        // pending request behind.
        pendingRequests.remove(id);
        if (listener == null) {
            logMessage("Unspecified listener for request id " + id);
            return;
        }

        // Only response type 1 counts as success. For any other type the listener gets the
        // response's error code with purchase.h() and purchase.c() as its other two arguments.
        if (verificationResponse.getResponseType() != 1) {
            logMessage("Error response type " +  verificationResponse.getResponseType());
            listener.onError(verificationResponse.getErrorCode(), purchase.h(), purchase.c());
            return;
        }

        listener.onSuccess(verificationResponse);
    }

    public static void verify(Purchase purchase, SkuType type, String deviceId,
                              VerificationListener listener) {
        PurchaseVerifier.getInstance().verifyPurchase(purchase, type, deviceId, listener);
    }


    // Error codes: 100 bad HTTP status, 101 malformed URL, 102 I/O failure, 103 runtime failure.
    private static boolean sendRequest(JsonModel request, String jsonData, String method) {
        // Clears the shared response object, so an error code set by an earlier attempt does not
        // survive a later one.
        request.reset();
        HttpURLConnection urlConnection = null;
        boolean succeeded = false;
        try {
            URL urlToSend = new URL(PROD_BASE_URL + method);
            // Wraps the connection with Firebase Performance instrumentation; the request itself
            // is otherwise unchanged.
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlToSend.openConnection());
            String responseString = "";

            urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            urlConnection.setReadTimeout(READ_TIMEOUT_MS);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            // Opening the output stream starts the connection, so the timeouts and headers must be
            // set above this point.
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());

            out.write(jsonData);
            out.flush();
            out.close();

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String currLine;
                // readLine drops line breaks, so a response spread over several lines reaches
                // parse as one line.
                while ((currLine = in.readLine()) != null) {
                    builder.append(currLine);
                }
                responseString = builder.toString();

                in.close();
                logMessage("Received response::" + responseString + "::");
                // If parse throws a RuntimeException, the catch below sets error 103 and the
                // method returns false, which makes the task try again.
                request.parse(responseString);
                succeeded = true;
            } else {
                // Any status other than 200, including other 2xx codes, counts as a failed
                // attempt.
                request.setError(100);
                logMessage("Connection failed.");
            }

        } catch (MalformedURLException e) {
            request.setError(101);
            e.printStackTrace();
        } catch (IOException e) {
            request.setError(102);
            e.printStackTrace();
        } catch (RuntimeException e) {
            request.setError(103);
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // True only when the status was 200 and parsing returned normally.
        return succeeded;
    }

    /**
     * The stored deviceId becomes the first device id in each later request. The deviceId passed
     * to verify is sent alongside it.
     */
    public static void setClientInfo(String userId, String sessionId, String deviceId) {
        PurchaseVerifier verifier = PurchaseVerifier.getInstance();
        verifier.userId = userId;
        verifier.sessionId = sessionId;
        verifier.deviceId = deviceId;
    }

    public void verifyPurchase(Purchase purchase, SkuType type, String deviceId,
                               VerificationListener
                                       listener) {

        // With no listener nothing is tracked or sent, so a null listener turns the call into a
        // no-op.
        if (listener == null) {
            return;
        }

        // A random UUID per call keeps two verifications of the same purchase apart in
        // pendingRequests.
        UUID requestUUID = UUID.randomUUID();
        pendingRequests.put(requestUUID, new Pair<>(purchase, listener));

        VerificationResponse request = new VerificationResponse();
        JSONObject jsonObject = null;
        String methodPath = null;
        // Subscriptions add the PurchaseInfo fields built from purchase.j() and go to the
        // subscription path. All other types send null in that place and use the v3 path.
        if (type == SkuType.SUB) {
            PurchaseInfo purchaseInfo = new PurchaseInfo(purchase.j());
            jsonObject = VerificationResponse.createRequestJson(purchase.d(), this.deviceId, deviceId, this.userId,
                    this.sessionId, purchase.i(), "", purchaseInfo);
            methodPath = V3_SUBS_PATH;
        } else {
            jsonObject = VerificationResponse.createRequestJson(purchase.d(), this.deviceId, deviceId, this.userId,
                    this.sessionId, purchase.i(), "", null);
            methodPath = V3_PATH;
        }
        logMessage("(NEW) Verifying purchase::" + jsonObject.toString() + ":: request uuid: " +
                requestUUID);
        logMessage("original json: " + purchase.d());
        // The body and path are passed as the task's first and second strings; doInBackground
        // reads them in that order.
        new VerificationTask(request, requestUUID).execute(jsonObject.toString(), methodPath);
    }

    private static class VerificationTask extends AsyncTask<String, String, VerificationResponse> {
        private static final int MAX_ATTEMPTS = 3;
        private static final int RETRY_DELAY_MS = 5000;
        VerificationResponse request;
        UUID requestId;

        VerificationTask(VerificationResponse request, UUID requestId) {
            this.request = request;
            this.requestId = requestId;
        }

        @Override
        protected VerificationResponse doInBackground(String... strings) {
            // The task owns this response object for its whole run, and each sendRequest call
            // resets it again before sending.
            request.reset();
            String message = strings[0];
            String method = strings[1];

            boolean sendSuccessful = true;
            // Makes at most 3 attempts with a 5000 ms pause after each of the first two failures.
            // Example: two failures and then a success give 10000 ms of pauses plus the time of
            // the three requests.
            for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
                log("sending verification request...");
                sendSuccessful = sendRequest(request, message, method);
                if (sendSuccessful) {
                    break;
                } else {
                    log("...attempt failed");
                    // No pause follows the last attempt, so the result reaches the main thread as
                    // soon as that attempt ends.
                    if (attempt < MAX_ATTEMPTS - 1) {
                        try {
                            log("trying again in " + RETRY_DELAY_MS + "ms");
                            // An interrupted sleep is ignored and the loop goes straight on to the
                            // next attempt.
                            Thread.sleep(RETRY_DELAY_MS);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // The same object is returned whether or not any attempt succeeded. After three
            // failures it carries the error code of the last attempt.
            return request;
        }

        @Override
        protected void onPostExecute(VerificationResponse response) {
            // Runs on the main thread, so handleResponse and the listener callbacks also run
            // there.
            PurchaseVerifier.getInstance().handleResponse(response, requestId);
        }
    }
}
