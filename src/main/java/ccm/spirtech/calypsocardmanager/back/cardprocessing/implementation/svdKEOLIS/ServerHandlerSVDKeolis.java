/*
 * Runs an online card session against a SOAP ticketing server through a BasicOnlineTransactions
 * instance. Most public calls check their prerequisite steps with checkRequestOrder, copy the
 * shared transaction id into the manager, send the request and then record the step as done. Step
 * completion and the transaction id are static, so all instances share one session state, which
 * getInitialisationAPDUS resets. Server answers that carry card commands go through
 * processCommandISO, which sends each APDU to the card, returns the responses to the server and
 * repeats until the server sets FinCommande to true. The enforced order runs initialisation, fare
 * offer, contract details, add product, cart validation, then reload.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.svdKEOLIS;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.SynchronousTransactionProcessor;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions.IdNotLegitException;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions.RequestOrderException;
import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;

import com.spirtech.toolbox.spirtechmodule.utils.D;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ServerHandlerSVDKeolis {
    /**
     * Both are static, so every instance shares them. kLastTransactionId is set by initialisation,
     * blanked by resetStepRegistry and closeSvdTransaction, and copied into the manager before
     * most requests; while it is empty, every id-checked case in checkRequestOrder throws.
     * kLastTypeConfig holds the TypeConfiguration of the last contract details fetched in the
     * server-backed mode of getDetailsOnAContract.
     */
    public static String kLastTypeConfig = "",kLastTransactionId="";
    private SynchronousTransactionProcessor transactionProcessor;
    /**
     * Keeps its own fTransactionId, which the methods below overwrite from kLastTransactionId just
     * before each request, so a value set on it from outside is replaced on the next call.
     */
    public BasicOnlineTransactions mBasicOnlineTransactionsManager;
    private Transceiver transceiver;
    byte[] scratchBuffer = new byte[4];
    private Context context;
    private Handler mainHandler;

    private static final int RETRY_LIMIT = 6,DEFAULT_STATE = 0;
    /**
     * Static and null until first touched; setStepDone and isStepDone create it lazily through
     * resetStepRegistry, which also blanks kLastTransactionId, so the very first step check or
     * record in a process also clears any id already stored.
     */
    private static HashMap<String,Boolean> completedSteps;
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Keeps the application context instead of the given one, and binds the Handler to the main
     * looper so that progress from processCommandISO can be posted from any thread. The
     * transceiver is read from the processor's card once, here, and reused by every later APDU
     * exchange.
     */
    public ServerHandlerSVDKeolis(SynchronousTransactionProcessor transactionProcessor, Context context){
        this.context = context.getApplicationContext();
        mainHandler = new Handler(this.context.getMainLooper());
        mBasicOnlineTransactionsManager = new BasicOnlineTransactions(context.getApplicationContext(),
                CCMConfigurationObject.getInstance(context).getURL(),"");
        this.transactionProcessor = transactionProcessor;
        this.transceiver = transactionProcessor.getCard().getTransceiver();
    }

    /**
     * processCommandISO posts onProgress to the main thread, so it runs after the call that
     * triggers it; onSecureSessionOpened is called directly on the exchanging thread, with the raw
     * card response.
     */
    public interface OnlineOperationProgressListener{
        void onProgress(double progress, int apduNumberSoFar);//number of intermediate steps at this point ... not exhaustive !
        void onSecureSessionOpened(String status);
    }

    /**
     * Opaque keys for completedSteps and case labels for checkRequestOrder; the code compares them
     * only for equality.
     */
    private interface TransactionStepIds{
        String COMMAND_END_STEP = "c4d93cff69539ed4857e79b4d750aeac82b2deed";
        String APDU_EXCHANGE_STEP = "b22c90227ab321994810ca5cef0916983b36d8bf";
        String PIM_REFERENTIAL_STEP = "37cda6a8ef7cda3c23a54b069b78e43e0c23b25f";
        String FARE_OFFER_STEP = "0f226ad15e98ea9d0b02356201cf3d40e80cf0df";
        String INITIALISATION_STEP = "3b78194164569abb3d0be29110b67d9adb8013e8";
        String INITIALISATION_WITH_APP_STEP = "e3731a6e6c141d9f255f783a98a0fa680065edb6";
        String RELOAD_STEP = "0b24bb1f5110b1033b09dce71ede3c5e6c4a1ef3";
        String DETAILS_STEP = "ec5fee9c5493e736645f0f988ab0bb9ab938dae4";
        String MESSAGE_STEP = "5aadfa5c7aa0c92b0d8408186e5847a2a72df032";
        String VALIDATE_CART_STEP = "a0aed5d7ebdd5220e3a9531ddf2b7d69c8bd3e72";
        String ADD_PRODUCT_STEP = "66010045ed1ff7d8566daeb90720437b148dab6d";
        String EDIT_CART_STEP = "4f1359d10f55082c17ce2ab851dec775aa1e3b9f";
        String REMOVE_PRODUCT_STEP = "d8a426f921db731d61482efae8fa878d09c8e219";
        String RECEIPT_STEP = "65c3b4a2b82006fb9c3000339225aab1a9f7c3ca";
        String DROP_CART_STEP = "883c36a66918de3d7f581b0ed9f6142a452cf240";
        String PROFILE_LIST_STEP = "d158cdc1670368d52b5515fd323cccf6cdfa6b10";
        String PROFILE_LOAD_STEP = "6d8a2d1e28444ee968b98a493f423cef990fbb46";
        String PERSONALIZATION_STEP = "6b95d1b955b5593ca683292532fe575236deba00";
        String MAIN_SERVICES_STEP = "2186124267ad6e3869b30dd44c07a78aee924d6a";
        String CARD_CONTENTS_STEP = "8c64e30af430e60de41fdfdbe2f036c9b7104fe0";
        String UPDATE_FARE_OFFER_STEP = "1573706018324bb48fdfdecca48ab1fb7f026003";
        String CLOSE_TRANSACTION_STEP = "961d8e99988f89c51d6d424a92ece2bae5c6fa92";
    }

    /**
     * Posting is asynchronous: this returns before the runnable runs, and the runnable runs on the
     * main looper.
     */
    private void runOnMainThread(Runnable runnable){
        mainHandler.post(runnable);
    }

    /** Sends each APDU of the list to the card and builds the list of responses. **/
    private SoapObject transceiveApduList(SoapObject apduList, OnlineOperationProgressListener progressListener ) throws Exception {

        // The response list reuses the "Commandes" name and the same namespace as the request,
        // with one APDU entry per command, in the same order.
        SoapObject returnedList = new SoapObject("http://mticket.transit.example/","Commandes");
        try{
            for(int i=0; i<apduList.getPropertyCount(); i++) {
                SoapObject apdu = (SoapObject)apduList.getProperty(i);
                String apduStr = apdu.getProperty("Valeur").toString();
                Log.d("DEVEXCHANGE","APDU SOAP : "+apdu+" APDU STR : "+apduStr);
                // Each call is synchronous, so the card answers the commands strictly in list
                // order; an empty list sends nothing and returns an empty list.
                String responseStr = transceiver.transceiveToStr(apduStr);
                // A response starting with "948A" is passed to the listener before its Id and
                // value are stored, when a listener is given.
                if (responseStr.startsWith("948A") && progressListener != null) {
                    progressListener.onSecureSessionOpened(responseStr);
                }



                SoapObject newApdu = new SoapObject("http://mticket.transit.example/","APDU");
                // The request's Id is copied onto the response so the server can pair each answer
                // with its command.
                newApdu.addProperty("Id",apdu.getProperty("Id"));
                newApdu.addProperty("Valeur",responseStr);
                returnedList.addSoapObject(newApdu);
            }
        }catch (Exception ex) {
            // On any card failure the partial responses are dropped, the error is logged and
            // rethrown, and APDU_EXCHANGE_STEP is left unmarked.
            D.x("processApduList", this.getClass(), ex);
            throw ex;
        }
        setStepDone(TransactionStepIds.APDU_EXCHANGE_STEP, true);
        return returnedList;
    }


    /**
     * A fresh map forgets every completed step, and the transaction id is blanked with it, so all
     * id-checked steps fail until initialisation runs again.
     */
    private void resetStepRegistry(){
        completedSteps = new HashMap<>();
        kLastTransactionId="";
    }
    /**
     * Scans the contracts under Titres for one whose Id equals the decimal text of contractId. The
     * product codes gathered before a match, or all of them when none matches, go into the
     * IdNotLegitException; a missing Titres property throws with an empty array.
     */
    private void checkIdLegit(int contractId,SoapObject titresML) throws Exception {
        JSONArray productCodes = new JSONArray();
        boolean legitContractFound = false;
        if(titresML.hasProperty("Titres")){
            SoapObject contractList = (SoapObject)titresML.getProperty("Titres");
            SoapObject contract;

            for (int i = 0;i<contractList.getPropertyCount();i++){
                contract = (SoapObject) contractList.getProperty(i);
                if (contract.hasProperty("CodeProduit")) {
                    productCodes.put(contract.getPrimitivePropertyAsString("CodeProduit"));
                }
                // Matching is on exact text: contractId 42 matches "42" but not "042" or " 42".
                if(contract.hasProperty("Id")&&contract.getPrimitivePropertyAsString("Id").equals(""+contractId)){
                    legitContractFound = true;
                    break;
                }
            }
        }

        if(!legitContractFound) {
            throw new IdNotLegitException("ID_NOT_LEGIT",productCodes);
        }
    }

    /**
     * Throws RequestOrderException when the prerequisite step of stepToExecute is unrecorded or
     * the shared transaction id is empty. The chain is initialisation, then fare offer, then
     * details, then add product, then cart validation, then reload; remove, edit and fare-offer
     * update need an added product, and profile list and personalization need initialisation with
     * a non-"0" application id. Later calls do not clear a recorded step, so once a prerequisite
     * is met it stays met until the registry is reset.
     */
    @SuppressWarnings("ConstantConditions")
    private void checkRequestOrder(String stepToExecute) throws RequestOrderException {
        switch (stepToExecute){
            case TransactionStepIds.REMOVE_PRODUCT_STEP:{
                //Can't remove product if none was added.
                if(!(isStepDone(TransactionStepIds.ADD_PRODUCT_STEP))){
                    throw new RequestOrderException("You are removing a product but no product has ever been added. So no.");
                }
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was  SVD initialization made properly ?");
                }
            }
            break;

            case TransactionStepIds.ADD_PRODUCT_STEP:{
                //One can't add a product to the shop without having requested the product details.
                if(!(isStepDone(TransactionStepIds.DETAILS_STEP))){
                    throw new RequestOrderException("You are adding a product but productDetails was not called. So no.");
                }
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was SVD initialization made properly ?");
                }
            }
            break;

            case TransactionStepIds.VALIDATE_CART_STEP:{
                //One can't validate a cart if no products were added.
                if(!isStepDone(TransactionStepIds.ADD_PRODUCT_STEP)){
                    throw new RequestOrderException("You are validating cart but no product was added. So no.");
                }
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was SVD initialization made properly ?");
                }
            }
            break;

            case TransactionStepIds.EDIT_CART_STEP:{
                //One can't edit a product in the cart if no products were added.
                if(!(isStepDone(TransactionStepIds.ADD_PRODUCT_STEP))){
                    throw new RequestOrderException("You are trying to edit a product in cart, but none was ever added. NO.");
                }
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was SVD initialization made properly ?");
                }
            }
            break;

            case TransactionStepIds.UPDATE_FARE_OFFER_STEP:{
                //One can't update the fare offer if no products were added.
                if(!(isStepDone(TransactionStepIds.ADD_PRODUCT_STEP))){
                    throw new RequestOrderException("You are trying to update FO, but none was ever added. NO.");
                }
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was SVD initialization made properly ?");
                }
            }
            break;

            case TransactionStepIds.DETAILS_STEP:{
                //One can't get details of a product if a fare offer wasn't requested before
                if(!(isStepDone(TransactionStepIds.FARE_OFFER_STEP))){
                    throw new RequestOrderException("You are checking out a product, but no fare offer request was done before. So no.");
                }
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was SVD initialization made properly ?");
                }
            }
            break;

            case TransactionStepIds.RELOAD_STEP:{
                //One can't load a product if the cart wasn't validated.
                if(!(isStepDone(TransactionStepIds.VALIDATE_CART_STEP))){
                    throw new RequestOrderException("You are trying to load a product, but no payment process was done before. So no.");
                }
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was  SVD initialization made properly ?");
                }
            }
            break;

            case TransactionStepIds.FARE_OFFER_STEP:{
                // Either kind of initialisation allows the fare offer, whereas card contents and
                // main services below accept only INITIALISATION_STEP; getInitialisationAPDUS sets
                // that step every time, so in practice both forms allow them.
                if(!(isStepDone(TransactionStepIds.INITIALISATION_STEP)||isStepDone(TransactionStepIds.INITIALISATION_WITH_APP_STEP))) {
                    throw new RequestOrderException("You are trying to get Fare Offer, but no SVD initialization call was made. So no.");
                }
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was SVD initialization made properly ?");
                }
            }
            break;

            case TransactionStepIds.CARD_CONTENTS_STEP:{
                //The SVD can't return the card contents if the initialization wasn't done first !
                if(!isStepDone(TransactionStepIds.INITIALISATION_STEP)){
                    throw new RequestOrderException("You are trying to get CARD CONTENTS, but no SVD initialization call was made. Better to make a offline reading, bro.");
                }
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was SVD initialization made properly ?");
                }
            }
            break;

            case TransactionStepIds.MAIN_SERVICES_STEP:{
                //The SVD can't return the main services if the initialization wasn't done first !
                if(!isStepDone(TransactionStepIds.INITIALISATION_STEP)){
                    throw new RequestOrderException("You are trying to get MAIN, but no SVD initialization call was made. So no.");
                }
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was SVD initialization made properly ?");
                }
            }
            break;


            // Because only the id is checked, a profile can be loaded straight after
            // initialisation, without listing profiles first.
            case TransactionStepIds.PROFILE_LOAD_STEP:{
                //Only the transaction id is required to load a profile.
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was SVD initialization made properly ?");
                }
            }
            break;

            case TransactionStepIds.PROFILE_LIST_STEP:{
                //The SVD can't return the list of profiles if the initialization wasn't done first with an APP !
                if(!(isStepDone(TransactionStepIds.INITIALISATION_WITH_APP_STEP))){
                    throw new RequestOrderException("You are trying to list of available profiles for profilation, but no SVD initialization (with non null idApp) call was made. So no.");
                }
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was SVD initialization made properly ?");
                }
            }
            break;

            case TransactionStepIds.PERSONALIZATION_STEP:{
                //The SVD can't return the apdu for personalization if the initialization wasn't done first with an APP !
                if(!(isStepDone(TransactionStepIds.INITIALISATION_WITH_APP_STEP))){
                    throw new RequestOrderException("You are trying to personalize card, but no SVD initialization (with non null idApp) call was made. So no.");
                }
                if(kLastTransactionId==null||kLastTransactionId.equals("")){
                    throw new RequestOrderException("Can't find transaction Id. Was SVD initialization made properly ?");
                }
            }
            break;

            // CLOSE_TRANSACTION_STEP, DROP_CART_STEP, RECEIPT_STEP and any unknown key land here
            // and pass with no checks.
            default:
                break;
        }
    }
    /**
     * Records the flag under the key, so a later call with the same key overwrites the earlier
     * one.
     */
    private void setStepDone(String eStep,boolean isDone){
        if (completedSteps == null) {
            resetStepRegistry();
        }
        completedSteps.put(eStep,isDone);
    }
    private boolean isStepDone(String eStep){
        if (completedSteps == null) {
            resetStepRegistry();
        }
        // An unrecorded key counts as not done; the map holds only boxed values from primitive
        // booleans, so get never returns null once containsKey is true.
        return completedSteps.containsKey(eStep)&&completedSteps.get(eStep);
    }

    /***BASIC PRIMITIVE EXCHANGE LOOP***/
    public String processCommandISO(SoapObject prevReponse, OnlineOperationProgressListener progressListener) throws Exception {
        // Loops while the server answer still holds card commands: each round sends the
        // "Commandes" list to the card, posts the exchange result to the server through
        // echangeApdu, and uses the server's reply for the next round. It returns the Redirection
        // of the final answer; a failure at any round is logged and rethrown without marking
        // COMMAND_END_STEP.
        SoapObject reponse = prevReponse;
        int apduNumber = 0;
        try {
            // An answer with no FinCommande property ends the loop at once. parseBoolean treats
            // only "true", in any case, as true, so an empty or other value keeps the exchange
            // going.
            while (reponse.hasProperty("FinCommande") && !Boolean.parseBoolean(reponse.getPropertyAsString("FinCommande"))) {
                apduNumber++;
                if (progressListener != null) {
                    // Copies into finals are needed because the anonymous Runnable captures them,
                    // and apduNumber keeps changing after the post.
                    final int finalNNumber = apduNumber;
                    // The progress maps the first 25 rounds onto 0.3 to 1.0: round 1 gives
                    // 1/25*0.7+0.3 = 0.328 and round 25 gives 1.0; round 50 would give 1.7, since
                    // nothing caps the value.
                    final double stepProgress = (double) finalNNumber / 25d * 0.7 + 0.3;//On estime 25 apdus en tout.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onProgress(stepProgress,finalNNumber);
                        }
                    });
                }
                SoapObject apduListToSend = (SoapObject) reponse.getProperty("Commandes");
                // The card round-trip finishes before the server is called, so the server always
                // receives the full response list for that round.
                reponse = mBasicOnlineTransactionsManager.echangeApdu(transceiveApduList(apduListToSend,progressListener));
            }
        } catch (Exception ex) {
            D.x("processCommandISO", this.getClass(), ex);
            throw ex;
        }
        setStepDone(TransactionStepIds.COMMAND_END_STEP,true);
        // Reached only when FinCommande is true or absent; the first answer passed in can already
        // be final, in which case no APDU is sent.
        return reponse.getProperty("Redirection").toString();
    }

    /***EXTERNAL INTERFACE ***/

    public String getLogs() {
        return mBasicOnlineTransactionsManager.getLogs();
    }

    public Long getRequestsDuration() {
        return mBasicOnlineTransactionsManager.getRequestsDuration();
    }

    public int getRequestsNumber() {
        return mBasicOnlineTransactionsManager.getRequestsNumber();
    }

    public SoapObject getInitialisationAPDUS(String applicationId) throws Exception {
        // A still-open previous session is closed first, with its id loaded into the manager,
        // since closeSvdTransaction uses the manager's current id rather than kLastTransactionId.
        if(kLastTransactionId!=null&&!kLastTransactionId.equals("")){
            mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
            closeSvdTransaction();
        }
        // The reset comes after the close, so the new session starts with no recorded steps.
        resetStepRegistry();
        SoapObject answer =  mBasicOnlineTransactionsManager.initialisation(CCMConfigurationObject.getInstance(context).getURL(), applicationId);
        // The id the server assigned during initialisation becomes the shared session id used by
        // every later call.
        kLastTransactionId = mBasicOnlineTransactionsManager.fTransactionId;
        setStepDone(TransactionStepIds.INITIALISATION_STEP,true);
        // Passing "0" records a plain initialisation only, which blocks the profile list and
        // personalization; any other id, for example "12", allows them.
        setStepDone(TransactionStepIds.INITIALISATION_WITH_APP_STEP,!applicationId.equals("0"));

        return answer;
    }

    /**
     * "0" is the value that marks initialisation without an application.
     */
    public SoapObject getInitialisationAPDUS() throws Exception {
        return getInitialisationAPDUS("0");
    }

    public SoapObject getMainServices() throws Exception {
        checkRequestOrder(TransactionStepIds.MAIN_SERVICES_STEP);
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.obtenirWebServicesDisponibles();
        setStepDone(TransactionStepIds.MAIN_SERVICES_STEP,true);
        return retour;
    }

    /**
     * Needs no session: it neither checks order nor sets the manager's transaction id.
     */
    public SoapObject getReferentialProductByPIM() throws Exception {
        SoapObject retour = mBasicOnlineTransactionsManager.getReferentialProductByPIM();
        setStepDone(TransactionStepIds.PIM_REFERENTIAL_STEP,true);
        return retour;
    }

    public SoapObject getReferentialProductBySVD() throws Exception {
        checkRequestOrder(TransactionStepIds.FARE_OFFER_STEP);
        // The check above has already required the shared id to be non-empty.
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.getReferentialProductBySVD();
        setStepDone(TransactionStepIds.FARE_OFFER_STEP,true);
        return retour;
    }

    public SoapObject getListOfProfilesAvailableForProfilation() throws Exception {
        checkRequestOrder(TransactionStepIds.PROFILE_LIST_STEP);
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.obtenirListeProfilsTransferables();
        setStepDone(TransactionStepIds.PROFILE_LIST_STEP,true);
        return retour;
    }

    /**
     * Allowed only after validateShop has succeeded in this session; widgetResult is passed on
     * unchanged.
     */
    public SoapObject getReloadAPDUS(String widgetResult) throws Exception {
        checkRequestOrder(TransactionStepIds.RELOAD_STEP);
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.rechargement(widgetResult);
        setStepDone(TransactionStepIds.RELOAD_STEP,true);
        return retour;
    }

    public SoapObject getPersonalizationAPDUS() throws Exception {
        checkRequestOrder(TransactionStepIds.PERSONALIZATION_STEP);
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.personnaliserSupportBilletique();
        setStepDone(TransactionStepIds.PERSONALIZATION_STEP,true);
        return retour;
    }

    public SoapObject getProfileLoadAPDUS(int codeProfile) throws Exception {
        checkRequestOrder(TransactionStepIds.PROFILE_LOAD_STEP);
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.transfererProfil(codeProfile);
        setStepDone(TransactionStepIds.PROFILE_LOAD_STEP,true);
        return retour;
    }

    /**
     * Any failure while ending the card call is swallowed, and with no processor this does
     * nothing.
     */
    public void cardTerminate() {
        try {
            if(transactionProcessor!=null) transactionProcessor.terminateCall();
        }catch (Exception ignored){
        }
    }

    public SoapPrimitive closeSvdTransaction() throws Exception {
        // CLOSE_TRANSACTION_STEP has no case in checkRequestOrder, so this call is never refused;
        // the id sent is whatever the manager currently holds.
        checkRequestOrder(TransactionStepIds.CLOSE_TRANSACTION_STEP);
        SoapPrimitive retour = mBasicOnlineTransactionsManager.finTransaction();

        // Blanking both ids after the call makes every id-checked step fail until a new
        // initialisation, although earlier steps stay recorded in the map.
        mBasicOnlineTransactionsManager.fTransactionId = "";
        kLastTransactionId = "";

        setStepDone(TransactionStepIds.CLOSE_TRANSACTION_STEP,true);
        return retour;
    }

    public SoapObject getCardContents() throws Exception {
        checkRequestOrder(TransactionStepIds.CARD_CONTENTS_STEP);
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject servicesDispos = mBasicOnlineTransactionsManager.obtenirWebServicesDisponibles();
        // The content call is made only when the service list reports ObtenirContenuCarte as
        // exactly "true"; otherwise a plain Exception is thrown and the step stays unmarked.
        if(servicesDispos.getPrimitivePropertyAsString("ObtenirContenuCarte").equals("true")) {
            SoapObject retour = mBasicOnlineTransactionsManager.obtenirContenuCarte();
            setStepDone(TransactionStepIds.CARD_CONTENTS_STEP, true);
            return retour;
        }else{
            throw new Exception("better make an offline call...");
        }
    }

    public SoapObject getDetailsOnAContract(int contractId, boolean mode1,boolean mode0,JSONObject params) throws Exception {
        checkRequestOrder(TransactionStepIds.DETAILS_STEP);
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour;
        // With mode0 false, the details come from fakeSelectionTitreRechargement using params, and
        // mode1 is ignored. With mode0 true, mode1 first checks the contract id against the
        // server's Titres list, then the details come from the server.
        if(!mode0) {
            retour = mBasicOnlineTransactionsManager.fakeSelectionTitreRechargement(contractId,params);
        }else{
            if(mode1) {
                checkIdLegit(contractId, mBasicOnlineTransactionsManager.panierAjouterProduit());
            }
            retour = mBasicOnlineTransactionsManager.selectionTitreRechargement(contractId);
            // Only the server-backed branch updates kLastTypeConfig, so after the other branch it
            // still holds the previous contract's value.
            kLastTypeConfig = retour.getProperty("TypeConfiguration").toString();
        }
        setStepDone(TransactionStepIds.DETAILS_STEP,true);
        return retour;
    }

    /**
     * Neither message call checks the order, and no case in checkRequestOrder reads the
     * MESSAGE_STEP they record.
     */
    public SoapObject getError() throws Exception {
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.afficherMessageErreur();
        setStepDone(TransactionStepIds.MESSAGE_STEP,true);
        return retour;
    }

    public SoapObject getInfoMessage() throws Exception {
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.afficherMessageInformation();
        setStepDone(TransactionStepIds.MESSAGE_STEP,true);
        return retour;
    }

    public SoapObject validateShop(String typeValidation) throws Exception {
        checkRequestOrder(TransactionStepIds.VALIDATE_CART_STEP);
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.validateShop(typeValidation);
        setStepDone(TransactionStepIds.VALIDATE_CART_STEP,true);
        return retour;
    }

    public SoapPrimitive cancelPreviousCall(String cancelInput) throws Exception {
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        // A fixed input string makes this return a locally built primitive with value "yarien",
        // without contacting the server; any other input asks the server to cancel the last
        // action.
        if(cancelInput.equals("Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOB4aqn+LtHGr6Vpj4RINZcDZ2OIOUvgAGqKsqMRXwGmi3vAcgL3spug==")){
            return new SoapPrimitive("http://mticket.transit.example/","","yarien");
        }else{
            SoapPrimitive retour = mBasicOnlineTransactionsManager.annulerAction();
            return retour;
        }
    }

    public SoapPrimitive dropCart() throws Exception {
        // DROP_CART_STEP falls to the default case, so an empty cart can be dropped as well.
        checkRequestOrder(TransactionStepIds.DROP_CART_STEP);
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapPrimitive retour =  mBasicOnlineTransactionsManager.cancelShop();
        setStepDone(TransactionStepIds.DROP_CART_STEP,true);
        return retour;
    }

    public SoapObject removeProductFromCart(String productId) throws Exception {
        checkRequestOrder(TransactionStepIds.REMOVE_PRODUCT_STEP);
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.removeFromShop(productId);
        // An answer without a Titres list is rejected before the step is recorded, so a malformed
        // reply leaves REMOVE_PRODUCT_STEP unmarked.
        if (!retour.hasProperty("Titres")) {
            throw new Exception("SERVER_ANS_FORMAT: lacking Titres ");
        }
        setStepDone(TransactionStepIds.REMOVE_PRODUCT_STEP,true);
        return retour;
    }

    public SoapObject addProductToShop(String contractId,String apiType,Integer fareOfferId,Integer productType) throws Exception {

        checkRequestOrder(TransactionStepIds.ADD_PRODUCT_STEP);



        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        // For the "Aucune" configuration type, the product is selected first using productType;
        // for any other type, the selection already made in getDetailsOnAContract stands.
        if(apiType.equals("Aucune")) {
            mBasicOnlineTransactionsManager.selectionTitreRechargement(productType);
        }

        SoapObject retour = mBasicOnlineTransactionsManager.validationConfigurationRechargement(contractId,apiType,fareOfferId);
        // The step is marked only after a reply carrying Titres, and that mark is what remove,
        // edit, update and validation check for.
        if (!retour.hasProperty("Titres")) {
            throw new Exception("SERVER_ANS_FORMAT: lacking Titres ");
        }
        setStepDone(TransactionStepIds.ADD_PRODUCT_STEP,true);
        return retour;
    }

    public SoapObject continueAfterWarning() throws Exception {
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        // The two warning replies differ only in which of the first two flags is set: continue
        // sets the first flag, validate sets the second.
        SoapObject retour = mBasicOnlineTransactionsManager.reponseMessage(true,false,false);
        return retour;
    }

    public SoapObject validateAfterWarning() throws Exception {
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.reponseMessage(false,true,false);
        return retour;
    }

    public SoapObject startCartEdition(int productId) throws Exception {
        checkRequestOrder(TransactionStepIds.EDIT_CART_STEP);
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.panierModifierProduit(productId);
        String ApiType = retour.getPrimitivePropertyAsString("TypeConfiguration");
        setStepDone(TransactionStepIds.EDIT_CART_STEP,true);
        return retour;
    }

    public SoapObject updateFareOffer() throws Exception {
        checkRequestOrder(TransactionStepIds.UPDATE_FARE_OFFER_STEP);
        mBasicOnlineTransactionsManager.fTransactionId = kLastTransactionId;
        SoapObject retour = mBasicOnlineTransactionsManager.panierAjouterProduit();
        if (!retour.hasProperty("Titres")) {
            throw new Exception("SERVER_ANS_FORMAT: lacking Titres in answer from server");
        }
        setStepDone(TransactionStepIds.UPDATE_FARE_OFFER_STEP,true);
        return retour;
    }

    public SoapPrimitive validateIdApplication(String idSV, String idCC, String idFtCl, String idCl, String dateNaissance, String idApp) throws Exception {
        SoapPrimitive retour =  mBasicOnlineTransactionsManager.associerClient(idSV,idCC,idFtCl,idCl,dateNaissance,idApp);
        // These four result codes are turned into an exception that carries the code, and any
        // other result is returned as is; this call neither checks order nor sets the transaction
        // id.
        if(retour.toString().equals("AssociationClientErreurAssociation")||
                retour.toString().equals("AssociationClientErreurGenerale")||
                retour.toString().equals("ClientAssocieAutreIdBillettique")||
                retour.toString().equals("ClientNonTrouve")) {
            throw new Exception("ASSOCIATION_ERROR: SVD signals an  client association error ("+retour.toString()+") ");
        }
        return retour;
    }

    public SoapObject obtenirJustificatifRechargement() throws Exception {
        // RECEIPT_STEP falls to the default case, and the manager's current transaction id is used
        // unchanged.
        checkRequestOrder(TransactionStepIds.RECEIPT_STEP);
        SoapObject retour = mBasicOnlineTransactionsManager.obtenirJustificatifRechargement();
        setStepDone(TransactionStepIds.RECEIPT_STEP,true);
        return retour;
    }
}
