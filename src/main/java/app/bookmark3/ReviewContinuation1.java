/*
 * Suspension frame for LiveDataLoader.loadStopAreaData, holding the resumed value and the step
 * label.
 */
package app.bookmark3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReviewContinuation1 extends ContinuationImpl {
    public Object result;
    public int label;
    public final LiveDataLoader liveDataLoader;

    public ReviewContinuation1(LiveDataLoader liveDataLoader, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.liveDataLoader = liveDataLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so loadStopAreaData continues from label, not from its
        // start.
        this.label |= Integer.MIN_VALUE;
        return this.liveDataLoader.loadStopAreaData(null, this);
    }
}
