/*
 * Kotlin extensions for fragment navigation and an NFC check.
 */
package com.garlato.landador.ui.bookticket.core

import android.app.Application
import android.content.Context
import android.nfc.NfcManager
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Replaces the content of the view's parent container, so view must have a ViewGroup parent with
 * an id; the tag names both the fragment and the back-stack entry.
 */
internal fun FragmentManager.navigateTo(view: View, fragment: Fragment, tag: String): Int {
    val transaction = beginTransaction()
    (view.parent as ViewGroup).let { parent ->
        transaction.replace(parent.id, fragment, tag)
    }
    transaction.addToBackStack(tag)
    return transaction.commit()
}

internal fun FragmentManager.clearBackStack(tag: String? = null) {
    if (tag != null) {
        popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    } else {
        // With no tag, pops up to and including the first entry, which empties the stack; at least
        // one entry must exist.
        popBackStack(getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}


/**
 * Returns false when there is no NFC service or adapter.
 */
internal fun Application.isNfcEnabled() = (getSystemService(Context.NFC_SERVICE) as NfcManager?)?.defaultAdapter?.isEnabled == true
