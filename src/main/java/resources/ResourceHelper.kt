package resources

import android.content.Context

/** The resources of the screen that holds it (the lines screen keeps one). */
class ResourceHelper(val context: Context)
