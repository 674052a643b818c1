package com.draratix.android.sdk.placement;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the host app how loading an ad for a placement went.
 *
 * @see Placement#setPlacementListener(PlacementListener)
 */
@Keep
public interface PlacementListener {

  void onAdAvailable(@NotNull Placement placement);

  void onAdNotAvailable(@NotNull Placement placement);

  void onAdExpired(@NotNull Placement placement);
}
