/*
 * Card-processing failure carrying a numeric code fixed at construction. Through getters it also
 * exposes a validation-refusal type, the concurrent contracts, a serial number and a card type.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions;

import org.json.JSONArray;

/**
 * A failure while processing the card, with its code.
 */
public class CardProcessingException extends CCMException {

    public enum ExceptionType { GENERIC, VALIDATION_REFUSAL }

    public final int mCode;
    public boolean mMoreThanOneContractToValidate = false;
    /**
     * Each instance starts as GENERIC with an empty contract array rather than null, while
     * serialNumber and cardType start null.
     */
    private ExceptionType exceptionType = ExceptionType.GENERIC;
    private JSONArray concurrentContracts = new JSONArray();
    private String serialNumber;
    private String cardType;

    public CardProcessingException(String message, int code) {
        super(message);
        mCode = code;
    }

    public ExceptionType getExceptionType() {
        return exceptionType;
    }

    public JSONArray getListOfConcurrentContractsForValidation() {
        return concurrentContracts;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getCardType() {
        return cardType;
    }
}
