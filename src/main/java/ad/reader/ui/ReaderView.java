/*
 * Declares what a ReaderPresenter can drive on its view through the PresenterView contract: close,
 * next and finish buttons, a countdown, page count and a progress spinner, plus title, background
 * color and minimum height.
 */
package ad.reader.ui;

import org.jetbrains.annotations.NotNull;

import presentation.PresenterView;

public interface ReaderView extends PresenterView<ReaderPresenter> {
    void disableCloseButton();

    void enableCloseButton();

    void hideCountDown();

    void hideFinishButton();

    void hideNextButton();

    void hidePageCount();

    void hideProgressSpinner();

    void setBackgroundColor(int color);

    /**
     * The countdown arrives as ready text, so the view does no number formatting of its own.
     */
    void setCountDown(@NotNull String countDown);

    void setMinHeight(int minHeight);

    void setPageCount(int i, int i2);

    void setPageCountState(int i, int i2);

    void setTitleText(@NotNull String titleText);

    void showCloseButton(int i);

    void showFinishButton(@NotNull String text, int i, int i2, int i3, int i4);

    void showNextButton(@NotNull String text, int i, int i2, int i3, int i4);

    void showProgressSpinner();

    /**
     * Overload of the spinner call that also takes an int argument.
     */
    void showProgressSpinner(int i);
}
