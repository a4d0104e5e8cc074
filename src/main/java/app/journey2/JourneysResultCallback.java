package app.journey2;

import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment;

import app.util.JourneyUtils;

// Kind 0: activity result, acted on when its result code is -1
// Other kinds: Boolean result
public final class JourneysResultCallback implements e.b_2 {
  public final int kind;
  public final JourneysFragment fragment;

  public JourneysResultCallback(JourneysFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public void c(Object value) {
    switch (kind) {
      case 0:
        e.a_2 result = (e.a_2) value;
        // -1 equals Android's Activity.RESULT_OK. Any other result code does nothing.
        if (result.e == -1) {
          fragment.requestLocationUpdates();
          fragment.onMyPositionClick2();
        }
        break;
      default:
        Boolean granted = (Boolean) value;
        // When permission is not granted, nothing happens.
        if (granted) {
          JourneysFragment fragmentObj = fragment;
          if (JourneyUtils.isLocationProviderEnabled(fragmentObj.isInitialized())) {
            fragmentObj.requestLocationUpdates();
            fragmentObj.onMyPositionClick2();
          } else {
            // With the provider off, starts a settings check through multiplePermissionsLauncher,
            // with JourneysFragmentAction kind 1 as its callback, instead of requesting updates.
            JourneyUtils.checkLocationSettings(
                fragmentObj.isInitialized(),
                fragmentObj.multiplePermissionsLauncher,
                new JourneysFragmentAction(fragmentObj, 1)
            );
          }
        }
        break;
    }
  }
}
