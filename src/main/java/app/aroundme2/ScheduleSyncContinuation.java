package app.aroundme2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for AroundMeRepository.getLines:
 *   service            — the AroundMeRepository instance this continuation resumes
 *   result             — the value the continuation is resumed with
 *   label              — saved suspension point
 */
public final class ScheduleSyncContinuation extends ContinuationImpl {

    public final AroundMeRepository service;
    public Object result;
    public int label;

    public ScheduleSyncContinuation(AroundMeRepository service, kotlin.coroutines.Continuation parent) {
        super(parent);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resume. The lower bits keep the saved suspension point.
        this.label |= Integer.MIN_VALUE;
        // The null arguments are placeholders. This object carries the state.
        return service.getLines(null, null, this);
    }
}
