package ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions;

/**
 * An error reported by, or about, the sales server, with its code.
 */
public class ServerException extends CCMException {

    public final int mCode;

    public ServerException(String message, int code) {
        super(message);
        mCode = code;
    }
}
