/*
 * Keeps the state of a suspended NetworksUseCase.fetchNetworks call, namely the last result and
 * the step label, and re-enters that method when resumed.
 */
package app.alerts3;

public final class DisruptionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final NetworksUseCase owner;

    public DisruptionContinuation(NetworksUseCase networksUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = networksUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume; the lower bits still hold the step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchNetworks(null, this);
    }
}
