package app.travel;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemsResumeS extends ContinuationImpl {

    public final PlacesLoader this$0;

    public List L$0;
    public List L$1;
    public Object result;
    public int label;

    public ItemsResumeS(PlacesLoader placesLoader, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = placesLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // Re-enters searchAutoCompletions with this object, which also carries two lists in L$0 and L$1
        // across the suspension.
        return this$0.searchAutoCompletions(null, this);
    }
}
