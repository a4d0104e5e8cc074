package app.account.auth

import app.chart.ProgressDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the fragment task on the IO dispatcher, then the dialog task on the main thread.
suspend fun AuthenticatedFragment.accountLoadCoroutine(dialog: ProgressDialog, index: Int) {
    // Index 0 pairs fragment task 0 with dialog task 1; every other index, negative included,
    // pairs task 1 with dialog task 2.
    when (index) {
        0 -> {
            withContext(Dispatchers.IO, FragmentIoTask(this, 0))
            withContext(Dispatchers.Main, DialogMainTask(dialog, 1))
        }
        else -> {
            withContext(Dispatchers.IO, FragmentIoTask(this, 1))
            withContext(Dispatchers.Main, DialogMainTask(dialog, 2))
        }
    }
}
