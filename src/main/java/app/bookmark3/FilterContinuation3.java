package app.bookmark3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FilterContinuation3 extends ContinuationImpl {
    public Object result;
    public int label;
    public final PreferenceActions preferenceActions;

    public FilterContinuation3(PreferenceActions preferenceActions, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.preferenceActions = preferenceActions;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume; re-entering selectSubcategory with this frame
        // continues from the saved step.
        this.label |= Integer.MIN_VALUE;
        return this.preferenceActions.selectSubcategory(null, this);
    }
}
