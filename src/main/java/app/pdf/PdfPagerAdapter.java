package app.pdf;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import overlay.OverlayBuilder;

public final class PdfPagerAdapter extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VALUE = 0;

    public final PdfHost host;

    public final OverlayBuilder binding;

    public PdfPagerAdapter(PdfHost host, OverlayBuilder home) {
        // home.root is cast to FrameLayout; any other root type throws ClassCastException before
        // host and binding are set.
        super((FrameLayout) home.root);
        this.host = host;
        this.binding = home;
    }
}
