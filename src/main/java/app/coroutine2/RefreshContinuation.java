/*
 * Resumption state for JourneyStore.clearSelection. invokeSuspend saves the value it is resumed
 * with in result, flags label, and returns whatever clearSelection returns when called with this
 * object.
 */
package app.coroutine2;

public final class RefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final JourneyStore owner;

    public RefreshContinuation(JourneyStore owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only bit 31 is set, so the lower bits of label are untouched.
        this.label |= -2147483648;
        return this.owner.clearSelection(this);
    }
}
