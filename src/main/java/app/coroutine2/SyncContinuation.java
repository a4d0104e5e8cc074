/*
 * Resumption state for JourneyStore.loadSelection. invokeSuspend records the resumed value in
 * result, flags label and returns what loadSelection gives back when called with this object.
 */
package app.coroutine2;

public final class SyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final JourneyStore owner;

    public SyncContinuation(JourneyStore owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR sets only bit 31 of label.
        this.label |= -2147483648;
        return this.owner.loadSelection(this);
    }
}
