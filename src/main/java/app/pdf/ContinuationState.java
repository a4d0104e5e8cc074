/*
 * Holds the resumable state of the cached PDF load in NearbyStopMarkerBinding; when resumed, it
 * records the result and calls loadCachedPdf again, passing itself.
 */
package app.pdf;

import app.ui.stopmarker.NearbyStopMarkerBinding;

import coroutines.ContinuationImpl;

public final class ContinuationState extends ContinuationImpl {
  public NearbyStopMarkerBinding savedOwner;

  public String savedText;

  public Object result;

  public int label;

  public final NearbyStopMarkerBinding owner;

  public ContinuationState(NearbyStopMarkerBinding owner, kotlin.coroutines.Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // -Integer.MIN_VALUE overflows back to Integer.MIN_VALUE, so this sets only the sign bit of
    // label and leaves the lower bits as they were.
    this.label |= -Integer.MIN_VALUE;
    return NearbyStopMarkerBinding.loadCachedPdf(owner, (String) null, this);
  }
}
