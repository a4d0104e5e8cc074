/*
 * Suspension frame for SubscriptionRepository.cancelSubscription, holding the state label, an id
 * slot and the last resumed value; resuming it re-enters that method.
 */
package app.auth.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileLoadContinuation extends ContinuationImpl {
    public int label;
    public final SubscriptionRepository repository;
    public String id;
    public Object result;

    public ProfileLoadContinuation(SubscriptionRepository subscriptionRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = subscriptionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the frame as resumed before re-entering the suspending call.
        this.label |= Integer.MIN_VALUE;
        // The sign bit leaves the low bits intact: label 2 becomes -2147483646, whose low bits
        // still read 2.
        return this.repository.cancelSubscription(null, this);
    }
}
