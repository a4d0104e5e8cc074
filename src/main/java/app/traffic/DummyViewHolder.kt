package app.traffic

import android.view.View
import list.BaseViewHolder

/** Holds a placeholder row shown while a list loads: it binds nothing. */
class DummyViewHolder(view: View, itemType: Int) : BaseViewHolder(view, itemType)
