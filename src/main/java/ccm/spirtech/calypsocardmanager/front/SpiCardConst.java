package ccm.spirtech.calypsocardmanager.front;

/**
 * Preference keys of the card manager.
 */
public class SpiCardConst {
    /** the target types accepted by targetSelect, as a JSON array */
    public static final String kTargets = "ccm_targets";
    /** the target type of the last discovered target */
    public static final String kTarget = "ccm_target";
}
