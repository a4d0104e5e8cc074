/*
 * Holds the suspended state of AddFavoriteAddressUseCase.execute: label marks the step to resume
 * and result carries the value delivered on resumption.
 */
package app.favorites;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StopAreaContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AddFavoriteAddressUseCase this$0;

    public StopAreaContinuation(AddFavoriteAddressUseCase addFavoriteAddressUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = addFavoriteAddressUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption for the suspend function's state machine.
        this.label |= Integer.MIN_VALUE;
        // Re-enters execute with null and this continuation, so the call resumes from its recorded
        // step.
        return this.this$0.execute(null, this);
    }
}
