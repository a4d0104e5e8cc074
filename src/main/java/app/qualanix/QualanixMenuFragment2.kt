/*
 * Shows one help or legal document inside a sheet, picking the content view from the
 * QualanixMenuMode argument. LEGAL_NOTICE reads an HTML asset into a scrolling TextView, seven
 * modes load a page into a WebView, and LINES_AND_GOOD_BEHAVIOR copies a PDF asset into the cache
 * and renders it. onCreateView builds the binding by hand and stores it in _binding, and
 * onViewCreated then reads the arguments and sets the title. onDestroyView clears _binding, and
 * QualanixMenuWebViewClient checks that field before it touches any views after a page loads.
 */
package app.qualanix

import android.app.Activity
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import app.base.BaseSheetFragment
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBindings
import com.rajat.pdfviewer.PdfRendererView
import com.valratix.mobi.R
import com.valratix.mobi.databinding.FragmentQualanixMenuPresentationBinding
import views.ViewUtils
import java.io.File
import java.io.FileOutputStream

class QualanixMenuFragment2 : BaseSheetFragment() {

    /**
     * Non-null only from the end of onCreateView until onDestroyView. QualanixMenuWebViewClient
     * reads this field directly to skip page callbacks that arrive after the views are gone.
     */
    var _binding: FragmentQualanixMenuPresentationBinding? = null

    /**
     * Casts _binding to a non-null type, so reading this outside the view lifecycle throws instead
     * of returning null.
     */
    val binding: FragmentQualanixMenuPresentationBinding
        get() = _binding as FragmentQualanixMenuPresentationBinding

