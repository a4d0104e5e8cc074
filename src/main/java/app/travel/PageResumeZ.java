/*
 * Holds the resumption state of a suspended SaveHistoryUseCase.saveHistory$mobi call.
 */
package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageResumeZ extends ContinuationImpl {

    public final SaveHistoryUseCase this$0;

    public Object result;
    /**
     * The low bits select where the call resumes; invokeSuspend ORs in bit 31, so label 1 becomes
     * 0x80000001.
     */
    public int label;

    public PageResumeZ(SaveHistoryUseCase saveHistoryUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = saveHistoryUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        return this$0.saveHistory$mobi(null, this);
    }
}
