package initialization;

import kotlinx.coroutines.z1_2;

/**
 * Marker interface.
 */
@z1_2
public interface CoroutineApiMarker {
}
