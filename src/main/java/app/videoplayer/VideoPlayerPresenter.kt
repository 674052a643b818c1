/*
 * A marker type with no members, which VideoPlayerPresenterImpl implements.
 */
package app.videoplayer

internal interface VideoPlayerPresenter
