/*
 * Holds the suspended state of FavoritesUseCase.insertFavorite: label is the state machine's step
 * and result is the value handed in when the coroutine resumes.
 */
package app.favorites;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PoiContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FavoritesUseCase this$0;

    public PoiContinuation(FavoritesUseCase favoritesUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = favoritesUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption for the suspend function's state machine.
        this.label |= Integer.MIN_VALUE;
        // Calls insertFavorite again with null and this object, which resumes it from the saved
        // label.
        return this.this$0.insertFavorite(null, this);
    }
}
