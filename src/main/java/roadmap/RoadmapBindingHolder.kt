package roadmap

import android.widget.LinearLayout

/** The view of a roadmap row that its holders bind: its root, a LinearLayout. */
class RoadmapBindingHolder(@JvmField val root: LinearLayout)
