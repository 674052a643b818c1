package initialization;

import kotlinx.coroutines.ExperimentalCoroutinesApi;

/**
 * Marker interface.
 */
@ExperimentalCoroutinesApi
public interface CoroutineApiMarker {
}
