/*
 * Holds the resumption state of a suspended AlertSubscription.execute call.
 */
package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SectionsResumeB extends ContinuationImpl {

    public final AlertSubscription this$0;

    public int label;
    public Object result;

    public SectionsResumeB(AlertSubscription alertSubscription, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = alertSubscription;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // The first argument is null on re-entry; execute gets this object, carrying result and
        // the flagged label.
        return this$0.execute(null, this);
    }
}
