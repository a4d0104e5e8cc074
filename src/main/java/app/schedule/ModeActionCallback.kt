package app.schedule

import functions.BiCallback

internal class ModeActionCallback(
    private val owner: PagerLinesAdapter,
    private val action: Int
) : BiCallback {
    /**
     * p1 must be an Int and p2 a String. Only action 1 passes back its callback's result, which
     * pagination mode 0 reads as a Boolean. Actions 0 and any other value return Unit.
     * The adapter holds the next page's callback as onFavoriteClick and the has-next-page check as
     * isLoading.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.action) {
            0 -> {
                this.owner.onFavoriteClick.invoke(p1 as Int, p2 as String)
            }

            1 -> {
                return this.owner.isLoading.invoke(p1 as Int, p2 as String)
            }

            else -> {
                this.owner.onRetryClick.invoke(p1 as Int, p2 as String)
            }
        }

        return Unit
    }
}
