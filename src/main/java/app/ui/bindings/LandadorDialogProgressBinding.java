package app.ui.bindings;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Views of the progress dialog (landador_dialog_progress), as app.chart.ProgressDialog binds them. */
public final class LandadorDialogProgressBinding {
  public final FrameLayout root;
  public final ProgressBar progressBarDialog;

  public LandadorDialogProgressBinding(FrameLayout root, ProgressBar progressBarDialog) {
    this.root = root;
    this.progressBarDialog = progressBarDialog;
  }
}
