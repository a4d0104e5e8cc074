/*
 * Abstract base for the object that runs card operations synchronously on behalf of a Transaction.
 * It holds the card, an Instantiator, an Android Context and the Transaction currently being run.
 * It declares one back* method per operation, each turning JSON arguments into a JSON result.
 * Transaction.doTransaction registers itself as the current transaction. On its background thread
 * it then calls backPrepareCall with the operation type, runs its own onExecute, and calls
 * terminateCall whether that succeeded or threw. The card, context and instantiator are injected
 * through setters, as SynchronousTransactionProcessorFactory does, before any operation runs.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing;

import android.content.Context;

import org.json.JSONObject;

public abstract class SynchronousTransactionProcessor<ServerHandler extends Object> {

    public static final int V = 6;

    /**
     * Returns true only if every byte is zero, so an empty array also counts as empty. For
     * example, {0x00,0x00} gives true, while {0x00,0x01} stops at index 1 with false. A null array
     * throws NullPointerException.
     */
    protected static boolean isAnEmptyRecord(byte[] ancientCases) {
        for (int i = 0; i < ancientCases.length; i++) {
            if (ancientCases[i] != (byte)0x00)
                return false;
        }
        return true;
    }


    private BasicCard card;
    private Instantiator instantiator;
    private Context context;

    protected Instantiator getInstantiator() { return instantiator; }
    protected Context getContext() { return context; }

    public void setCard(BasicCard c) { card = c; }
    public void setContext(Context c) { context = c; }
    public void setInstantiator(Instantiator instantiator) { this.instantiator = instantiator; }
    public BasicCard getCard() { return card; }

    private Transaction currentTransaction;
    /**
     * Set by Transaction.doTransaction before its background task starts, so the processor can
     * refer back to the Transaction being run.
     */
    protected void setCurrentTransaction(Transaction t) {
        currentTransaction = t;
    }
    protected Transaction getCurrentTransaction() { return currentTransaction; }

    public abstract void backPrepareCall(JSONObject args, Transaction.TransactionType operationType) throws Exception;
    public abstract JSONObject backControlCard(JSONObject args) throws Exception;
    public abstract JSONObject backValidateCard(JSONObject args) throws Exception;
    public abstract JSONObject backContentsReadOnline(JSONObject args) throws Exception;
    public abstract JSONObject backContentsRead(JSONObject args) throws Exception;
    public abstract JSONObject backProductGetFareOffer_Adapted(JSONObject args) throws Exception;
    public abstract JSONObject backProductGetFareOffer_General(JSONObject args) throws Exception;
    public abstract JSONObject backProductDetails(JSONObject args) throws Exception;
    public abstract JSONObject backProductAdd(JSONObject args) throws Exception;
    public abstract JSONObject backProductRemove(JSONObject args) throws Exception;
    public abstract JSONObject backProductEdit(JSONObject args) throws Exception;
    public abstract JSONObject backProductDropCart(JSONObject args) throws Exception;
    public abstract JSONObject backProductLoad(JSONObject args) throws Exception;
    public abstract JSONObject backProductPurchase(JSONObject args) throws Exception;
    public abstract JSONObject backPersonnalizeCard(JSONObject args) throws Exception;
    public abstract JSONObject backDownloadRemoteProfile(JSONObject args) throws Exception;
    public abstract JSONObject backGetListOfAvailableProfiles(JSONObject args) throws Exception;


    public abstract ServerHandler getServerHandler();

    public abstract boolean isBusy();

    public abstract void terminateCall();

}
