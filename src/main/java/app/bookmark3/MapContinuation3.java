/*
 * Suspension frame for MapUseCase.loadMapOverlays: it stores the value delivered on resume and the
 * step label, then re-enters loadMapOverlays with itself to continue.
 */
package app.bookmark3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MapContinuation3 extends ContinuationImpl {
    public Object result;
    public int label;
    public final MapUseCase mapUseCase;

    public MapContinuation3(MapUseCase mapUseCase, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.mapUseCase = mapUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.mapUseCase.loadMapOverlays(null, this);
    }
}
