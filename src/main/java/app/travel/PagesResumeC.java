/*
 * Holds the resumption state of a suspended SaveHistoryUseCase.saveHistoryEntry call, apart from
 * PageResumeZ, which serves saveHistory$mobi on the same class.
 */
package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PagesResumeC extends ContinuationImpl {

    public final SaveHistoryUseCase this$0;

    public Object result;
    public int label;

    public PagesResumeC(SaveHistoryUseCase saveHistoryUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = saveHistoryUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // The first argument is null; the resumed call receives only this object.
        return this$0.saveHistoryEntry(null, this);
    }
}
