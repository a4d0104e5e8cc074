package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScreenResumeF extends ContinuationImpl {

    public final SaveAddressUseCase this$0;

    public Object result;
    public int label;

    public ScreenResumeF(SaveAddressUseCase saveAddressUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = saveAddressUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // Sets bit 31 without touching the rest, e.g. label 3 reads 0x80000003, then re-enters
        // handleRequest.
        // The cast binds the use case's own override, not DragCallback's, which declares checked exceptions.
        return this$0.handleRequest(null, (kotlin.coroutines.Continuation<? super landador.io.Outcome<kotlin.Unit>>) this);
    }
}
