/*
 * Immutable pair of an enabled flag and an int label value, with equality and hashing over both.
 */
package app.journey.config;

public final class JourneyStepByStepGuidance {
    public final boolean enabled;
    public final int launchButtonLabelRes;

    /**
     * The int comes first in the constructor, but enabled is declared and compared first.
     * Positional callers must pass the label value before the flag.
     */
    public JourneyStepByStepGuidance(int launchButtonLabelRes, boolean enabled) {
        this.enabled = enabled;
        this.launchButtonLabelRes = launchButtonLabelRes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JourneyStepByStepGuidance)) {
            return false;
        }
        JourneyStepByStepGuidance journeyStepByStepGuidance = (JourneyStepByStepGuidance) obj;
        if (this.enabled != journeyStepByStepGuidance.enabled) {
            return false;
        }
        return this.launchButtonLabelRes == journeyStepByStepGuidance.launchButtonLabelRes;
    }

    @Override
    public final int hashCode() {
        // enabled hashes as 1231 or 1237 and is then combined with 31. With enabled true and label
        // 0 the hash is 1231 * 31 = 38161.
        return ((this.enabled ? 1231 : 1237) * 31) + this.launchButtonLabelRes;
    }

    @Override
    public final String toString() {
        return "JourneyStepByStepGuidance(enabled=" + this.enabled + ", launchButtonLabelRes=" + this.launchButtonLabelRes + ")";
    }
}
