/*
 * Keeps the state of a suspended SubscriptionUseCase.updateSubscription call: the saved
 * subscription-id params, the last result and the step label. Resuming calls that method again.
 */
package app.alerts3;

public final class RouteContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SubscriptionIdParams route;
    public Object result;
    public int label;
    public final SubscriptionUseCase owner;

    public RouteContinuation(SubscriptionUseCase subscriptionUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = subscriptionUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume and the lower bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateSubscription(null, this);
    }
}
