/*
 * Suspension frame for SaveBookmarkUseCase.saveBookmark, holding the resumed value and the step
 * reached.
 */
package app.bookmark3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContentContinuation1 extends ContinuationImpl {
    public Object result;
    public int label;
    public final SaveBookmarkUseCase saveBookmarkUseCase;

    public ContentContinuation1(SaveBookmarkUseCase saveBookmarkUseCase, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.saveBookmarkUseCase = saveBookmarkUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells saveBookmark this frame is resuming, so it continues from
        // label rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.saveBookmarkUseCase.saveBookmark(null, this);
    }
}
