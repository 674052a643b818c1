/*
 * Relays changes in the system's default network to a set of listeners on API 24 and later by
 * serving as its own ConnectivityManager callback. The callback is registered with the first
 * listener and unregistered when the set becomes empty. Each onAvailable or onLost is passed on to
 * every listener as true or false.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.annotation.RequiresApi
import com.draratix.android.sdk.utility.DraraTixLog

@RequiresApi(Build.VERSION_CODES.N)
class ConnectivityMonitor24(@JvmField val context: Context) : ConnectivityManager.NetworkCallback(), ConnectivityMonitor {
	@JvmField
	val listeners: MutableSet<ConnectivityListener> = HashSet()

	override fun addListener(listener: ConnectivityListener) {
		listeners.add(listener)
		if (listeners.size == 1) {
			val connectivityManager =
				context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			// This follows only the default network that the system chooses, without building a
			// NetworkRequest.
			connectivityManager.registerDefaultNetworkCallback(this)
		}
	}

	override fun removeListener(listener: ConnectivityListener) {
		// The set must be empty after a successful removal before the callback is unregistered.
		if (listeners.remove(listener) && listeners.isEmpty()) {
			val connectivityManager =
				context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

			try {
				connectivityManager.unregisterNetworkCallback(this)
			} catch (e : IllegalStateException) {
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
