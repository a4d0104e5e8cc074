/*
 * Suspension frame for HistoryUseCase.saveLocationHistory, holding the resumed value and the step
 * label.
 */
package app.bookmark3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final HistoryUseCase historyUseCase;

    public ListContinuation2(HistoryUseCase historyUseCase, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.historyUseCase = historyUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so saveLocationHistory continues from label instead of
        // starting again.
        this.label |= Integer.MIN_VALUE;
        return this.historyUseCase.saveLocationHistory(null, this);
    }
}
