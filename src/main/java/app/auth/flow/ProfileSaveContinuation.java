/*
 * Suspension frame for SubscriptionRepository.deleteSubscription, holding the state label, an id
 * slot and the last resumed value; resuming it re-enters that method.
 */
package app.auth.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileSaveContinuation extends ContinuationImpl {
    public int label;
    public final SubscriptionRepository repository;
    public String id;
    public Object result;

    public ProfileSaveContinuation(SubscriptionRepository subscriptionRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = subscriptionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the frame as resumed before re-entering the suspending call.
        this.label |= Integer.MIN_VALUE;
        // Passes null for the argument and this frame as continuation; the method's return value
        // goes straight back to the resumer.
        return this.repository.deleteSubscription(null, this);
    }
}
