/*
 * Shows an NFC error screen. newInstance stores the failure code as an argument. After injection
 * in onAttach, onViewCreated passes that code to the view model and observes its result.
 * handleSuccess then fills in the icon, title and description. A FAQ button opens
 * BookTicketUI.instance.faqUrl in WebViewFragment. Observers are removed before the view is
 * destroyed.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.error

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.garlato.landador.sdk.engine.design.extension.observe
import com.garlato.landador.sdk.engine.toolbox.io.FailureCode
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.presentation.model.NfcErrorModel
import com.garlato.landador.ui.bookticket.presentation.ui.common.webview.WebViewFragment
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.NfcFragment
import javax.inject.Inject

class NfcErrorFragment : NfcFragment() {

    companion object {
        private const val ERROR_CODE = "error_code"
        const val TAG = "NfcErrorFragment"

        @JvmStatic
        fun newInstance(code: FailureCode?): NfcErrorFragment = NfcErrorFragment().apply {
            arguments = bundleOf(
                ERROR_CODE to code
            )
        }
    }

    /**
     * Set by injection in onAttach. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var nfcErrorViewModel: NfcErrorViewModel

    override fun layoutId(): Int = R.layout.fragment_nfc_error

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens during attach, which comes before onViewCreated, so the view model is
        // ready by the time it is used there.
        BookTicketUI.instance.bookTicketComponent
            .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there are no arguments, null is passed as the code.
        nfcErrorViewModel.computeErrorCode(view.context, arguments?.getParcelable(ERROR_CODE))
        observe(nfcErrorViewModel.result, ::handleSuccess)

        requireView().findViewById<Button>(R.id.button_error_faq).setOnClickListener {
            parentFragmentManager.navigateTo(
                view = view,
                fragment = WebViewFragment.newInstance(BookTicketUI.instance.faqUrl),
                tag = WebViewFragment.TAG
            )
        }
    }

    override fun onDestroyView() {
        // Runs before the base class tears down the view. handleSuccess calls requireView, which
        // throws once the view is gone.
        nfcErrorViewModel.removeObservers(this)
        super.onDestroyView()
    }

    private fun handleSuccess(model: NfcErrorModel?) {
        requireView().findViewById<ImageView>(R.id.image_view_error_icon).apply {
            // With a null model, the icon gets resource id -1, and both texts below are set to
            // null, which leaves the text views empty.
            setImageResource(model?.iconResId ?: -1)
        }
        requireView().findViewById<TextView>(R.id.text_view_error_title).apply {
            text = model?.title
        }
        requireView().findViewById<TextView>(R.id.text_view_error_description).apply {
            text = model?.description
        }
    }
}
