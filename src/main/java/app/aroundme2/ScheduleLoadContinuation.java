package app.aroundme2;

import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for AroundMeCache.refresh:
 *   service            — the AroundMeCache instance this continuation resumes
 *   result             — the value the continuation is resumed with
 *   label              — saved suspension point
 *   items              — list kept across the suspension
 */
public final class ScheduleLoadContinuation extends ContinuationImpl {

    public final AroundMeCache service;
    public Object result;
    public int label;
    public ArrayList items;

    public ScheduleLoadContinuation(AroundMeCache service, kotlin.coroutines.Continuation parent) {
        super(parent);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this call as a resume. The lower bits still hold the saved
        // suspension point.
        this.label |= Integer.MIN_VALUE;
        // Re-enters refresh with this same object, so the saved items list and result carry over
        // (refresh is internal: its JVM name carries the module name).
        return service.refresh$mobi(this);
    }
}
