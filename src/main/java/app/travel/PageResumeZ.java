package app.travel;

import ug.c_2;

public final class PageResumeZ extends c_2 {

    public final SaveHistoryUseCase this$0;

    public Object result;
    public int label;

    public PageResumeZ(SaveHistoryUseCase saveHistoryUseCase, c_2 continuation) {
        super(continuation);
        this.this$0 = saveHistoryUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // Separate from PagesResumeC, this frame re-enters saveHistory, not saveHistoryEntry, and
        // declares no checked exception.
        return this$0.saveHistory(null, this);
    }
}