    /**
     * The window mode and orientation are set on the activity before inflating, so they apply to
     * the whole screen and not just this sheet.
     */
    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity: Activity = requireActivity()
        val window: Window? = activity.window
        if (window != null) {
            // Adjust pan for the soft keyboard
            window.setSoftInputMode(32)
        }
        // Portrait orientation
        activity.setRequestedOrientation(1)
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_qualanix_menu_presentation, container, false)

        // Looks up every child view; the id of the first missing one is reported below
        val missingId = run {
            // The nullable cast only turns an absent view into the error path; a view with this id
            // but of another class throws ClassCastException instead.
            val contentLoadingProgressBar = ViewBindings.findChildViewById<View>(
                view,
                R.id.content_loading_progress_bar_qualanix_menu_presentation,
            ) as ContentLoadingProgressBar? ?: return@run R.id.content_loading_progress_bar_qualanix_menu_presentation
            val backButton = ViewBindings.findChildViewById<View>(
                view,
                R.id.image_button_qualanix_menu_presentation_back,
            ) as AppCompatImageButton? ?: return@run R.id.image_button_qualanix_menu_presentation_back
            val pdfRendererView = ViewBindings.findChildViewById<View>(
                view,
                R.id.pdf_renderer_view_qualanix_menu_presentation,
            ) as PdfRendererView? ?: return@run R.id.pdf_renderer_view_qualanix_menu_presentation
            val scrollView = ViewBindings.findChildViewById<View>(
                view,
                R.id.scroll_view_qualanix_menu_presentation,
            ) as ScrollView? ?: return@run R.id.scroll_view_qualanix_menu_presentation
            val textView = ViewBindings.findChildViewById<View>(
                view,
                R.id.text_view_qualanix_menu_presentation,
            ) as TextView? ?: return@run R.id.text_view_qualanix_menu_presentation
            val titleView = ViewBindings.findChildViewById<View>(
                view,
                R.id.text_view_qualanix_menu_presentation_title,
            ) as TextView? ?: return@run R.id.text_view_qualanix_menu_presentation_title
            // The header background is only required to exist; it is not kept in the binding.
            ViewBindings.findChildViewById<View>(
                view,
                R.id.view_qualanix_menu_presentation_header_background,
            ) ?: return@run R.id.view_qualanix_menu_presentation_header_background
            val webView = ViewBindings.findChildViewById<View>(
                view,
                R.id.web_view_qualanix_menu_presentation,
            ) as WebView? ?: return@run R.id.web_view_qualanix_menu_presentation

            // The root must be a ConstraintLayout or the cast throws. The views are passed in the
            // order the binding constructor takes them.
            _binding = FragmentQualanixMenuPresentationBinding(
                view as ConstraintLayout,
                contentLoadingProgressBar,
                backButton,
                pdfRendererView,
                scrollView,
                textView,
                titleView,
                webView,
            )

            val constraintLayout: ConstraintLayout = binding.root
            // This returns from onCreateView itself, so run yields a value only when a lookup
            // failed and the throw below is reached.
            return constraintLayout
        }
        // For example, if the back button is absent, run yields
        // image_button_qualanix_menu_presentation_back and the message names that resource.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /** The back button: leaves the document. */
    fun onClearClicked() = clearStack()

    override fun onDestroyView() {
        // Cleared before super so views released during destruction are no longer reachable
        // through binding.
        _binding = null
        // Fragment checks that this call was made after onDestroyView returns and throws if not.
        super.onDestroyView()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // requireArguments throws if no arguments were set. Each cast throws if its key is absent
        // or holds another type, so every mode must supply mapTitle, mode and pdfFile.
        val mapTitle = requireArguments().get("qualanix:arg:mapTitle") as String
        val mode = requireArguments().get("qualanix:arg:mode") as QualanixMenuMode
        // mode.source is an asset path for LEGAL_NOTICE and a URL for the web modes. The PDF mode
        // ignores it and uses pdfFile instead.
        val url: String = mode.source
        val pdfFile = requireArguments().get("qualanix:arg:pdfFile") as String

        val btnBack = binding.backButton
        btnBack.setOnClickListener { onClearClicked() }

        val titleTextView = binding.titleView
        // As an expression without else, this when must cover every mode, so adding a mode fails
        // to compile until it gets a title. Only LINES_AND_GOOD_BEHAVIOR takes its title from the
        // arguments.
        val title = when (mode) {
            QualanixMenuMode.CONTACT_US -> getString(R.string.menu_contact_us)
            QualanixMenuMode.E_SHOP -> getString(R.string.menu_e_shop)
            QualanixMenuMode.FAQ -> getString(R.string.menu_faq)
            QualanixMenuMode.GENERAL_TERMS -> getString(R.string.menu_general_terms)
            QualanixMenuMode.LEGAL_NOTICE -> getString(R.string.menu_legal_notice)
            QualanixMenuMode.LINES_AND_GOOD_BEHAVIOR -> mapTitle
            QualanixMenuMode.PAY_FINE -> getString(R.string.menu_pay_fine)
            QualanixMenuMode.PRIVACY_POLICY -> getString(R.string.menu_privacy_policy)
            QualanixMenuMode.REPORT_HARASSMENT -> getString(R.string.menu_report_harassment)
        }
        titleTextView.setText(title)

        val textView = binding.textView

        // Together with the two switches below, each of the nine modes makes exactly one of the
        // text, web and PDF views visible and hides the others.
        when (mode) {

            QualanixMenuMode.LEGAL_NOTICE -> {
                // The source is an HTML asset shown as text
                val inputStream = textView.context.assets?.open(url)
                // If opening or reading the asset fails, the exception propagates. use closes the
                // reader once the text is read.
                val freeTextRaw: String =
                    inputStream?.bufferedReader()?.use { stream -> stream.readText() } as String
                val spanned: Spanned = HtmlCompat.fromHtml(freeTextRaw, 1)
                // Converted HTML can end in line breaks from closing block tags, which would leave
                // blank space under the text.
                val spannedWitoutTrailingSpaces = spanned.trimEnd()
                textView.setText(spannedWitoutTrailingSpaces)
                // Without this movement method, link spans in the converted HTML would not respond
                // to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance())
                ViewUtils.show(binding.scrollView)
                ViewUtils.show(textView)
            }

            else -> {
                ViewUtils.hide(binding.scrollView)
                ViewUtils.hide(textView)
            }
        }

        val webView = binding.webView
        when (mode) {

            QualanixMenuMode.CONTACT_US,
            QualanixMenuMode.E_SHOP,
            QualanixMenuMode.FAQ,
            QualanixMenuMode.GENERAL_TERMS,
            QualanixMenuMode.PAY_FINE,
            QualanixMenuMode.PRIVACY_POLICY,
            QualanixMenuMode.REPORT_HARASSMENT,
            -> {
                // QualanixMenuWebViewClient.onPageFinished hides the progress bar once the page has
                // loaded.
                ViewUtils.show(binding.contentLoadingProgressBar)
                // JavaScript and DOM storage are turned on for the loaded pages, and scripts are
                // not allowed to open windows on their own.
                val settings = webView.settings
                settings.setJavaScriptEnabled(true)
                settings.setJavaScriptCanOpenWindowsAutomatically(false)
                settings.setDomStorageEnabled(true)
                webView.setWebChromeClient(WebChromeClient())
                // The client receives this fragment so that onPageFinished can reach the progress
                // bar and WebView through its binding.
                webView.setWebViewClient(QualanixMenuWebViewClient(this))
                // Loaded only after both clients are set, so the first navigation already goes
                // through QualanixMenuWebViewClient.
                webView.loadUrl(url)
                ViewUtils.show(webView)
            }

            else -> ViewUtils.hide(webView)
        }


        val pdfRendererView = binding.pdfRendererView
        when (mode) {

            QualanixMenuMode.LINES_AND_GOOD_BEHAVIOR -> {
                // Copies the PDF asset into the cache directory so it can be rendered from a file
                val context = pdfRendererView.context
                // The copy mirrors the asset path under the cache directory. For example,
                // "maps/line1.pdf" needs the maps folder created first, so the parent is made only
                // when the name contains a slash.
                val file = File(context.getCacheDir(), pdfFile)
                if (pdfFile.contains("/", false)) {
                    file.getParentFile().mkdirs()
                }
                val assetsInputStream = context.assets.open(pdfFile)
                var fileOutputStream: FileOutputStream? = null
                try {
                    // FileOutputStream truncates an existing file, so each visit rewrites the
                    // cached copy from the asset.
                    fileOutputStream = FileOutputStream(file)
                    // The asset is copied in 1024-byte chunks. Only byteCount bytes are written
                    // because the last read can be partial; a 2500-byte file takes reads of 1024,
                    // 1024 and 452, then -1 ends the loop.
                    val buffer = ByteArray(1024)
                    while (true) {
                        val byteCount = assetsInputStream.read(buffer)
                        if (byteCount == -1) {
                            break
                        }
                        fileOutputStream.write(buffer, 0, byteCount)
                    }
                } finally {
                    // The nested finally still closes the output stream when closing the asset
                    // stream throws.
                    try {
                        assetsInputStream?.close()
                    } finally {
                        fileOutputStream?.close()
                    }
                }
                // The renderer is given the file only after both streams are closed, so it reads a
                // complete copy.
                pdfRendererView.initWithFile(file)
                ViewUtils.show(pdfRendererView)
            }

            else -> ViewUtils.hide(pdfRendererView)
        }
    }
}
