package app.journey2;

import android.view.View;

import androidx.lifecycle.IndexedInvoker;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import app.journey.model.SpeedType;

public final class SpeedOptionClickListener implements View.OnClickListener {
  public final SpeedType speedType;
  public final PreferencesFragment fragment;
  public final int speedValue;
  public final MaterialButton button;
  public final View view;
  public final IndexedInvoker onChanged;
  public final ArrayList buttons;

  public SpeedOptionClickListener(SpeedType speedType, PreferencesFragment fragment, int speedValue, MaterialButton button, View view, IndexedInvoker onChanged, ArrayList buttons) {
    this.speedType = speedType;
    this.fragment = fragment;
    this.speedValue = speedValue;
    this.button = button;
    this.view = view;
    this.onChanged = onChanged;
    this.buttons = buttons;
  }

  @Override
  public void onClick(View v) {
    // Cycling speed is stored in startHour and walking speed in endHour. Any other SpeedType
    // changes no value.
    SpeedType cycling = SpeedType.CYCLING_SPEED;
    if (speedType == cycling) {
      Integer speed = fragment.getPreferencesViewModel().startHour;
      // A null stored value counts as a change. Clicking the value already stored neither restyles
      // nor calls onChanged.
      if (speed == null || speed.intValue() != speedValue) {
        fragment.getPreferencesViewModel().startHour = speedValue;
        fragment.styleSpeedButton(button, view);
        onChanged.invoke();
      }
    } else if (speedType == SpeedType.WALKING_SPEED) {
      Integer speed2 = fragment.getPreferencesViewModel().endHour;
      if (speed2 == null || speed2.intValue() != speedValue) {
        fragment.getPreferencesViewModel().endHour = speedValue;
        fragment.styleSpeedButton(button, view);
        onChanged.invoke();
      }
    }

    // Runs on every click, even when nothing changed, for every button in the list.
    for (MaterialButton button2 : (ArrayList<MaterialButton>) buttons) {
      PreferencesFragment.applyBlackColors(button2);
    }
  }
}
