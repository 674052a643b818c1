package com.draratix.android.sdk.mvp;

/**
 * The common type of the SDK's presenters.
 */
public interface BasePresenter {
}
