/*
 * Mirrors connectivity events onto MainActivity.isNetworkAvailable: true when a network becomes
 * available, false when one is lost or none can be found.
 */
package app.ads

import android.net.ConnectivityManager
import android.net.Network
import com.galvafen.activity.MainActivity

class NetworkStateCallback(private val activity: MainActivity) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        activity.isNetworkAvailable = true
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        activity.isNetworkAvailable = false
    }

    override fun onUnavailable() {
        super.onUnavailable()
        activity.isNetworkAvailable = false
    }
}
