/*
 * Resumption state for HistoryLoader.loadHistory. Each invokeSuspend call stores the resumed value
 * and re-enters loadHistory with a null argument and this object.
 */
package app.params;

public final class ArrivalContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final HistoryLoader owner;

    public ArrivalContinuation(HistoryLoader owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR sets bit 31 and leaves the rest of label alone.
        this.label |= -2147483648;
        return this.owner.loadHistory(null, this);
    }
}
