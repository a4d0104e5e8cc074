/*
 * Keeps the state of a suspended AlertSubscriptionUseCase.fetchAlertSubscription call: the saved
 * line params, the last result and the step label. It re-enters that method when resumed.
 */
package app.alerts3;

public final class LineContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public LineParams line;
    public Object result;
    public int label;
    public final AlertSubscriptionUseCase owner;

    public LineContinuation(AlertSubscriptionUseCase alertSubscriptionUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = alertSubscriptionUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume and the lower bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchAlertSubscription(null, this);
    }
}
