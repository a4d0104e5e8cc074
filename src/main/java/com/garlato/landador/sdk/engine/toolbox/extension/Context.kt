/*
 * Context helpers: network state from the connectivity service, and whether a file exists in the
 * app's private files directory.
 */
package com.garlato.landador.sdk.engine.toolbox.extension

import android.content.Context
import android.net.ConnectivityManager

/**
 * False when the service is missing, when no network is active, or when that network isn't
 * connected; the == true check turns a null anywhere in the chain into false.
 */
@Suppress("DEPRECATION")
fun Context.hasNetworkConnectivity(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true

fun Context.hasNoNetworkConnectivity(): Boolean = !hasNetworkConnectivity()

/**
 * getFileStreamPath resolves the name under the same directory that openFileOutput writes to.
 */
fun Context.doesFileExists(filename: String): Boolean = getFileStreamPath(filename).exists()
