/*
 * Resumption state for JourneyStore.saveSelection. invokeSuspend puts the resumed value in result
 * and calls saveSelection with a null selection argument plus this continuation.
 */
package app.coroutine2;

public final class ReloadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final JourneyStore owner;

    public ReloadContinuation(JourneyStore owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR with Integer.MIN_VALUE raises bit 31 and keeps every lower bit.
        this.label |= -2147483648;
        return this.owner.saveSelection(null, this);
    }
}
