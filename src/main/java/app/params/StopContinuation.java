/*
 * Resumption state for LiveDataLoader.fetchLiveData. Each invokeSuspend call keeps the resumed
 * value in result and calls fetchLiveData again with null input and this object.
 */
package app.params;

public final class StopContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final LiveDataLoader owner;

    public StopContinuation(LiveDataLoader owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Bit 31 of label is set; the lower bits stay as they were.
        this.label |= -2147483648;
        return this.owner.fetchLiveData(null, this);
    }
}
