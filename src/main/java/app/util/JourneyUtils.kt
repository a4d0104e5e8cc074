package app.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng

/**
 * Connectivity, location permission and location settings checks used before a search or a
 * "my position" request, and the argument count check of the object-method helper.
 */
object JourneyUtils {

    @JvmStatic
    fun hasActiveInternetConnection(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Whether the device's location services are on. */
    @JvmStatic
    fun isLocationProviderEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    @JvmStatic
    fun hasFineLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    /** Whether a position can be asked for: permission granted and location services on. */
    @JvmStatic
    fun isLocationAvailable(context: Context): Boolean =
        hasFineLocationPermission(context) && isLocationProviderEnabled(context)

    /**
     * Asks the settings client whether location can be used; [onEnabled] runs when it can, and when
     * the user can turn it on, the system dialog is started through [launcher].
     */
    @JvmStatic
    fun checkLocationSettings(
        context: Context,
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        onEnabled: () -> Unit,
    ) {
        val request = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10_000L).build())
            .build()
        LocationServices.getSettingsClient(context).checkLocationSettings(request)
            .addOnSuccessListener { onEnabled() }
            .addOnFailureListener { error ->
                if (error is ResolvableApiException) {
                    launcher.launch(IntentSenderRequest.Builder(error.resolution).build())
                }
            }
    }

    /** Opens this app's page of the system settings. */
    @JvmStatic
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Distance in metres between two points. */
    @JvmStatic
    fun distanceBetween(from: LatLng, to: LatLng): Double {
        val result = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
        return result[0].toDouble()
    }

    /** Throws unless [args] holds exactly [count] values; [name] is the called function's. */
    @JvmStatic
    fun checkExactParamCount(count: Int, name: String, args: List<*>) {
        require(args.size == count) { "$name takes $count argument(s), got ${args.size}" }
    }
}
