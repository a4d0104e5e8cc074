package ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions;

import org.json.JSONArray;

/**
 * An error of the card manager that carries the warnings raised during its transaction.
 */
public class CCMException extends Exception {

    private JSONArray warnings;

    public CCMException(String message) {
        super(message);
    }

    public void setWarnings(JSONArray warnings) {
        this.warnings = warnings;
    }

    public JSONArray getWarnings() {
        return warnings;
    }
}
