/*
 * Holds the suspended state of AddFavoritePoiUseCase.execute: label marks the step to resume and
 * result carries the value passed in on resumption.
 */
package app.favorites;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StopPointContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AddFavoritePoiUseCase this$0;

    public StopPointContinuation(AddFavoritePoiUseCase addFavoritePoiUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = addFavoritePoiUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption for the suspend function's state machine.
        this.label |= Integer.MIN_VALUE;
        // Re-enters execute with null and this continuation, so the call resumes at its recorded
        // step.
        return this.this$0.execute(null, this);
    }
}
