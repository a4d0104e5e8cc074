/*
 * Keeps the state of a suspended LineReportLookupUseCase.findLineReport call: the saved
 * screen-line params, the last result and the step label. Resuming calls that method again with
 * this object.
 */
package app.alerts3;

public final class PlatformContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ScreenLineParams platform;
    public Object result;
    public int label;
    public final LineReportLookupUseCase owner;

    public PlatformContinuation(LineReportLookupUseCase lineReportLookupUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = lineReportLookupUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume; the lower bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.findLineReport(null, this);
    }
}
