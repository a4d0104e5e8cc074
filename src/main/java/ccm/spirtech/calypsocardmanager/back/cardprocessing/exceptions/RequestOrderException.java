package ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions;

/**
 * A call made before the calls it depends on.
 */
public class RequestOrderException extends CCMException {

    public RequestOrderException(String message) {
        super(message);
    }
}
