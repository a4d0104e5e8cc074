/*
 * Holds the resumption state of a suspended JourneyFetchUseCase.fetchRoadmap call and feeds it
 * back when the coroutine continues.
 */
package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemResumeP extends ContinuationImpl {

    public final JourneyFetchUseCase this$0;

    public Object result;
    /**
     * The low bits keep the point where the suspended call resumes; bit 31 is added on each
     * resume.
     */
    public int label;

    public ItemResumeP(JourneyFetchUseCase journeyFetchUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = journeyFetchUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        return this$0.fetchRoadmap(null, this);
    }
}
