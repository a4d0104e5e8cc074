/*
 * Supplies Firebase component factories that fetch a qualified Executor from the
 * ComponentContainer and wrap it as a coroutine dispatcher. The four companion instances differ
 * only in kind, which picks the qualifier: 0 is Background, 1 is Lightweight, 2 is Blocking and
 * any other value is UiThread.
 */
package app.executor

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorProvider(private val kind: Int) : ComponentFactory<CoroutineDispatcher> {
    companion object {
        val defaultExecutor = ExecutorProvider(0)
        val ioExecutor = ExecutorProvider(1)
        val blockingExecutor = ExecutorProvider(2)
        val uiExecutor = ExecutorProvider(3)
    }

    override fun create(container: ComponentContainer): CoroutineDispatcher {
        val dependency = when (kind) {
            0 -> Qualified(Background::class.java, Executor::class.java)
            1 -> Qualified(Lightweight::class.java, Executor::class.java)
            2 -> Qualified(Blocking::class.java, Executor::class.java)
            else -> Qualified(UiThread::class.java, Executor::class.java)
        }
        // The container must provide an Executor under the chosen qualifier, and the resulting
        // dispatcher schedules coroutines on that executor.
        val executor = container.get(dependency) as Executor
        return executor.asCoroutineDispatcher()
    }
}
