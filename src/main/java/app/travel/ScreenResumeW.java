/*
 * Holds the resumption state of a suspended LineLiveDataUseCase.fetchStopLiveData call.
 */
package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScreenResumeW extends ContinuationImpl {

    public final LineLiveDataUseCase this$0;

    public Object result;
    /**
     * Keeps the resume point in its low bits; invokeSuspend sets bit 31 and leaves those bits as
     * they are, so 2 becomes 0x80000002.
     */
    public int label;

    public ScreenResumeW(LineLiveDataUseCase lineLiveDataUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = lineLiveDataUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        return this$0.fetchStopLiveData(null, this);
    }
}
