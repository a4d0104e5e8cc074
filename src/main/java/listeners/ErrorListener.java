package listeners;

/**
 * Told when a piece of work fails, with the exception it failed with ({@link app.callback.ActionCallback}).
 */
public interface ErrorListener {
    void onError(Exception e);
}
