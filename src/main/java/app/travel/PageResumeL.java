package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageResumeL extends ContinuationImpl {

    public final RemoveBookmarkUseCase this$0;

    public Object result;
    public int label;

    public PageResumeL(RemoveBookmarkUseCase removeBookmarkUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = removeBookmarkUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // Bit 31 is set and the low bits kept, e.g. 2 becomes 0x80000002, before handleRequest
        // runs again.
        // The cast binds the use case's own override, not DragCallback's, which declares checked exceptions.
        return this$0.handleRequest(null, (kotlin.coroutines.Continuation<? super landador.io.Outcome<kotlin.Unit>>) this);
    }
}
