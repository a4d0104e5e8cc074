/*
 * Resumption state for BookmarkSaver.saveBookmark. invokeSuspend records result, flags label and
 * calls saveBookmark again with null input plus this continuation.
 */
package app.params;

public final class DepartureContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final BookmarkSaver owner;

    public DepartureContinuation(BookmarkSaver owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit of label changes here.
        this.label |= -2147483648;
        return this.owner.saveBookmark(null, this);
    }
}
