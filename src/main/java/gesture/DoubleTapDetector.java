package gesture;

/**
 * Counts taps for app.dispatch.TouchListener: that listener keeps the time of the last tap and
 * arms the detector while taps come within 300 ms of each other; onTap reads armed.
 */
public abstract class DoubleTapDetector {
    public long lastTapTime;
    public boolean armed;

    public abstract void onTap();
}
