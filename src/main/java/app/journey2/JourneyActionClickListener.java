package app.journey2;

import android.view.View;

// Kind 0: onSearchOtherClick
// Kind 1: onDeleteClick
// Other kinds: onCancelClick
public final class JourneyActionClickListener implements View.OnClickListener {
  public final int kind;
  public final FavoriteModalBottomSheetDialogFragment host;

  public JourneyActionClickListener(FavoriteModalBottomSheetDialogFragment host, int kind) {
    this.kind = kind;
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    // Every branch runs its callback before dismiss. Keep that order. Any kind other than 0 or
    // 1 triggers the third action.
    switch (kind) {
      case 0:
        host.onSearchOtherClick.invoke();
        host.dismiss();
        break;
      case 1:
        host.onDeleteClick.invoke();
        host.dismiss();
        break;
      default:
        host.onCancelClick.invoke();
        host.dismiss();
        break;
    }
  }
}
