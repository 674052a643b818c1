package presentation;

import com.draratix.android.sdk.mvp.BasePresenter;

/**
 * A view driven by a presenter of type P.
 */
public interface PresenterView<P extends BasePresenter> {
}
