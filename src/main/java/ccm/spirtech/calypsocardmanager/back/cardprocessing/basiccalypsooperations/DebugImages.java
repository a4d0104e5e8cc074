package ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations;

/**
 * Lists of card pictures shown in debug screens; no picture ships with this build.
 */
public class DebugImages {
    public static final String[] card8 = {};
}
