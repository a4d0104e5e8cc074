package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScreenResumeC extends ContinuationImpl {

    public final BookmarkJourneyUseCase this$0;

    public Object result;
    public int label;

    public ScreenResumeC(BookmarkJourneyUseCase bookmarkJourneyUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = bookmarkJourneyUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // Both result and the flag are written before fetchJourney is re-entered with this
        // object.
        return this$0.fetchJourney(null, this);
    }
}
