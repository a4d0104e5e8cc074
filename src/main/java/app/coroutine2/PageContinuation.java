/*
 * Resumption state for LandadorRemoteLoader.loadRouteSchedules. invokeSuspend records result and
 * re-enters loadRouteSchedules with four nulls, so key and name are where the method keeps its
 * strings between steps.
 */
package app.coroutine2;

public final class PageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String key;
    public String name;
    public final LandadorRemoteLoader owner;
    public Object result;
    public int label;

    public PageContinuation(LandadorRemoteLoader owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Integer.MIN_VALUE sets bit 31 alone, keeping label's lower bits.
        this.label |= -2147483648;
        return this.owner.loadRouteSchedules(null, null, null, null, this);
    }
}
