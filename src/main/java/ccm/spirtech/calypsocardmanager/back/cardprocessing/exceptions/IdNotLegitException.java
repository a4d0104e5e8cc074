package ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions;

import org.json.JSONArray;

/**
 * A product id that the current fare offer or cart does not hold; carries the ids it holds.
 */
public class IdNotLegitException extends CCMException {

    private final JSONArray legitIds;

    public IdNotLegitException(String message, JSONArray legitIds) {
        super(message);
        this.legitIds = legitIds;
    }

    public JSONArray getLegitIds() {
        return legitIds;
    }
}
