package app.search

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** The views of landador_bookmark_fragment_favorite_auto_completion that the screen uses. */
class LandadorBookmarkFragmentFavoriteAutoCompletionBinding(
    val rootView: ConstraintLayout,
    val nameField: ClearableEditText,
    val addressField: ClearableEditText,
    val applyButton: FloatingActionButton,
    val backButton: ImageButton,
    val addressTypeIcon: ImageView,
    val suggestionsList: RecyclerView,
    val emptyStateText: TextView,
    val nameLabel: TextView,
    val screenTitle: TextView
)
