/*
 * Holds the views of an account screen, with sign-out and delete-account buttons and a list, as
 * public fields that another class assigns after inflation. It keeps no other state.
 */
package app.map.marker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding of layout fragment_qualanix_authenticated; AuthenticatedFragment looks the views up and
 * sets them.
 */
public final class ActivityBinding implements ViewBinding {
    public FrameLayout root;
    public ConstraintLayout contentLayout;
    public FrameLayout deleteAccountLayout;
    public ImageButton closeButton;
    public MaterialButton deleteAccountButton;
    public MaterialButton cancelDeleteButton;
    public MaterialButton confirmDeleteButton;
    public MaterialButton logoutButton;
    public RecyclerView recyclerView;
    public TextView nameText;

    /**
     * Returns whatever was last assigned to root, so a caller that asks before that assignment
     * gets null.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
