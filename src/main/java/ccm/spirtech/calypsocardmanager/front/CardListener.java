package ccm.spirtech.calypsocardmanager.front;

import org.json.JSONObject;

/**
 * Receives the card manager's events: the action code (CCMActions), then the data or the error.
 */
public interface CardListener {
    void onEvent(int action, JSONObject data, JSONObject error);
}
