package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PagesResumeI extends ContinuationImpl {

    public final DeleteJourneyUseCase this$0;

    public Object result;
    public int label;

    public PagesResumeI(DeleteJourneyUseCase deleteJourneyUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = deleteJourneyUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // Re-enters handleRequest with this object; the flag is OR-ed in, so label 1 reads
        // 0x80000001.
        // The cast binds the use case's own override, not DragCallback's, which declares checked exceptions.
        return this$0.handleRequest(null, (kotlin.coroutines.Continuation<? super landador.io.Outcome<kotlin.Unit>>) this);
    }
}
