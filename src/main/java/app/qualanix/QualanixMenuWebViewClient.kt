/*
 * Keeps every link inside the menu WebView and, once a page finishes, hides the fragment's
 * progress bar and shows the WebView. It does this only while the fragment still has a binding.
 */
package app.qualanix

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import views.ViewUtils

internal class QualanixMenuWebViewClient(
    val fragment: QualanixMenuFragment2
): WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning true cancels the WebView's default handling, and the requested URL is loaded
        // again in the same view instead.
        view?.loadUrl(request?.getUrl().toString())
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // Page callbacks can arrive after onDestroyView, when the binding getter would throw.
        if (fragment._binding != null) {
            ViewUtils.hide(fragment.binding.contentLoadingProgressBar)
            ViewUtils.show(fragment.binding.webView)
        }
    }
}
