/*
 * Keeps the state of a suspended SubscriptionUseCase.buildSubscriptionSchedules call: the saved
 * params, the last result and the step label. It also keeps an iterator and an index, so iteration
 * state survives each suspension.
 */
package app.alerts3;

import java.util.Iterator;

public final class SearchStopsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SubscriptionsParams stopsPage;
    /**
     * Saved here so a walk over elements can continue after a resume instead of starting again.
     */
    public Iterator iterator;
    public Object result;
    public int label;
    public int index;
    public final SubscriptionUseCase owner;

    public SearchStopsContinuation(SubscriptionUseCase subscriptionUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = subscriptionUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume; the lower bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.buildSubscriptionSchedules(null, this);
    }
}
