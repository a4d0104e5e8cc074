package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScreenResumeO extends ContinuationImpl {

    public final ClearHistoryUseCase2 this$0;

    public Object result;
    public int label;

    public ScreenResumeO(ClearHistoryUseCase2 clearHistoryUseCase2, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = clearHistoryUseCase2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // Re-enters handleRequest with this object after storing result, so the resumed call gets
        // both result and flag.
        // The cast binds the use case's own override, not DragCallback's, which declares checked exceptions.
        return this$0.handleRequest(null, (kotlin.coroutines.Continuation<? super landador.io.Outcome<kotlin.Unit>>) this);
    }
}
