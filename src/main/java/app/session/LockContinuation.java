/*
 * Holds the state of a suspended AlertSubscription.lock call. When resumed, it stores the result
 * and calls lock again, passing itself.
 */
package app.session;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LockContinuation extends ContinuationImpl {
    public Object L$0;
    public Mutex L$1;
    public Object result;
    public int label;
    public final AlertSubscription subscription;

    public LockContinuation(AlertSubscription alertSubscription, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.subscription = alertSubscription;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the sign bit and keeps the lower bits, e.g. a label of 1 becomes
        // 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.subscription.lock(this);
    }
}
