package app.travel;

import ug.c_2;

public final class ScreenResumeO extends c_2 {

    public final ClearHistoryUseCase2 this$0;

    public Object result;
    public int label;

    public ScreenResumeO(ClearHistoryUseCase2 clearHistoryUseCase2, c_2 continuation) {
        super(continuation);
        this.this$0 = clearHistoryUseCase2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // Re-enters clearHistory with this object after storing result, so the resumed call gets
        // both result and flag.
        return this$0.clearHistory(null, this);
    }
}
