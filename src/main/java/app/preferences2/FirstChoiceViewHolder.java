/*
 * Autocomplete row holder that adds nothing beyond passing its AlertSettings binding up.
 */
package app.preferences2;

import app.alert.AlertSettings;

public final class FirstChoiceViewHolder extends AutocompleteViewHolder {

    public FirstChoiceViewHolder(AlertSettings binding) {
        super(binding);
    }
}
