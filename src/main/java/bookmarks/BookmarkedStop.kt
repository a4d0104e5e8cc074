package bookmarks

import android.graphics.drawable.Drawable

/** The icon of a free-floating type, and whether it is the default one for want of a configured icon. */
data class BookmarkedStop(val iconDrawable: Drawable?, val isDefault: Boolean)
