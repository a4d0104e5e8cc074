package ccm.spirtech.calypsocardmanager.back.cardprocessing;

import android.os.AsyncTask;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions.CCMException;

import com.spirtech.toolbox.spirtechmodule.utils.D;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * c'est la classe mère des transactions, elle s'occupe principalement des threads liés à une et une seule transaction
 */
public abstract class Transaction {

    public enum TransactionType {
        kOpRead,
        kOpReadOnline,
        kOpGetFareOffer,
        kOpGetAdaptedFareOffer,

        kOpProductDetails,
        kOpAddProductToCart,
        kOpRemoveProductFromCart,
        kOpEditProductInCart,
        kOpCancelCart,

        kOpLoad,
        kOpPay,

        kOpPersonalization,
        kOpProfilation,
        kOpGetProfileList,


        kOpControlCard,
        kOpValidateCard,
    }

    public abstract SynchronousTransactionProcessor getSynchronousProcessor();

    // les classes filles doivent spécifiquement implémenter ces deux fonctions pour rendre leurs callbacks à l'UI :
    /**
     * fonction à implémenter pour recevoir le callback de la transaction
     * @param result comme son nom l'indique, y seront regroupés les résultats de la transaction
     * @param exception si non null, c'est qu'il y a eu une exception pendant l'exécution
     */
    public abstract void onTransactionOver(JSONObject result, Exception exception);

    /**
     * fonction à implémenter pour recevoir les informations sur l'avancée de la transaction
     * @param transactionType type d'opération en cours d'exécution
     * @param progress avancée relative de l'opération courante
     * @param nbStepsRemaining nombre d'étapes restantes avant la fin de la transaction
     */
    public abstract void onProgress(TransactionType transactionType, double progress, int nbStepsRemaining);



    /** à implémenter dans les héritiers pour indiquer l'opération à réaliser
     * @param args paramètres de la transaction
     * @return le résultat de la transaction
     */
    public abstract JSONObject onExecute(JSONObject args) throws Exception;

    public final static int V = 6;

    /**
     * Locks only this Transaction instance, not the shared processor.
     */
    public synchronized boolean isBusy() {
        return getSynchronousProcessor().isBusy();
    }

    // TODO débattre vis à vis de la gestion des warnings
    private class TransactionResult
    {
        /**
         * The exception or the result is set, never both. The no-arg constructor leaves both null,
         * which onPostExecute treats as success with a null result.
         */
        public final Exception exception;
        public final JSONObject result;

        TransactionResult()
        {
            exception = null;
            result = null;
        }

        TransactionResult(Exception e)
        {
            exception = e;
            result = null;
        }

        TransactionResult(String message)
        {
            exception = new Exception(message);
            result = null;
        }

        TransactionResult(JSONObject result)
        {
            exception = null;
            this.result = result;
        }
    }
    /**
     * One list per Transaction instance. resetWarnings replaces it only for the caller.
     */
    private volatile JSONArray warnings = new JSONArray();

    protected void resetWarnings()
    {
        warnings = new JSONArray();
    }

    public void addWarning(String warningToAdd)
    {
        // Null warnings are dropped.
        if(warningToAdd == null || warnings == null)
            return;

        try
        {
            warnings.put(warningToAdd);
        }
        catch(Exception e) { D.x("addWarning", getClass(),e); }
    }

    /**
     * va créer un thread pour la transaction, pour ne pas bloquer l'UI si l'opération est longue
     */
    public void doTransaction(final TransactionType type, final JSONObject params) {
        // Registered before the task exists, so the processor refers to this transaction even if
        // creating or starting the task fails.
        getSynchronousProcessor().setCurrentTransaction(this);

        try {
            class TransactionTask extends AsyncTask<JSONObject, Integer, TransactionResult> {



                @Override
                protected TransactionResult doInBackground(JSONObject... args) {
                    JSONObject result;
                    // Cleared at the start of each run so that warnings from an earlier
                    // transaction are not attached to this one.
                    resetWarnings();
                    try {

                        // Throwing inside the try turns a missing processor into an exception
                        // delivered to onTransactionOver.
                        if (getSynchronousProcessor() == null) {
                            throw (new Exception("Synchronous Transaction Processor is null"));
                        }
                        getSynchronousProcessor().backPrepareCall(params,type);

                        ////////////////////////////////////////////////////////////
                        // mainline
                        ////////////////////////////////////////////////////////////
                        result = onExecute(params);
                        ////////////////////////////////////////////////////////////
                        // end mainline
                        ////////////////////////////////////////////////////////////
                       
                    } catch (Exception e) {
                        D.x("doInBackground", getClass(), e, "doTransaction");
                        // terminateCall runs on the failure path too, so the processor is closed
                        // whichever way onExecute ends.
                        if(getSynchronousProcessor() != null)getSynchronousProcessor().terminateCall();

                        // Warnings travel only with a CCMException. Any other exception type
                        // reaches the callback without them.
                        if(e instanceof CCMException && warnings != null && warnings.length() !=0)
                            ((CCMException)e).setWarnings(warnings);
                        return new TransactionResult(e);
                    }

                    // The processor is terminated before the result is handed back to the UI
                    // thread.
                    if(getSynchronousProcessor() != null)getSynchronousProcessor().terminateCall();

                    return new TransactionResult(result);
                }

                /**
                 * AsyncTask runs this on the UI thread. Exceptions thrown by onTransactionOver are
                 * caught here and never propagate.
                 */
                @Override
                protected void onPostExecute(TransactionResult task) {

                    if (task.exception != null) {
                        try {
                            onTransactionOver(null, task.exception);
                        } catch (Exception e) {
                            D.x("onPostExecute",getClass(),e, "taskNotSuccessful");
                        }
                    } else
                    {
                        try {
                            JSONObject finalResult = task.result;
                            // The "warnings" key is added only when the list is non-empty and
                            // onExecute returned a non-null object. A null result is passed on as
                            // null with no exception.
                            if(warnings!=null && warnings.length() !=0 && finalResult != null)
                                finalResult.put("warnings", warnings);
                            onTransactionOver(finalResult, null);
                        }
                        catch(Exception e) { D.x("onPostExecute",getClass(), e); }
                    }

                }
            }

            // An AsyncTask instance can be executed only once, so each call builds a new one.
            final TransactionTask task = new TransactionTask();

            // AsyncTask.execute must be called from the UI thread.
            task.execute(params);

        } catch (Exception e) {
            // Failures while creating or starting the task are reported synchronously on the
            // calling thread.
            onTransactionOver(null, e);
        }

    }


}
