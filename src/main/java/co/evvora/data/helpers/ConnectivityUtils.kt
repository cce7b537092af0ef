/*
 * True only when the connectivity service and an active network exist and that network reports
 * connected.
 */
package co.evvora.data.helpers

import android.content.Context
import android.net.ConnectivityManager

fun Context.isConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE)
    return (cm as ConnectivityManager?)?.activeNetworkInfo?.isConnected == true
}
