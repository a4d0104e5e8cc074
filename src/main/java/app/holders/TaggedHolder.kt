package app.holders

import android.view.View

/**
 * The views a sheet keeps of its layout (app.aroundme.map.FavoriteJourneyBottomSheet): its root,
 * a first and a second view, and the tag its caller gives.
 */
class TaggedHolder(val root: View, val first: View, val second: View, val tag: Int)
