/*
 * Holds the resumption state of a suspended JourneyFetchUseCase.fetchAutocompletion call and
 * passes it back when the coroutine continues.
 */
package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemResumeZ extends ContinuationImpl {

    public final JourneyFetchUseCase this$0;

    public Object result;
    public int label;

    public ItemResumeZ(JourneyFetchUseCase journeyFetchUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = journeyFetchUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // Re-enters with a null first argument, so fetchAutocompletion gets only this object,
        // carrying result and the flagged label.
        return this$0.fetchAutocompletion(null, this);
    }
}
