/*
 * Suspension frame for TrafficReportClient.fetchLineReports, keeping the state label and the last
 * resumed value; resuming it re-enters that method.
 */
package app.auth.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionFlowContinuation extends ContinuationImpl {
    public int label;
    public final TrafficReportClient client;
    public Object result;

    public SessionFlowContinuation(TrafficReportClient trafficReportClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.client = trafficReportClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the frame as resumed before re-entering the suspending call.
        this.label |= Integer.MIN_VALUE;
        // Passes null for both arguments and this frame, returning whatever the method returns.
        return this.client.fetchLineReports(null, null, this);
    }
}
