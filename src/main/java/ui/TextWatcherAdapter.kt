package ui

import android.text.Editable
import android.text.TextWatcher

/** A text watcher that hands the text to [afterTextChanged] after each change. */
class TextWatcherAdapter(private val afterTextChanged: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) = afterTextChanged(s?.toString().orEmpty())
}
