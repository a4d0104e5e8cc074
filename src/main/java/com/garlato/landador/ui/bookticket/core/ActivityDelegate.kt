package com.garlato.landador.ui.bookticket.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.nfc.NfcAdapter
import androidx.appcompat.app.AppCompatActivity
import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.interactor.BindBookService
import com.garlato.landador.sdk.data.partners.business.book.interactor.UnbindBookService
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseFragment

/**
 * The booking screens' link to the activity that shows them: its host callbacks, back presses,
 * the book service binding and the NFC and package-install receivers.
 */
class ActivityDelegate(private val activityReference: java.lang.ref.WeakReference<AppCompatActivity>) : ProcessListener {

    private val activity: AppCompatActivity? get() = activityReference.get()
    private val host: ProcessListener? get() = activity as? ProcessListener
    private var nfcReceiver: BroadcastReceiver? = null
    private var packageReceiver: BroadcastReceiver? = null

    override fun handleTicketsLoading() { host?.handleTicketsLoading() }

    override fun handleAccountLogin() { host?.handleAccountLogin() }

    override fun handleAccountCreate() { host?.handleAccountCreate() }

    override fun handleBookShopOpen() { host?.handleBookShopOpen() }

    override fun handleBookShopDismiss() { host?.handleBookShopDismiss() }

    /** True when the booking screen on top handled the press. */
    fun onBackPressed(): Boolean = activity?.supportFragmentManager?.fragments
        ?.lastOrNull { it is BookTicketBaseFragment && it.isVisible }
        ?.let { (it as BookTicketBaseFragment).onBackPressed() } ?: false

    fun finishActivity() { activity?.finish() }

    fun bookServiceIsBound(): Boolean = Partners.getInstance().bookServiceIsBound()

    /** Binds the book service; the result goes to the bindable screens shown. */
    fun bindBookService() {
        val activity = activity ?: return
        Partners.getInstance().bindBookService(BindBookService.Params(activity).apply {
            attach(object : Callback<Boolean> {
                override fun onResult(result: Result<Boolean>) {
                    val bound = !result.hasFailed() && result.get()
                    activity.supportFragmentManager.fragments.filterIsInstance<BindableFragment>()
                        .forEach { it.handleBindResult(bound) }
                }
            })
        })
    }

    /** Only the card manager's configuration ("qualanix") has a book service. */
    fun unbindBookService() {
        val activity = activity ?: return
        if (BookTicketUI.instance.configurationType == "qualanix" && bookServiceIsBound()) Partners.getInstance().unbindBookService(UnbindBookService.Params(activity))
    }

    fun isNfcBroadcastReceiverRegistered() = nfcReceiver != null

    /** When NFC is switched on again, the book service is bound again. */
    fun registerNfcBroadcastReceiver() {
        nfcReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF) == NfcAdapter.STATE_ON) bindBookService()
            }
        }.also { activity?.registerReceiver(it, IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) }
    }

    fun unregisterNfcBroadcastReceiver() {
        nfcReceiver?.let { activity?.unregisterReceiver(it) }
        nfcReceiver = null
    }

    /** An install of the NFC agent from the store is remembered, so the SIM install resumes. */
    fun startListeningForPackageAdded() {
        stopListeningForPackageAdded()
        packageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (Partners.getInstance().isNfcAgentInstalled()) PreferencesManager.fromPlayStore = true
            }
        }.also {
            activity?.registerReceiver(it, IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") })
        }
    }

    fun stopListeningForPackageAdded() {
        packageReceiver?.let { activity?.unregisterReceiver(it) }
        packageReceiver = null
    }

    fun openPlayStore() {
        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melrodex.nfcagent")))
    }
}
