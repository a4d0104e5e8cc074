package app.aroundme2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for AroundMeRepository.getFreeFloatings:
 *   service            — the AroundMeRepository instance this continuation resumes
 *   result             — the value the continuation is resumed with
 *   label              — saved suspension point
 */
public final class SchedulePageContinuation extends ContinuationImpl {

    public final AroundMeRepository service;
    public Object result;
    public int label;

    public SchedulePageContinuation(AroundMeRepository service, kotlin.coroutines.Continuation parent) {
        super(parent);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resume. The lower bits keep the saved suspension point.
        this.label |= Integer.MIN_VALUE;
        // The zero float and the nulls are placeholders. They are not real inputs on resume.
        return service.getFreeFloatings(null, null, 0f, null, this);
    }
}
