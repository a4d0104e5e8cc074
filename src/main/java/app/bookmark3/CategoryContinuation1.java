/*
 * Suspension frame for BookmarkSaver.save: it keeps the value delivered on resume and the step
 * label, then re-enters save with itself so work continues at the saved step.
 */
package app.bookmark3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CategoryContinuation1 extends ContinuationImpl {
    public Object result;
    public int label;
    public final BookmarkSaver bookmarkSaver;

    public CategoryContinuation1(BookmarkSaver bookmarkSaver, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.bookmarkSaver = bookmarkSaver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.bookmarkSaver.save(null, this);
    }
}
