package ccm.spirtech.calypsocardmanager.back.cardprocessing;

import com.spirtech.toolbox.spirtechmodule.utils.sPrefs;

/**
 * Names and describes the contracts found on a card, from the titles of the fare offers seen so
 * far (kept in the preferences, per product code).
 */
public class Instantiator {

    private final sPrefs prefs;

    public Instantiator(sPrefs prefs) {
        this.prefs = prefs;
    }

    public void updateContractData(String code, String name, String description) {
        prefs.putPrefString("contractName_" + code, name);
        prefs.putPrefString("contractDescription_" + code, description);
    }

    /** The title's label, or the product code when no fare offer named it yet. */
    public String instantiateContractName(String code) {
        return prefs.getPrefString("contractName_" + code, code);
    }

    public String instantiateContractDescription(String code) {
        return prefs.getPrefString("contractDescription_" + code, "");
    }
}
