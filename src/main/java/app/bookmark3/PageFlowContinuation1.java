/*
 * Suspension frame for BookmarkRepositoryAdapter.getBookmarks. Besides result and label it carries
 * an AppComponent field, flow, which persists with the frame across suspensions.
 */
package app.bookmark3;

import app.di.AppComponent;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageFlowContinuation1 extends ContinuationImpl {
    public AppComponent flow;
    public Object result;
    public int label;
    public final BookmarkRepositoryAdapter pageRepository;

    public PageFlowContinuation1(BookmarkRepositoryAdapter pageRepository, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.pageRepository = pageRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so getBookmarks continues from the stored step.
        this.label |= Integer.MIN_VALUE;
        return this.pageRepository.getBookmarks(this);
    }
}
