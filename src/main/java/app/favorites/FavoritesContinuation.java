/*
 * Holds the suspended state of SuspendUseCase.loadFavoriteItems. Besides label and result, the
 * params, items, pending and iterator fields keep the call's values while it is suspended, so the
 * iteration continues where it stopped.
 */
package app.favorites;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.travel.SuspendUseCase;

public final class FavoritesContinuation extends ContinuationImpl {
    public Params params;
    public List items;
    public List pending;
    public Iterator iterator;
    public Object result;
    public int label;
    public final SuspendUseCase this$0;

    public FavoritesContinuation(SuspendUseCase suspendUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = suspendUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption for the suspend function's state machine.
        this.label |= Integer.MIN_VALUE;
        // Passing null together with this continuation resumes the call from its saved fields
        // rather than starting over.
        return this.this$0.loadFavoriteItems(null, this);
    }
}
