/*
 * Suspension frame for BookmarksLoader.loadBookmarks, holding the resumed value, the step label
 * and an AppComponent field, flow, kept between suspensions.
 */
package app.bookmark3;

import app.di.AppComponent;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParamsContinuation1 extends ContinuationImpl {
    public AppComponent flow;
    public Object result;
    public int label;
    public final BookmarksLoader bookmarksLoader;

    public ParamsContinuation1(BookmarksLoader bookmarksLoader, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.bookmarksLoader = bookmarksLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so loadBookmarks picks up at label.
        this.label |= Integer.MIN_VALUE;
        return this.bookmarksLoader.loadBookmarks(this);
    }
}
