/*
 * Shows a web page inside this fragment. newInstance stores the address in the arguments, and
 * onViewCreated reads it back, sets up the WebView and loads it. Link clicks are loaded in the
 * same WebView. The Back key and onBackPressed first step back through the WebView's page history,
 * then hand control to the base fragment.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.common.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseFragment

class WebViewFragment : BookTicketBaseFragment() {

    companion object {
        const val TAG = "WebViewFragment"
        private const val TARGET_URL = "target_url"
        @JvmStatic
        fun newInstance(url: String = ""): WebViewFragment = WebViewFragment().apply {
            arguments = bundleOf(
                TARGET_URL to url
            )
        }
    }

    override fun layoutId(): Int = R.layout.fragment_web_view

    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val url = arguments?.getString(TARGET_URL)
        requireView().findViewById<WebView>(R.id.web_view_default).apply {
            settings.javaScriptEnabled = true
            // Scripts may run, but they cannot open new windows on their own.
            settings.javaScriptCanOpenWindowsAutomatically = false
            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClient() {
                // Each requested link is loaded in this same WebView. Returning true tells the
                // WebView the request is handled, so the page does not leave the fragment.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    view?.loadUrl(request?.url.toString())
                    return true
                }
            }
            setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean { // This works for the Android Back button.
                    // Only the key-down event is acted on, so one Back press moves back one step.
                    // The matching key-up event falls through and returns false.
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // The key is consumed whatever onBackPressed returns.
                            onBackPressed()
                            return true
                        }
                    }
                    return false
                }
            })
            loadUrl(url)
        }
    }

    override fun onBackPressed(): Boolean {
        // The WebView is looked up again on each call, so this needs the fragment's view to exist.
        // Each press goes back one page until the history is empty, then the base class decides.
        return if (requireView().findViewById<WebView>(R.id.web_view_default).canGoBack()) {
            requireView().findViewById<WebView>(R.id.web_view_default).goBack()
            true
        } else {
            super.onBackPressed()
        }
    }
}
