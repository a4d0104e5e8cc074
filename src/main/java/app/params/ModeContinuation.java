/*
 * Resumption state for BookmarkUseCase.countBookmarks. value gives countBookmarks a place to keep
 * an AppComponent between steps, and invokeSuspend re-enters countBookmarks with this object
 * alone.
 */
package app.params;

import app.di.AppComponent;

public final class ModeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AppComponent value;
    public final BookmarkUseCase owner;
    public Object result;
    public int label;

    public ModeContinuation(BookmarkUseCase owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Integer.MIN_VALUE sets bit 31 while leaving the lower bits of label unchanged.
        this.label |= -2147483648;
        return this.owner.countBookmarks(this);
    }
}
