/*
 * Holds the state of a suspended AccountLoadTask.update call. When resumed, it stores the result
 * and calls update again.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AccountLoadTask updater;

    public UpdateContinuation(AccountLoadTask accountLoadTask, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.updater = accountLoadTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters update with null as the first argument and this object as its continuation.
        return this.updater.update(null, this);
    }
}
