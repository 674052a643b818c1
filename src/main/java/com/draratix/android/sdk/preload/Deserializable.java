package com.draratix.android.sdk.preload;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import disk.cache.CacheController;

/**
 * This interface enables objects to be created from their json representation
 * with access to the caching mechanism.
 */
@Keep
public interface Deserializable<T> {

  /**
   * Creates an object using only the provided parameters.
   *
   * @param jsonString A String representation of the object in json format.
   * @param cacheManager Direct access to the current instance of
   * {@link CacheController}
   * @return The object created from the provided parameters.
   * @throws JSONException when the specified {@code jsonString} does not match
   * the serialized format of the object.
   */
  T deserialize(@NotNull String jsonString,
      @NotNull CacheController cacheManager) throws JSONException;
}
