/*
 * Builds a preference store once per holder and offers a blocking update. The constructor makes a
 * delegate from the name, a corruption handler, a migrations producer and an IO scope. It then
 * creates the store under the delegate's lock, but only when the delegate has none yet. updateData
 * runs a background task through runBlocking.
 */
package app.datastore

import android.content.Context
import callbacks.FileLocator
import delegates.StoreDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import prefs.PreferenceCodec
import prefs.PreferenceStore
import prefs.StoreFileProvider
import storage.CoordinatorFactory
import storage.DirectionsLoader
import storage.Store
import storage.StoreConfig

class DataStoreHolder(context: Context, val name: String) {
    val threadLocal = ThreadLocal<Any?>()

    val dataStore: Store

    init {
        val corruptionHandler = androidx.lifecycle.b_2(HolderCallback(this, 0), 11)
        val produceMigrations = HolderCallback(this, 1)
        // SupervisorJob keeps a failing child coroutine from cancelling the scope's other work.
        val dsScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val delegate = StoreDelegate(name, corruptionHandler, produceMigrations, dsScope)
        // The store instance is created once, under the delegate's lock
        dataStore = delegate.instance ?: synchronized(delegate.lock) {
            // Checked again inside the lock because another thread may have set the instance after
            // the unlocked read.
            if (delegate.instance == null) {
                val applicationContext = context.applicationContext
                // The producer's result must be a List, or this cast throws.
                val migrations = produceMigrations.invoke(applicationContext) as List<*>
                val fileLocator = FileLocator(3, applicationContext, delegate)
                val config = StoreConfig(
                    PreferenceCodec.INSTANCE,
                    CoordinatorFactory.instance,
                    StoreFileProvider(0, fileLocator)
                )
                val initTasks = listOf(BackgroundTask(migrations, null, 4))
                val loader = DirectionsLoader(config, initTasks, corruptionHandler, dsScope)
                delegate.instance = PreferenceStore(PreferenceStore(loader))
            }
            delegate.instance!!
        }
    }

    fun updateData(transform: (Any?) -> Any?) {
        // Blocks the calling thread until the task finishes.
        runBlocking(block = BackgroundTask(this, transform, null, 0))
    }
}
