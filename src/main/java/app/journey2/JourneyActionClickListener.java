package app.journey2;

import android.view.View;

// Kind 0: onFirstAction
// Kind 1: onSecondAction
// Other kinds: onThirdAction
public final class JourneyActionClickListener implements View.OnClickListener {
  public final int kind;
  public final FavoriteModalBottomSheetDialogFragment host;

  public JourneyActionClickListener(FavoriteModalBottomSheetDialogFragment host, int kind) {
    this.kind = kind;
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    // Every branch runs its callback before clearStack. Keep that order. Any kind other than 0 or
    // 1 triggers the third action.
    switch (kind) {
      case 0:
        host.onFirstAction.invoke();
        host.clearStack();
        break;
      case 1:
        host.onSecondAction.invoke();
        host.clearStack();
        break;
      default:
        host.onThirdAction.invoke();
        host.clearStack();
        break;
    }
  }
}
