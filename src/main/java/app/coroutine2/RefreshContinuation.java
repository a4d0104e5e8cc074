package app.coroutine2;

public final class RefreshContinuation extends ug.c_2 {
    public Object result;
    public int label;
    public final JourneyStore owner;

    public RefreshContinuation(JourneyStore owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit of label; the lower bits stay as they were.
        this.label |= -2147483648;
        // Re-enters clearSelection with this object as its continuation.
        return this.owner.clearSelection(this);
    }
}
