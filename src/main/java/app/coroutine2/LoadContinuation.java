/*
 * Resumption state for JourneyRepository.loadJourneys. key, name and request hold values
 * loadJourneys needs after a suspension, because invokeSuspend calls it back with null for every
 * one of its five ordinary arguments.
 */
package app.coroutine2;

import app.journey.config.JourneysRequest;

public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String key;
    public String name;
    public JourneysRequest request;
    public final JourneyRepository owner;
    public Object result;
    public int label;

    public LoadContinuation(JourneyRepository owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR touches bit 31 only; the remaining bits of label are kept.
        this.label |= -2147483648;
        return this.owner.loadJourneys(null, null, null, null, null, this);
    }
}
