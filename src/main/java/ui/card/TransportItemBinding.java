/*
 * Holds the views of one inflated row: a card root, line and name texts, a disruption icon, two
 * next-departure texts and a shimmer container. inflate builds it in one step from a single
 * layout, and callers read the views through public final fields.
 */
package ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.valratix.mobi.R;

/** Views of a favorite station row (landador_bookmark_holder_favorite_station), as its holder binds them. */
public final class TransportItemBinding {
  public final MaterialCardView root;
  public final TextView textViewLine;
  public final TextView textViewName;
  public final ImageView imageViewDisruption;
  public final TextView textViewNextDepartures;
  public final TextView textViewNextDeparturesUnavailable;
  /**
   * ShimmerFrameLayout comes from the shimmer library and animates a moving sheen over its
   * children while content is loading.
   */
  public final ShimmerFrameLayout shimmerFrameLayoutNextDepartures;

  public TransportItemBinding(MaterialCardView root, TextView textViewLine, TextView textViewName,
      ImageView imageViewDisruption, TextView textViewNextDepartures, TextView textViewNextDeparturesUnavailable,
      ShimmerFrameLayout shimmerFrameLayoutNextDepartures) {
    this.root = root;
    this.textViewLine = textViewLine;
    this.textViewName = textViewName;
    this.imageViewDisruption = imageViewDisruption;
    this.textViewNextDepartures = textViewNextDepartures;
    this.textViewNextDeparturesUnavailable = textViewNextDeparturesUnavailable;
    this.shimmerFrameLayoutNextDepartures = shimmerFrameLayoutNextDepartures;
  }

  /**
   * The layout is inflated without attaching it to parent, so the caller adds the root itself. The
   * root must be a MaterialCardView or the cast throws ClassCastException. The six children are
   * each found by ID below the root and passed on unchecked, so a field is null when its ID is
   * absent from the layout.
   */
  public static TransportItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(R.layout.landador_bookmark_holder_favorite_station, parent, false);
    return new TransportItemBinding((MaterialCardView) root,
        ViewBindings.findChildViewById(root, R.id.text_view_holder_favorite_station_line),
        ViewBindings.findChildViewById(root, R.id.text_view_holder_favorite_station_name),
        ViewBindings.findChildViewById(root, R.id.image_view_holder_favorite_station_disruption),
        ViewBindings.findChildViewById(root, R.id.text_view_holder_favorite_station_next_departures),
        ViewBindings.findChildViewById(root, R.id.text_view_holder_favorite_station_next_departures_unavailable),
        ViewBindings.findChildViewById(root, R.id.shimmer_frame_layout_holder_favorite_station));
  }
}
