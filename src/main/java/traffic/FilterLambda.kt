package traffic

import kotlin.jvm.internal.Lambda

class FilterLambda(
    val owner: NetworkFiltersFragment,
    val branch: Int,
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any =
        when (branch) {
            // Branch 0 calls j() on owner.V(); every other branch calls h().
            0 -> owner.V().j()
            else -> owner.V().h()
        }
}
