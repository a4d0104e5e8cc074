/*
 * Suspension frame for BookmarkedStopsLoader.loadNonBusStops. Besides result and label it keeps
 * nested loop state as fields: an outer iterator with its current StopAreaDomain, an inner line
 * iterator with its current LineDomain, partial collections and int counters. This lets that loop
 * state outlive each suspension. On resume the frame re-enters loadNonBusStops with itself.
 */
package app.bookmark3;

import app.domain2.LineDomain;
import app.domain2.StopAreaDomain;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ScreenContinuation1 extends ContinuationImpl {
    public List lineResults;
    public int pageIndex;
    public int pageCount;
    public int itemIndex;
    public int itemCount;
    public int flags;
    public Object result;
    public int label;
    public List pending;
    public Iterable list;
    public Iterator iterator;
    public StopAreaDomain stopArea;
    public List lines;
    public Collection collected;
    public Iterator lineIterator;
    public LineDomain line;
    public Collection lineCollected;
    public final BookmarkedStopsLoader bookmarkedStopsLoader;

    public ScreenContinuation1(BookmarkedStopsLoader bookmarkedStopsLoader, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.bookmarkedStopsLoader = bookmarkedStopsLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so loadNonBusStops reads its step from label.
        this.label |= Integer.MIN_VALUE;
        return this.bookmarkedStopsLoader.loadNonBusStops(null, this);
    }
}
