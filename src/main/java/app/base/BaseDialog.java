/*
 * Abstract Android Dialog base whose only constructor passes the Context to Dialog.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
