/*
 * Carries the state of a suspended TransportUseCases.fetchLine call from suspension to resumption.
 */
package app.travel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageResumeU extends ContinuationImpl {

    public final TransportUseCases this$0;

    /**
     * The value handed to invokeSuspend, stored so that fetchLine can read it from this object
     * after it is re-entered.
     */
    public Object result;
    public int label;

    public PageResumeU(TransportUseCases transportUseCases, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = transportUseCases;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        return this$0.fetchLine(null, this);
    }
}
