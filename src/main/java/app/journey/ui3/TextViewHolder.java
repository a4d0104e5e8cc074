/*
 * List view holder around the TextView taken from a TaggedHolder binding. It is created with view
 * type 1 and keeps the binding.
 */
package app.journey.ui3;

import android.widget.TextView;

import app.holders.TaggedHolder;

public final class TextViewHolder extends ViewHolder {
  public final TaggedHolder binding;

  public TextViewHolder(TaggedHolder binding) {
    super((TextView) binding.getFirst(), 1);
    this.binding = binding;
  }
}
