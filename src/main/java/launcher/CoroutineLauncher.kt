package launcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches a coroutine from Java; [flags] is kept as its callers give it. */
object CoroutineLauncher {
    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit, flags: Int): Job = scope.launch(block = block)
}
