/*
 * A Runnable whose id picks the action on the given PdfViewerActivity: id 0 calls D() on it, and
 * any other id calls the static C with that activity and true.
 */
package app.pdf;

import com.rajat.pdfviewer.PdfViewerActivity;

public final class PdfRunnable implements Runnable {
    public final int $id;

    public final PdfViewerActivity activity;

    public PdfRunnable(PdfViewerActivity pdfViewerActivity, int i) {
        this.$id = i;
        this.activity = pdfViewerActivity;
    }

    @Override
    public final void run() {
        switch ($id) {
            case 0: {
                boolean staticFlag = PdfViewerActivity.i0;
                this.activity.D();
                return;
            }
            default:
                PdfViewerActivity.C(this.activity, true);
                return;
        }
    }
}
