package app.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/** Hands each non-null value of [liveData] to [observer] while the fragment's view lives. */
fun <T> Fragment.observeNonNull(liveData: LiveData<T>, observer: (T) -> Unit) =
    liveData.observe(viewLifecycleOwner) { value -> value?.let(observer) }
