/*
 * Shows an account barcode in a child BarcodeFragment and keeps it current. The presenter's
 * executor runs the generator setup as a job, and each time a job completes, the presenter's
 * payload is pushed into the child. While the fragment is resumed, a repeating task also pushes
 * the payload. Token-updated, logout, blocked and session-expired events each rerun the setup.
 * Event subscriptions and the job listener are attached in onViewCreated and released in
 * onDestroyView, so they last only as long as the view.
 */
package com.belsavik.justride.sdk.ui.features.abt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belsavik.justride.sdk.AndroidJustRideSdk
import com.belsavik.justride.sdk.R
import com.belsavik.justride.sdk.jobs.Job
import com.belsavik.justride.sdk.jobs.JobResult
import com.belsavik.justride.sdk.jobs.OnJobExecutedListener
import com.belsavik.justride.sdk.platform.events.BarcodeTokenUpdatedEvent
import com.belsavik.justride.sdk.platform.events.BlockedEvent
import com.belsavik.justride.sdk.platform.events.LogoutEvent
import com.belsavik.justride.sdk.platform.events.SessionExpiredEvent
import com.belsavik.justride.sdk.platform.events.Subscription
import com.belsavik.justride.sdk.platform.jobs.CallBackOn
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment
import com.belsavik.justride.sdk.ui.features.barcode.BarcodeFragment
import com.belsavik.justride.sdk.ui.features.universalticket.components.RepeatTaskExecutor

class BarcodeTokenFragment : BaseFragment() {

    private lateinit var presenter: BarcodeTokenPresenter

    /**
     * Handed updateBarcode and 2000L; it is started in onResume and stopped in onPause, so the
     * refresh runs only while the fragment is in the foreground.
     */
    private val barcodeRepeatTaskExecutor = RepeatTaskExecutor(Runnable {
        updateBarcode()
    }, 2000L)

    private lateinit var barcodeUpdateEventSubscription: Subscription
    private lateinit var logoutEventSubscription: Subscription
    private lateinit var blockedEventSubscription: Subscription
    private lateinit var sessionExpiredEventSubscription: Subscription

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built once per fragment instance, before any view exists, so the same presenter and its
        // stored generator are kept when the view is recreated.
        presenter = justrideSDK.uiElements.getPresenterFactory(BarcodeTokenPresenter.Factory::class.java).create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_barcode_token, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the child fragment manager restores the existing BarcodeFragment, so a
        // new one is added only when the container is empty, which avoids stacking a duplicate.
        if (barcodeFragment == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.barcodeFragmentContainer, BarcodeFragment.newInstance(justrideSDK))
                .commit()
        }

        // Runs the setup once up front so a barcode can appear without waiting for one of the
        // events below.
        updateBarcodeGenerator()

        barcodeUpdateEventSubscription = justrideSDK.notificationService.subscribe(BarcodeTokenUpdatedEvent::class.java) { updateBarcodeGenerator() }

        logoutEventSubscription = justrideSDK.notificationService.subscribe(LogoutEvent::class.java) { updateBarcodeGenerator() }
        blockedEventSubscription = justrideSDK.notificationService.subscribe(BlockedEvent::class.java) { updateBarcodeGenerator() }
        sessionExpiredEventSubscription = justrideSDK.notificationService.subscribe(SessionExpiredEvent::class.java) { updateBarcodeGenerator() }
    }

    override fun onResume() {
        super.onResume()

        barcodeRepeatTaskExecutor.startRunning()
    }

    override fun onPause() {
        super.onPause()

        barcodeRepeatTaskExecutor.stopRunning()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // These cancels depend on onViewCreated having assigned every lateinit subscription first.
        barcodeUpdateEventSubscription.cancel()
        logoutEventSubscription.cancel()
        blockedEventSubscription.cancel()
        sessionExpiredEventSubscription.cancel()

        // Detaches the listener so a setup job that finishes after the view is gone does not try
        // to refresh the barcode.
        presenter.jobExecutor.unregisterListener(setUpAccountBarcodeGeneratorListener)
    }

    private fun updateBarcode() {
        // Does nothing when no child is attached; a null payload is passed on as is.
        barcodeFragment?.updateBarcode(presenter.payload)
    }

    private fun updateBarcodeGenerator() {
        presenter.jobExecutor.execute(Job<Void> {
            presenter.setUpAccountBarcodeGenerator()
        }, CallBackOn.MAIN_THREAD, setUpAccountBarcodeGeneratorListener)
    }

    /**
     * Refreshes on every completion, failed or not, so the child gets the payload that matches the
     * latest setup.
     */
    private val setUpAccountBarcodeGeneratorListener = object : OnJobExecutedListener<Void> {
        override fun onJobExecuted(result: JobResult<Void>) {
            updateBarcode()
        }
    }

    /**
     * Looked up on each access instead of cached, so it follows whichever child the manager
     * currently holds in the container.
     */
    private val barcodeFragment: BarcodeFragment?
        get() = childFragmentManager.findFragmentById(R.id.barcodeFragmentContainer) as BarcodeFragment?

    companion object {
        @JvmStatic
        fun newInstance(justRideSdk: AndroidJustRideSdk): BarcodeTokenFragment {
            return BarcodeTokenFragment().apply {
                arguments = createBundle(justRideSdk)
            }
        }
    }
}
