/*
 * Holds the card root and three text views of one inflated row, built in one step by inflate from
 * a single layout and read through public final fields.
 */
package ui.alert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valratix.mobi.R;

/** Views of a favorite journey row (landador_bookmark_holder_favorite_journey), as its holder binds them. */
public final class AlertSettings {
  public final MaterialCardView root;
  public final TextView textViewFrom;
  public final TextView textViewTo;
  public final TextView textViewSections;

  public AlertSettings(MaterialCardView root, TextView textViewFrom, TextView textViewTo, TextView textViewSections) {
    this.root = root;
    this.textViewFrom = textViewFrom;
    this.textViewTo = textViewTo;
    this.textViewSections = textViewSections;
  }

  /**
   * The layout is inflated without attaching it to parent, so the caller adds the root itself. The
   * root must be a MaterialCardView or the cast throws. Each text view is found by ID below the
   * root and passed on unchecked, so a field is null when its ID is absent from the layout.
   */
  public static AlertSettings inflate(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(R.layout.landador_bookmark_holder_favorite_journey, parent, false);
    return new AlertSettings((MaterialCardView) root,
        ViewBindings.findChildViewById(root, R.id.text_view_holder_favorite_journey_from),
        ViewBindings.findChildViewById(root, R.id.text_view_holder_favorite_journey_to),
        ViewBindings.findChildViewById(root, R.id.text_view_holder_favorite_journey_sections));
  }
}
