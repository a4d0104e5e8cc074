/*
 * Suspension frame for TrafficReportClient.fetchNetworkLines, keeping the state label and the last
 * resumed value; resuming it re-enters that method.
 */
package app.auth.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionRefreshContinuation extends ContinuationImpl {
    public int label;
    public final TrafficReportClient client;
    public Object result;

    public SessionRefreshContinuation(TrafficReportClient trafficReportClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.client = trafficReportClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the frame as resumed before re-entering the suspending call.
        this.label |= Integer.MIN_VALUE;
        // Passes 0 and three nulls for the arguments, with this frame as continuation.
        return this.client.fetchNetworkLines(0, null, null, null, this);
    }
}
