package aroundme

import aroundme.config.ActionHandler

/**
 * Entry object of the around-me module; the main activity receives its analytics events.
 */
class PageState private constructor() {
    var analyticsListener: ActionHandler? = null

    companion object {
        private val state = PageState()

        @JvmStatic
        fun getInstance(): PageState = state
    }
}
