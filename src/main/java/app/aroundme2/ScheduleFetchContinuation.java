package app.aroundme2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for AroundMePlacesFetcher.fetchAroundMePlaces:
 *   service            — the AroundMePlacesFetcher instance this continuation resumes
 *   result             — the value the continuation is resumed with
 *   label              — saved suspension point
 */
public final class ScheduleFetchContinuation extends ContinuationImpl {

    public final AroundMePlacesFetcher service;
    public Object result;
    public int label;

    public ScheduleFetchContinuation(AroundMePlacesFetcher service, kotlin.coroutines.Continuation parent) {
        super(parent);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resume of this object. The lower bits keep the saved
        // suspension point.
        this.label |= Integer.MIN_VALUE;
        // The null arguments are placeholders. On resume the state comes from this object.
        return service.fetchAroundMePlaces(null, null, null, this);
    }
}
