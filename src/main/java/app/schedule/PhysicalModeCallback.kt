package app.schedule

import functions.BiCallback

internal class PhysicalModeCallback(
    private val owner: PagerLinesAdapter,
    private val lineId: Int
) : BiCallback {
    /**
     * Forwards the chosen physical mode to the adapter's onCategoryClick (the page's screen knows
     * the page; it loads the mode's lines when none are cached). The first argument must be a String,
     * or the cast throws. Always returns Unit.
     */
    override fun invoke(physicalModeId: Any?, isExpanded: Any?): Any? {
        this.owner.onCategoryClick.invoke(
            physicalModeId as String
        )
        return Unit
    }
}
