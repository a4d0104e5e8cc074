/*
 * Holds an image button and one material button from a constraint-layout screen, built directly
 * from views the caller supplies, without any lookup. Both fields are marked non-null.
 */
package bindings;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class TwoButtonBinding {
    @NonNull
    public final AppCompatImageButton imageButton;

    @NonNull
    public final MaterialButton actionButton;

    public TwoButtonBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton imageButton, @NonNull MaterialButton actionButton) {
        this.imageButton = imageButton;
        this.actionButton = actionButton;
    }
}
