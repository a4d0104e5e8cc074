/*
 * Holds the state of a suspended SuspendUseCase.loadCoverageSchedules call, including a
 * JourneyConfiguration, an f_2 value and a list that must survive the suspension.
 */
package app.travel;

import app.journey.config.JourneyConfiguration;
import java.util.List;
import o6.f_2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SectionListResumeQ extends ContinuationImpl {

    public final SuspendUseCase this$0;

    /**
     * L$0 to L$2 keep locals across the suspension point, so the re-entered call can restore them.
     */
    public JourneyConfiguration L$0;
    public f_2 L$1;
    public List L$2;
    public Object result;
    public int label;

    public SectionListResumeQ(SuspendUseCase suspendUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = suspendUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // loadCoverageSchedules takes only the continuation, so no null placeholder argument is
        // passed.
        return this$0.loadCoverageSchedules(this);
    }
}
