package com.draratix.android.sdk.placement;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

/**
 * The RewardedPlacementListener is used to inform the user that they can be
 * rewarded for watching an ad on a given placement name.
 *
 * @see Placement#setPlacementListener(PlacementListener)
 * @see Placement#loadAd()
 */
@Keep
public interface RewardedPlacementListener extends PlacementListener {

  /**
   * Callback for when the user has performed instructed actions to be rewarded.
   *
   * @param placement The active placement object.
   * @param rewardName The names of the reward to be awarded.
   * @param rewardValue The value of the reward to be awarded.
   */
  void onAdRewarded(@NotNull Placement placement,
      @NotNull String rewardName,
      int rewardValue);
}
