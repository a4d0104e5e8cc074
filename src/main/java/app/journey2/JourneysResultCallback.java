/*
 * Handles one Activity Result API callback for the journeys screen, with kind choosing how the
 * value is cast and handled. When a branch succeeds, it starts location updates on the fragment
 * and then runs its my-position action.
 */
package app.journey2;

import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.util.JourneyUtils;
import kotlin.Unit;

// Kind 0: activity result, acted on when its result code is -1
// Other kinds: Boolean result
public final class JourneysResultCallback<T> implements ActivityResultCallback<T> {
  public final int kind;
  public final JourneysFragment fragment;

  public JourneysResultCallback(JourneysFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public void onActivityResult(T value) {
    switch (kind) {
      case 0:
        ActivityResult result = (ActivityResult) value;
        // -1 is Activity.RESULT_OK; any other code, such as a cancel, does nothing.
        if (result.getResultCode() == -1) {
          fragment.requestLocationUpdates();
          fragment.onMyPositionClick();
        }
        break;
      default:
        Boolean granted = (Boolean) value;
        // The Boolean is unboxed here, so a null value throws NullPointerException; false does
        // nothing.
        if (granted) {
          JourneysFragment fragmentObj = fragment;
          if (JourneyUtils.isLocationProviderEnabled(fragmentObj.requireContext())) {
            fragmentObj.requestLocationUpdates();
            fragmentObj.onMyPositionClick();
          } else {
            // When the location provider is off, the settings check starts with the fragment's
            // launcher, and its callback runs JourneysFragmentAction of kind 1.
            JourneyUtils.checkLocationSettings(
                fragmentObj.requireContext(),
                fragmentObj.getLocationSettingsLauncher(),
                () -> {
                  new JourneysFragmentAction(fragmentObj, 1).invoke();
                  return Unit.INSTANCE;
                }
            );
          }
        }
        break;
    }
  }
}
