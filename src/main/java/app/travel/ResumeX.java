/*
 * Holds the resumption state of a suspended BookmarkJourneyUseCase.saveJourney call.
 */
package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeX extends ContinuationImpl {

    public final BookmarkJourneyUseCase this$0;

    public Object result;
    public int label;

    public ResumeX(BookmarkJourneyUseCase bookmarkJourneyUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = bookmarkJourneyUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before the flag is set and before saveJourney is re-entered, so the resumed call
        // can read it from this object.
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        return this$0.saveJourney(null, this);
    }
}
