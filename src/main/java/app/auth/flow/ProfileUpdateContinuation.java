/*
 * Suspension frame for SubscriptionRepository.updateSubscription, holding the state label, id,
 * name, timestamp, network repository and entity slots, and the last resumed value; resuming it
 * re-enters that method.
 */
package app.auth.flow;

import app.network.SubscriptionEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileUpdateContinuation extends ContinuationImpl {
    public int label;
    public final SubscriptionRepository repository;
    public String id;
    public String name;
    public long timestamp;
    public app.network.SubscriptionRepository networkRepository;
    public SubscriptionEntity entity;
    public Object result;

    public ProfileUpdateContinuation(SubscriptionRepository subscriptionRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = subscriptionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the frame as resumed before re-entering the suspending call.
        this.label |= Integer.MIN_VALUE;
        // Passes null, 0L and null for the three value parameters, with this frame as
        // continuation; the method's return value goes back to the resumer.
        return this.repository.updateSubscription(null, 0L, null, this);
    }
}
