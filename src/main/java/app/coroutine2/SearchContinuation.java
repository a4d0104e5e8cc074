/*
 * Resumption state for StopPointLoader.loadStopPoints. invokeSuspend stores result, flags label,
 * then re-enters loadStopPoints with null for both ordinary arguments and this object as the
 * continuation.
 */
package app.coroutine2;

public final class SearchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final StopPointLoader owner;

    public SearchContinuation(StopPointLoader owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Bit 31 is set; the rest of label is left as it was.
        this.label |= -2147483648;
        return this.owner.loadStopPoints(null, null, this);
    }
}
