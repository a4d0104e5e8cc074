/*
 * Runs one of the adapter's two callbacks each time it is invoked: $opcode 0 runs listener and any
 * other value runs transitionListener. Either way it returns Unit. It reads the callback from the
 * adapter at call time, so the callback in effect at that moment is the one that runs.
 */
package app.journey.ui2;

public final class RoadmapActionRunner implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int $opcode;
    public final RoadmapAdapter owner;

    public RoadmapActionRunner(RoadmapAdapter roadmapAdapter, int i) {
        this.$opcode = i;
        this.owner = roadmapAdapter;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.$opcode) {
            case 0:
                this.owner.listener.invoke();
                break;
            default:
                this.owner.transitionListener.invoke();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
