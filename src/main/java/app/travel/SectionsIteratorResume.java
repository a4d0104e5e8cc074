package app.travel;

import app.domain.SectionDomain;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SectionsIteratorResume extends ContinuationImpl {

    public final TransferPlacesUseCase this$0;

    /**
     * Besides result and label, a resumed handleRequest receives the params, a list, an
     * Iterator and a SectionDomain through these fields.
     */
    public Params L$0;
    public List L$1;
    public Iterator L$2;
    public SectionDomain L$3;
    public Object result;
    public int label;

    public SectionsIteratorResume(TransferPlacesUseCase transferPlacesUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = transferPlacesUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // The cast binds the use case's own override, not DragCallback's, which declares checked exceptions.
        return this$0.handleRequest(null, (kotlin.coroutines.Continuation<? super landador.io.Outcome<java.util.ArrayList<Object>>>) this);
    }
}
