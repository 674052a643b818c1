/*
 * Presenter type paired with ReaderView; it adds no members to BasePresenter.
 */
package ad.reader.ui;

import com.draratix.android.sdk.mvp.BasePresenter;

public interface ReaderPresenter extends BasePresenter {
}
