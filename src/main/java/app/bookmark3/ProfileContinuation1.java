/*
 * Suspension frame for SuspendUseCase.loadBookmarkItems. Along with result and label it holds a
 * ScreenParamsV2, two lists and an iterator as fields, so these values survive each suspension
 * while this same frame is passed back on resume.
 */
package app.bookmark3;

import app.travel.SuspendUseCase;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.List;

public final class ProfileContinuation1 extends ContinuationImpl {
    public ScreenParamsV2 params;
    public List pending;
    public List list;
    public Iterator iterator;
    public Object result;
    public int label;
    public final SuspendUseCase suspendUseCase;

    public ProfileContinuation1(SuspendUseCase suspendUseCase, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.suspendUseCase = suspendUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so loadBookmarkItems continues at label.
        this.label |= Integer.MIN_VALUE;
        return this.suspendUseCase.loadBookmarkItems(null, this);
    }
}
