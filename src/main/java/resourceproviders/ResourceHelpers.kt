package resourceproviders

import android.content.Context
import resources.ResourceHelper

object ResourceHelpers {
    /** The resource helper of [context]. */
    fun from(context: Context) = ResourceHelper(context)
}
