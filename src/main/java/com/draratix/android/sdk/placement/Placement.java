package com.draratix.android.sdk.placement;

import static com.draratix.android.sdk.placement.Placement.Companion.INSTANCE;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines the interface for a specific placement.
 */
@Keep
public interface Placement {

  /**
   * May be null, so callers must handle a placement that has no name.
   */
  @Nullable
  String getName();

  /**
   * Returns the type of this placement.
   *
   * @return {@link PlacementType}
   */
  @NotNull PlacementType getType();

  /**
   * Represents what type this placement is.
   *
   * @param type {@link PlacementType}
   */
  void setType(@NotNull PlacementType type);

  /**
   * Loads an ad
   *
   * @see Placement#setPlacementListener
   */
  void loadAd();

  /**
   * Sets the {@link PlacementListener} to be notified when interacting with the
   * Placement.
   *
   * @param listener the listener to be notified. Null if no listener is needed
   * @return return the {@link Placement} the listener is set for
   * @see PlacementListener
   */
  @NotNull Placement setPlacementListener(@Nullable PlacementListener listener);

  /**
   * This method is used to know if the ad content has been loaded and is ready
   * to be shown to the user.
   *
   * @return A boolean representing whether or not ad content is available to
   * show
   */
  boolean isAdAvailable();

  /**
   * Method called to display UI to the user based on the current state of the
   * ad. To know if an ad is available to be shown, call and verify the result
   * of {@link #isAdAvailable()}.
   */
  void showAd();

  /**
   * Holds no state; the single shared instance is INSTANCE.
   */
  final class Companion {
    public static final Companion INSTANCE = new Companion();
  }

  /**
   * String representation of the interstitial placement type
   */
  @NotNull String INTERSTITIAL = "Interstitial";
  /**
   * String representation of the rewarded placement type
   */
  @NotNull String REWARDED = "Rewarded";

  /**
   * An interface field is implicitly public static final, so Placement.Companion always refers to
   * the one Companion.INSTANCE. The field and the nested class share the name; in an expression,
   * Placement.Companion resolves to this field.
   */
  Companion Companion = INSTANCE;
}
