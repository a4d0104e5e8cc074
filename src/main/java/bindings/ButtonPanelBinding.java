/*
 * Holds direct references to a constraint-layout root, one image button and four material buttons,
 * so callers can reach them without repeated view lookups. It does no lookup or validation itself.
 * Whoever builds it must supply views already found in the inflated layout.
 */
package bindings;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ButtonPanelBinding {
    @NonNull
    public final AppCompatImageButton imageButton;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton firstButton;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final MaterialButton thirdButton;

    @NonNull
    public final MaterialButton fourthButton;

    /**
     * Each argument maps to the field of the same name, and all six are marked non-null.
     */
    public ButtonPanelBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton imageButton, @NonNull MaterialButton firstButton,
            @NonNull MaterialButton secondButton, @NonNull MaterialButton thirdButton,
            @NonNull MaterialButton fourthButton) {
        this.rootLayout = rootView;
        this.imageButton = imageButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }
}
