package app.aroundme2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for RemoteDataSource.fetchVehiclePositions:
 *   service            — the RemoteDataSource instance this continuation resumes
 *   result             — the value the continuation is resumed with
 *   label              — saved suspension point
 *   key                — string kept across the suspension
 */
public final class ScheduleRouteContinuation extends ContinuationImpl {

    public final RemoteDataSource service;
    public Object result;
    public int label;
    /**
     * Only key is saved across the suspension.
     */
    public String key;

    public ScheduleRouteContinuation(RemoteDataSource service, kotlin.coroutines.Continuation parent) {
        super(parent);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resume. The lower bits keep the saved suspension point.
        this.label |= Integer.MIN_VALUE;
        // The null arguments are placeholders. On resume the state comes from this object.
        return service.fetchVehiclePositions(null, null, this);
    }
}
