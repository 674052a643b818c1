package app.network

/**
 * Tells its listeners when the device gains or loses a network.
 */
interface ConnectivityMonitor {
	fun addListener(listener: ConnectivityListener)
	fun removeListener(listener: ConnectivityListener)
}
