package listeners;

/**
 * Told when a piece of work completes ({@link app.callback.ActionCallback}).
 */
public interface CompletionListener {
    void run();
}
