package app.aroundme2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for RemoteDataSource.fetchTerminusSchedules:
 *   service            — the RemoteDataSource instance this continuation resumes
 *   result             — the value the continuation is resumed with
 *   label              — saved suspension point
 *   key, name          — strings kept across the suspension
 */
public final class ScheduleQueryStringContinuation extends ContinuationImpl {

    public final RemoteDataSource service;
    public Object result;
    public int label;
    /**
     * key and name must be restored from here after resuming.
     */
    public String key;
    public String name;

    public ScheduleQueryStringContinuation(RemoteDataSource service, kotlin.coroutines.Continuation parent) {
        super(parent);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resume. The lower bits keep the saved suspension point.
        this.label |= Integer.MIN_VALUE;
        // All four null inputs are placeholders. The saved key and name carry the values.
        return service.fetchTerminusSchedules(null, null, null, null, this);
    }
}
