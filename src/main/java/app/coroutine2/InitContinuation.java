/*
 * Resumption state for JourneyRepository.initialize. context, enabled and name give initialize
 * somewhere to keep values across a suspension, since invokeSuspend re-enters it with null, false
 * and null for all seven ordinary arguments.
 */
package app.coroutine2;

import android.content.Context;

public final class InitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Context context;
    public boolean enabled;
    public String name;
    public final JourneyRepository owner;
    public Object result;
    public int label;

    public InitContinuation(JourneyRepository owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting bit 31 with Integer.MIN_VALUE leaves the lower label bits as they were.
        this.label |= -2147483648;
        return this.owner.initialize(null, null, false, false, null, null, null, this);
    }
}
