/*
 * Resumption state for SuspendUseCase.loadLines. iterator, params, items and filtered let
 * loadLines keep a partly walked list and its results across a suspension, since invokeSuspend
 * re-enters it with a null argument.
 */
package app.params;

import app.travel.SuspendUseCase;

import java.util.Iterator;
import java.util.List;

public final class StopListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Iterator iterator;
    public RouteParams params;
    public List items;
    public List filtered;
    public final SuspendUseCase owner;
    public Object result;
    public int label;

    public StopListContinuation(SuspendUseCase owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR raises only the sign bit, so label's lower bits are kept.
        this.label |= -2147483648;
        return this.owner.loadLines(null, this);
    }
}
