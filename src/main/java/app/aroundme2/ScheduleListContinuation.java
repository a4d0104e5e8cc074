package app.aroundme2;

import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for AroundMeRepository.getStopAreas:
 *   service            — the AroundMeRepository instance this continuation resumes
 *   result             — the value the continuation is resumed with
 *   label              — saved suspension point
 *   items              — list kept across the suspension
 */
public final class ScheduleListContinuation extends ContinuationImpl {

    public final AroundMeRepository service;
    public Object result;
    public int label;
    /**
     * This list survives the suspension and is read back after resuming.
     */
    public ArrayList items;

    public ScheduleListContinuation(AroundMeRepository service, kotlin.coroutines.Continuation parent) {
        super(parent);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resume. The lower bits keep the saved suspension point.
        this.label |= Integer.MIN_VALUE;
        // The zero and null arguments are placeholders. The saved state is used instead.
        return service.getStopAreas(0f, null, null, null, this);
    }
}
