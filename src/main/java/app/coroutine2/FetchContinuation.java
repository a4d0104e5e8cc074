/*
 * Resumption state for PlacesSearcher.searchPlaces. Each invokeSuspend call saves the resumed
 * value in result and calls searchPlaces again, passing this object in place of the three nulled
 * inputs.
 */
package app.coroutine2;

public final class FetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final PlacesSearcher owner;

    public FetchContinuation(PlacesSearcher owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR with Integer.MIN_VALUE raises only the top bit; any lower label bits survive.
        this.label |= -2147483648;
        return this.owner.searchPlaces(null, null, null, this);
    }
}
