/*
 * Suspension frame for PlacesLoader.searchPlaces. Besides result and label it holds SearchParams,
 * pending and place lists, an outer iterator with its current item, an inner line iterator with
 * its current LineDomain, partial collections and int counters. These fields keep the nested loop
 * state across each suspension.
 */
package app.bookmark3;

import app.domain2.LineDomain;
import app.travel.PlacesLoader;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class TrackingContinuation1 extends ContinuationImpl {
    public LineDomain line;
    public Collection lineCollected;
    public int pageIndex;
    public int pageCount;
    public int itemIndex;
    public int itemCount;
    public int lineIndex;
    public int flags;
    public Object result;
    public int label;
    public SearchParams params;
    public List pending;
    public List places;
    public Iterable list;
    public Iterator iterator;
    public Object item;
    public List lines;
    public Collection collected;
    public Iterator lineIterator;
    public final PlacesLoader placesLoader;

    public TrackingContinuation1(PlacesLoader placesLoader, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.placesLoader = placesLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells searchPlaces this frame is resuming, so it restores the
        // fields above and continues at label.
        this.label |= Integer.MIN_VALUE;
        return this.placesLoader.searchPlaces(null, this);
    }
}
