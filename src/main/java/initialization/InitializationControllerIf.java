/*
 * Defines the initialization controller as Kotlin suspend functions seen from Java: each takes a
 * Continuation and returns an Object that is either the InitializationResult or the coroutine
 * suspension marker. A nested listener receives the JavaScript callbacks for endpoints, OM SDK
 * setup, success with placements, failure, script upgrades and logging.
 */
package initialization;

import com.draratix.android.sdk.model.ParameterCollectorIf;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interface for:
 * JS upgrades
 * Handling initialize
 */
public interface InitializationControllerIf {

    /**
     * Listener for JS interactions.
     */
    interface InitializationJSListenerIf {
        void initializeOMSDK(@NotNull String omSdkUrl, @NotNull String omPartnerName, @NotNull String omApiVersion);

        void setSharingEndpoint(@NotNull String sharingEndpoint);

        void setCompletionEndpoint(@NotNull String completionEndpoint);

        void setDurationUpdateEndpoint(@NotNull String durationUpdateEndpoint);

        void initializationFailed(@NotNull String error);

        /**
         * Placements arrive as one JSON string, alongside the script version as an int.
         */
        void initializationSuccessWithPlacements(@NotNull String placementsJsonString, int jsVersion);

        /**
         * The timeout's unit is not fixed by this interface.
         */
        void updateJavascript(@NotNull String url, int version, int timeout);

        void setEnableAllLogs(boolean enabled);
    }

    @Nullable
    Object initialize(@NotNull InitializationDelegator initializationDelegator, @NotNull ParameterCollectorIf queryParams, @NotNull Continuation<? super InitializationResult> continuation);

    /**
     * Follows the same suspension convention as initialize, taking the upgrade error text instead
     * of parameters.
     */
    @Nullable
    Object javascriptUpgradeFailed(@NotNull String errorMsg, @NotNull Continuation<? super InitializationResult> continuation);
}
