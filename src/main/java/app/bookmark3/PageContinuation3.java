/*
 * Suspension frame for BookmarkRepositoryAdapter.fetchPoi, holding the resumed value and the step
 * label.
 */
package app.bookmark3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageContinuation3 extends ContinuationImpl {
    public Object result;
    public int label;
    public final BookmarkRepositoryAdapter pageRepository;

    public PageContinuation3(BookmarkRepositoryAdapter pageRepository, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.pageRepository = pageRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so fetchPoi continues from label rather than starting
        // afresh.
        this.label |= Integer.MIN_VALUE;
        return this.pageRepository.fetchPoi(null, this);
    }
}
