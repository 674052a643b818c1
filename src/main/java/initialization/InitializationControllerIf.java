package initialization;

import com.draratix.android.sdk.model.ParameterCollectorIf;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interface for:
 * JS upgrades
 * Handling initialize
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b`\u0018\u00002\u00020\u0001:\u0001\rJ#\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u00a6@\u00f8\u0001\0\u00a2\u0006\u0004\b\u0007\u0010\bJ\u001b\u0010\u000b\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\tH\u00a6@\u00f8\u0001\0\u00a2\u0006\u0004\b\u000b\u0010\f\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u000e", d2 = {"Lcom/draratix/android/sdk/initialization/InitializationControllerIf;", "", "Lcom/draratix/android/sdk/initialization/InitializationDelegator;", "initializationDelegator", "Lcom/draratix/android/sdk/model/ParameterCollectorIf;", "queryParams", "Lcom/draratix/android/sdk/initialization/InitializationResult;", "initialize", "(Lcom/draratix/android/sdk/initialization/InitializationDelegator;Lcom/draratix/android/sdk/model/ParameterCollectorIf;Lkotlin/coroutines/d;)Ljava/lang/Object;", "", "errorMsg", "javascriptUpgradeFailed", "(Ljava/lang/String;Lkotlin/coroutines/d;)Ljava/lang/Object;", "InitializationJSListenerIf", "DraraTix-Mobile-Android-SDK_release"}, k = 1, mv = {1, 4, 0})
public interface InitializationControllerIf {

    /**
     * Listener for JS interactions.
     */
    interface InitializationJSListenerIf {
    }

    @Nullable
    Object initialize(@NotNull InitializationDelegator initializationDelegator, @NotNull ParameterCollectorIf queryParams, @NotNull Continuation<? super InitializationResult> continuation);

    @Nullable
    Object javascriptUpgradeFailed(@NotNull String errorMsg, @NotNull Continuation<? super InitializationResult> continuation);
}
