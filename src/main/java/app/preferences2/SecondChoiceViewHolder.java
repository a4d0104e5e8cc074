package app.preferences2;

import app.alert.AlertSettings;

/**
 * Adds no behaviour of its own; it is a distinct type over the same AlertSettings binding.
 */
public final class SecondChoiceViewHolder extends AutocompleteViewHolder {

    public SecondChoiceViewHolder(AlertSettings binding) {
        super(binding);
    }
}
