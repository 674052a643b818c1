/*
 * Callback a ConnectivityMonitor calls when the device gains or loses a network.
 */
package app.network

interface ConnectivityListener {
	fun onConnectivityChanged(connected: Boolean)
}
