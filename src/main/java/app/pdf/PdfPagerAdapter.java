/*
 * Holds one PDF page list item: the binding's root view goes to the ViewHolder base, and the
 * binding and its owning PdfViewAdapter are kept.
 */
package app.pdf;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rajat.pdfviewer.PdfViewAdapter;
import com.rajat.pdfviewer.databinding.ListItemPdfPageBinding;

public final class PdfPagerAdapter extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VALUE = 0;

    public final PdfViewAdapter host;

    public final ListItemPdfPageBinding binding;

    public PdfPagerAdapter(PdfViewAdapter host, ListItemPdfPageBinding home) {
        // super must run first, so the root view is taken from the binding before either field is
        // set.
        super(home.getRoot());
        this.host = host;
        this.binding = home;
    }
}
