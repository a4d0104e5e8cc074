package app.journey2

import kotlin.jvm.internal.Lambda

class ProviderLambda(
    val owner: MapNavigationFragment,
    val kind: Int
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kinds 2 and 0 read j(); every other kind reads h().
        2, 0 -> owner.V().j()
        else -> owner.V().h()
    }
}
