/*
 * Keeps the state of a suspended LineReportUseCase.fetchLineReports call, namely the last result
 * and the step label, and re-enters that method when resumed.
 */
package app.alerts3;

public final class StopContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final LineReportUseCase owner;

    public StopContinuation(LineReportUseCase lineReportUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = lineReportUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume; the lower bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchLineReports(null, this);
    }
}
