package app.aroundme2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for RemoteDataSource.fetchLineReports:
 *   service            — the RemoteDataSource instance this continuation resumes
 *   result             — the value the continuation is resumed with
 *   label              — saved suspension point
 *   key, name          — strings kept across the suspension
 */
public final class ScheduleQueryBodyContinuation extends ContinuationImpl {

    public final RemoteDataSource service;
    public Object result;
    public int label;
    /**
     * key and name are restored from here after the suspension.
     */
    public String key;
    public String name;

    public ScheduleQueryBodyContinuation(RemoteDataSource service, kotlin.coroutines.Continuation parent) {
        super(parent);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resume. The lower bits keep the saved suspension point.
        this.label |= Integer.MIN_VALUE;
        // The null inputs are placeholders. The saved strings carry the real values.
        return service.fetchLineReports(null, null, null, this);
    }
}
