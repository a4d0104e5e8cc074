/*
 * Click handler for one speed option button. It writes the tapped value into the preferences view
 * model for the cycling or walking group, restyles the tapped button and calls onChanged. It then
 * recolors every button in the list it was given.
 */
package app.journey2;

import android.view.View;


import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import app.journey.model.PreferenceOptionGroup;

import kotlin.jvm.functions.Function0;

public final class SpeedOptionClickListener implements View.OnClickListener {
  public final PreferenceOptionGroup speedType;
  public final PreferencesFragment fragment;
  public final int speedValue;
  public final MaterialButton button;
  public final View view;
  public final Function0<?> onChanged;
  public final ArrayList buttons;

  public SpeedOptionClickListener(PreferenceOptionGroup speedType, PreferencesFragment fragment, int speedValue, MaterialButton button, View view, Function0<?> onChanged, ArrayList buttons) {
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
    // Cycling speed is stored in startHour and walking speed in endHour. Any other group
    // changes no value.
    PreferenceOptionGroup cycling = PreferenceOptionGroup.CYCLING;
    if (speedType == cycling) {
      Integer speed = fragment.getPreferencesViewModel().startHour;
      // A null or different stored value triggers the update. Tapping the speed already stored,
      // for example 15 when startHour is 15, skips the write, the restyle and onChanged.
      if (speed == null || speed.intValue() != speedValue) {
        fragment.getPreferencesViewModel().startHour = speedValue;
        fragment.styleSpeedButton(button, view);
        onChanged.invoke();
      }
    } else if (speedType == PreferenceOptionGroup.WALKING) {
      Integer speed2 = fragment.getPreferencesViewModel().endHour;
      if (speed2 == null || speed2.intValue() != speedValue) {
        fragment.getPreferencesViewModel().endHour = speedValue;
        fragment.styleSpeedButton(button, view);
        onChanged.invoke();
      }
    }

    // Runs on every click, even when nothing changed; the unchecked cast means an element that is
    // not a MaterialButton throws ClassCastException here.
    for (MaterialButton button2 : (ArrayList<MaterialButton>) buttons) {
      PreferencesFragment.applyBlackColors(button2);
    }
  }
}
