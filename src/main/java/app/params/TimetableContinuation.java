/*
 * Resumption state for LoadLinesUseCase.loadLines. invokeSuspend stores the resumed value, flags
 * label and returns what loadLines gives when called with a null argument and this object.
 */
package app.params;

public final class TimetableContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final LoadLinesUseCase owner;

    public TimetableContinuation(LoadLinesUseCase owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only bit 31 changes; the other bits of label stay.
        this.label |= -2147483648;
        return this.owner.loadLines(null, this);
    }
}
