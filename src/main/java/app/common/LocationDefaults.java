package app.common;

import android.os.Handler;
import android.os.Looper;


import com.google.android.gms.location.LocationRequest;

public abstract class LocationDefaults
{
	public static final void runDelayed(int delay, functions.Supplier job)
	{
		// The posted work runs on the main thread after delay milliseconds, whichever thread calls
		// this.
		var handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(job::invoke, (long) delay);
	}

	/**
	 * Static default instance of {@code LocationRequest}.
	 * 
	 * <p>
	 * Initializes and sets default parameters for location requests:
	 * <ul>
	 * <li>Interval: 10000 ms</li>
	 * <li>Priority: PRIORITY_BALANCED_POWER_ACCURACY</li>
	 * <li>Minimum update distance: 5</li>
	 * </ul>
	 */
	public static final LocationRequest locationRequest;
	static
	{
		// Built once when the class loads. 10000L is a 10 second interval shared by every caller.
		LocationRequest.Builder builder = new LocationRequest.Builder(10000L);
		builder.setPriority(102);
		builder.setMinUpdateDistanceMeters(5F);
		locationRequest = builder.build();
	}
}
