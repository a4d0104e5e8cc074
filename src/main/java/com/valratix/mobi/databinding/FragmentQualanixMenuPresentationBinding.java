/*
 * Holds eight views of a document viewer, among them a PDF renderer, a web view and a scrolling
 * text view. All eight are passed to the public constructor and stored in final fields; the class
 * does no lookup of its own. getRoot returns the ConstraintLayout given as the first argument.
 */
package com.valratix.mobi.databinding;

import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.rajat.pdfviewer.PdfRendererView;

/**
 * Binding of layout fragment_qualanix_menu_presentation, the document viewer.
 */
public final class FragmentQualanixMenuPresentationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ContentLoadingProgressBar contentLoadingProgressBar;
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final PdfRendererView pdfRendererView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final WebView webView;

    public FragmentQualanixMenuPresentationBinding(@NonNull ConstraintLayout root,
            @NonNull ContentLoadingProgressBar contentLoadingProgressBar,
            @NonNull AppCompatImageButton backButton, @NonNull PdfRendererView pdfRendererView,
            @NonNull ScrollView scrollView, @NonNull TextView textView,
            @NonNull TextView titleView, @NonNull WebView webView) {
        this.root = root;
        this.contentLoadingProgressBar = contentLoadingProgressBar;
        this.backButton = backButton;
        this.pdfRendererView = pdfRendererView;
        this.scrollView = scrollView;
        this.textView = textView;
        this.titleView = titleView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
