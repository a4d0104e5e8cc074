/*
 * Suspension frame for BookmarkUseCase.storeBookmark, holding the resumed value and the step
 * label.
 */
package app.bookmark3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchContinuation1 extends ContinuationImpl {
    public Object result;
    public int label;
    public final BookmarkUseCase bookmarkUseCase;

    public SearchContinuation1(BookmarkUseCase bookmarkUseCase, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.bookmarkUseCase = bookmarkUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so storeBookmark continues from label rather than starting
        // over.
        this.label |= Integer.MIN_VALUE;
        return this.bookmarkUseCase.storeBookmark(null, this);
    }
}
