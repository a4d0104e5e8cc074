/*
 * Resumption state for LineSearch.searchLines. previous holds a SearchParams across a suspension,
 * because invokeSuspend calls searchLines back with null in place of its parameters.
 */
package app.params;

public final class MapContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SearchParams previous;
    public final LineSearch owner;
    public Object result;
    public int label;

    public MapContinuation(LineSearch owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR sets the sign bit only; the other bits of label survive.
        this.label |= -2147483648;
        return this.owner.searchLines(null, this);
    }
}
