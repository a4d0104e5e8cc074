package com.garlato.landador.ui.bookticket.core.ui

import android.webkit.JavascriptInterface

/**
 * Helper class used to retrieve the html string of a given page.
 *
 */
internal class HtmlCodeRetrieverJavascriptInterface(private val delegate: JavascriptInterfaceDelegate) {

    interface JavascriptInterfaceDelegate {
        fun onHTMLCodeRetrieved(retrievedHtml: String)
    }

    /**
     * Called from page JavaScript on the WebView's bridge thread, not the main thread, so the
     * delegate must not touch views directly.
     */
    @JavascriptInterface
    fun getHtml(retrievedHtml: String) {
        delegate.onHTMLCodeRetrieved(retrievedHtml)
    }
}
