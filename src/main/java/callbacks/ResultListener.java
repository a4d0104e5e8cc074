/*
 * Callback interface that receives a ResultItem through each notifyResult call.
 */
package callbacks;

import app.firebase.ResultItem;

public interface ResultListener {
  void notifyResult(ResultItem item);
}
