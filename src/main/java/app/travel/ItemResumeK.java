package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemResumeK extends ContinuationImpl {

    public final LiveJourneyUseCase this$0;

    public Object result;
    public int label;

    public ItemResumeK(LiveJourneyUseCase liveJourneyUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = liveJourneyUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // The flag and result are both written before handleRequest is re-entered, which
        // receives this object as continuation.
        // The cast binds the use case's own override, not DragCallback's, which declares checked exceptions.
        return this$0.handleRequest(null, (kotlin.coroutines.Continuation<? super landador.io.Outcome<app.domain.PoiDomain>>) this);
    }
}
