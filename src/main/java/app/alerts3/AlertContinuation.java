/*
 * Keeps the state of a suspended SubscriptionUseCase.loadAlertSubscriptions call: the saved alert
 * and key, the last result and the step label. Resuming re-enters that method with this object.
 */
package app.alerts3;

public final class AlertContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SubscriptionParams alert;
    public String key;
    public Object result;
    public int label;
    public final SubscriptionUseCase owner;

    public AlertContinuation(SubscriptionUseCase subscriptionUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = subscriptionUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume while the lower bits keep the step to continue from.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadAlertSubscriptions(null, this);
    }
}
