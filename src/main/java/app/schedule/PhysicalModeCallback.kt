package app.schedule

import functions.BiCallback

internal class PhysicalModeCallback(
    private val owner: PagerLinesAdapter,
    private val lineId: Int
) : BiCallback {
    /**
     * Forwards to loadingState with the fixed lineId. The first argument must be a String and the
     * second a Boolean, or the casts throw. Always returns Unit.
     */
    override fun invoke(physicalModeId: Any?, isExpanded: Any?): Any? {
        this.owner.loadingState.invoke(
            this.lineId,
            physicalModeId as String,
            isExpanded as Boolean
        )
        return Unit
    }
}
