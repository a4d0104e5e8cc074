/*
 * Builds the date-time dialog's view binding. The constructor is private, so inflate is the only
 * way in. inflate inflates the layout without attaching it, optionally adds it to parent, and then
 * hands the view to the constructor. The constructor casts the view to ConstraintLayout and finds
 * the fourteen child views by id once, so callers read fields instead of searching the tree again.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.valratix.mobi.R;

/**
 * Binding of layout landador_journey_date_time_dialog_fragment, used by DateTimeDialogFragment.
 */
public final class LandadorJourneyDateTimeDialogFragmentBinding implements ViewBinding {
    /**
     * The inflated view itself; a layout whose root is not a ConstraintLayout makes the
     * constructor throw ClassCastException.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final View viewDateTimeDialogHeaderBackground;
    @NonNull public final View viewDateTimeDialogDepartureArrivalBackground;
    @NonNull public final View viewDateTimeDialogSelected;
    @NonNull public final TextView textViewDateTimeDialogDeparture;
    @NonNull public final TextView textViewDateTimeDialogArrival;
    /**
     * The calendar container, its date picker and the button that switches to the time; the time
     * container below mirrors this trio.
     */
    @NonNull public final LinearLayout linearLayoutDateTimeDialogCalendar;
    @NonNull public final DatePicker datePickerDateTimeDialog;
    @NonNull public final MaterialButton materialButtonDateTimeDialogSwitchToTime;
    @NonNull public final LinearLayout linearLayoutDateTimeDialogTime;
    @NonNull public final TimePicker timePickerDateTimeDialog;
    @NonNull public final MaterialButton materialButtonDateTimeDialogSwitchToCalendar;
    @NonNull public final Button buttonDateTimeDialogNow;
    @NonNull public final Button buttonDateTimeDialogCancel;
    @NonNull public final Button buttonDateTimeDialogOk;

    /**
     * Each id is looked up under the inflated root, so views of other layouts are never picked up;
     * an id the layout lacks leaves its field null.
     */
    private LandadorJourneyDateTimeDialogFragmentBinding(@NonNull View view) {
        root = (ConstraintLayout) view;
        viewDateTimeDialogHeaderBackground = view.findViewById(R.id.view_date_time_dialog_header_background);
        viewDateTimeDialogDepartureArrivalBackground = view.findViewById(R.id.view_date_time_dialog_departure_arrival_background);
        viewDateTimeDialogSelected = view.findViewById(R.id.view_date_time_dialog_selected);
        textViewDateTimeDialogDeparture = view.findViewById(R.id.text_view_date_time_dialog_departure);
        textViewDateTimeDialogArrival = view.findViewById(R.id.text_view_date_time_dialog_arrival);
        linearLayoutDateTimeDialogCalendar = view.findViewById(R.id.linear_layout_date_time_dialog_calendar);
        datePickerDateTimeDialog = view.findViewById(R.id.date_picker_date_time_dialog);
        materialButtonDateTimeDialogSwitchToTime = view.findViewById(R.id.material_button_date_time_dialog_switch_to_time);
        linearLayoutDateTimeDialogTime = view.findViewById(R.id.linear_layout_date_time_dialog_time);
        timePickerDateTimeDialog = view.findViewById(R.id.time_picker_date_time_dialog);
        materialButtonDateTimeDialogSwitchToCalendar = view.findViewById(R.id.material_button_date_time_dialog_switch_to_calendar);
        buttonDateTimeDialogNow = view.findViewById(R.id.button_date_time_dialog_now);
        buttonDateTimeDialogCancel = view.findViewById(R.id.button_date_time_dialog_cancel);
        buttonDateTimeDialogOk = view.findViewById(R.id.button_date_time_dialog_ok);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LandadorJourneyDateTimeDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false still sizes the root by parent's layout params,
        // and returns the inflated view rather than parent, so the constructor's cast sees the
        // dialog's own root.
        View view = inflater.inflate(R.layout.landador_journey_date_time_dialog_fragment, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        // The view is attached before the lookups, which only search under the view itself and so
        // are unaffected.
        return new LandadorJourneyDateTimeDialogFragmentBinding(view);
    }
}
