/*
 * Suspension frame for SubscriptionRepository.addSubscriptions, holding the state label, a name
 * slot, a network repository slot and the last resumed value; resuming it re-enters that method.
 */
package app.auth.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileSyncContinuation extends ContinuationImpl {
    public int label;
    public String name;
    public final SubscriptionRepository repository;
    /**
     * Typed as the network package's SubscriptionRepository, a different class from the repository
     * field.
     */
    public app.network.SubscriptionRepository networkRepository;
    public Object result;

    public ProfileSyncContinuation(SubscriptionRepository subscriptionRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = subscriptionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the frame as resumed before re-entering the suspending call.
        this.label |= Integer.MIN_VALUE;
        // Passes null for the argument, with this frame as continuation.
        return this.repository.addSubscriptions(null, this);
    }
}
