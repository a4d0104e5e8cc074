package app.travel;

import app.domain.JourneysResultDomain;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultResumeF extends ContinuationImpl {

    public final JourneyFetchUseCase this$0;

    public JourneysRequestParams L$0;
    public JourneysResultDomain L$1;
    public Object result;
    public int label;

    public ResultResumeF(JourneyFetchUseCase journeyFetchUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = journeyFetchUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // Re-enters fetchJourney with this object, which besides result and label carries the
        // JourneysRequestParams and JourneysResultDomain in L$0 and L$1.
        return this$0.fetchJourney(null, this);
    }
}
