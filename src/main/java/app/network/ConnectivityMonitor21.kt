/*
 * Relays network availability to a set of listeners on API 21 and later by serving as its own
 * ConnectivityManager callback. The system callback is registered when the first listener is added
 * and unregistered once removing a listener leaves the set empty. Each system event is passed on
 * to every listener as a boolean, true for onAvailable and false for onLost.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import com.draratix.android.sdk.utility.DraraTixLog

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ConnectivityMonitor21(@JvmField val context: Context) : ConnectivityManager.NetworkCallback(), ConnectivityMonitor {
	@JvmField
	val listeners: MutableSet<ConnectivityListener> = HashSet()

	override fun addListener(listener: ConnectivityListener) {
		listeners.add(listener)
		if (listeners.size == 1) {
			// A builder with no further settings produces the request that decides which networks
			// report to this callback.
			val builder = NetworkRequest.Builder()
			val connectivityManager =
				context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			connectivityManager.registerNetworkCallback(builder.build(), this)
		}
	}

	override fun removeListener(listener: ConnectivityListener) {
		// Unregistering happens only when a removal actually succeeds and empties the set, so
		// removing a listener that was never added does nothing.
		if (listeners.remove(listener) && listeners.isEmpty()) {
			val connectivityManager =
				context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

			try {
				connectivityManager.unregisterNetworkCallback(this)
			} catch (illegalException: IllegalStateException) {
				DraraTixLog.d("Exception caught de-registering the network monitor")
			}
		}
	}

	override fun onAvailable(network: Network) {
		listeners.forEach { it.onConnectivityChanged(true) }
	}

	override fun onLost(network: Network) {
		listeners.forEach { it.onConnectivityChanged(false) }
	}
}
