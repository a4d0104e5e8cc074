/*
 * Holds the suspended state of FavoritesUseCase.loadFavorites, which takes only a continuation.
 * The flow field keeps an AppComponent across the suspension, label tracks the step, and result
 * holds the resumed value.
 */
package app.favorites;

import app.di.AppComponent;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FavoritesLoadContinuation extends ContinuationImpl {
    public AppComponent flow;
    public Object result;
    public int label;
    public final FavoritesUseCase this$0;

    public FavoritesLoadContinuation(FavoritesUseCase favoritesUseCase, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = favoritesUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption for the suspend function's state machine.
        this.label |= Integer.MIN_VALUE;
        // Hands this object back to loadFavorites so the call continues from the recorded label.
        return this.this$0.loadFavorites(this);
    }
}
