package ccm.spirtech.calypsocardmanager.front;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.SynchronousTransactionProcessor;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transaction;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions.CardProcessingException;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions.IdNotLegitException;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions.RequestOrderException;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions.ServerException;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.factories.SynchronousTransactionProcessorFactory;
import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;

import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.spirtech.toolbox.spirtechmodule.utils.sPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * common methods of the SpiCardManager implementations
 */
public abstract class SpiCardManagerCommon extends SpiCardManager {
    /// MEMBERS
    /** android context */
    protected Context mContext;
    /** pendingIntent information for system nfc receiver */
    protected PendingIntent mPendingIntent = null;
    /** main event receiver */
    protected CardListener mNFCEventsListener = null;
    /** not null if some target is detected */
    protected NFCDiscoveryWatcher.DiscoveredObject mCurrentDiscoveredObject = null;
    /** is everything correctly initialized : do not do anything before initialization   */
    protected boolean mInitialized = false;
    /** has aidRegister been called: do not bind before registering   */
    protected boolean mRegistered = false;
    /** is everything correctly bound: do not do anything before binding   */
    protected boolean mBound = false;
    /** is the target supposed to be present according to the discovery events  */
    protected boolean mCardDetected = false;
    /** last transaction done by this processor : to cancel if needed   */
    protected Transaction mCurrentTransaction;
    /**
     * Static, so one value is shared by every instance, and each new instance resets it to 0 in
     * the constructor. Because of that reset, getPreferredTarget falls back to the stored
     * preference only while the field is null. setPreferredTargetType writes this field and the
     * preference together, and only after checking the value against the accepted target list.
     */
    protected static Integer mPreferredTargetType;
    /**
     * Created on first use by getDiscoveryListener and then reused, so every appBind hands the
     * same listener instance to the watcher.
     */
    private NFCDiscoveryWatcher.DiscoveryListener discoveryListener;
    /**
     * Created on first use by getDiscoveryWatcher through NFCDiscoveryWatcherFactory with the
     * application context. appUnbind ends the watcher but keeps the reference, so a later appBind
     * restarts the same watcher.
     */
    private NFCDiscoveryWatcher discoveryWatcher = null;

    /**
     * checks the additional data given to aidRegister; throws if it is incorrect
     */
    protected abstract void checkIntegrityOfAIDRegisterAdditionalData(JSONObject data) throws Exception;

    /**
     * is the registered server type accepted by this build
     */
    protected boolean authorizedServerType() {
        // The exception message contains "NO_INITIALIZATION". Callers catch Exception, and
        // exceptionToJSONError maps any message containing that text to MANAGER_UNINITIALIZED.
        if (!mInitialized) throw new IllegalStateException("NO_INITIALIZATION");
        // The server type is read back from the configuration that aidRegister stored through
        // CCMConfigurationObject.create. The check therefore applies to the registered value, not
        // to anything passed to the operation being called.
        return isServerTypeAccepted(CCMConfigurationObject.getInstance(getContext()).getServerType());
    }

    /**
     * empty constructor
     */
    public SpiCardManagerCommon() {
        // Because the field is static, constructing any instance sets the preferred target back to
        // 0 for all instances.
        mPreferredTargetType = 0;
    }

    /**
     * fires BOUND STATE event. called only when appBind has been done and the NFC is active and the permissions are all right
     */
    private void fireBoundEvent() {
        // Called only from appBind, after the listener has been stored and mBound set. A null
        // listener means the event is dropped without notice.
        if (mNFCEventsListener!=null)
            mNFCEventsListener.onEvent(CCMActions.APP_BOUND, null, null);
    }

    /**
     * is this server type among the ones accepted by this build
     */
    private boolean isServerTypeAccepted(String serverType) {
        // Null is rejected here; any other value passes only if it equals one entry of the
        // accepted list.
        return serverType != null
                && Arrays.asList("aa5e781f30d80864c778cb26bfc3ef2e6024355d -&- ce51d2383010f79688b8e4a12083bb6ae04179af -&- 9947eb2d0a634b383f2d66278e4f486d552cfd2e"
                .split(" -&- ")).contains(serverType);
    }

    /**
     * how to handle most important error
     */
    protected JSONObject exceptionToJSONError(Exception exception) {
        // A null exception yields a null error object. This is how success reaches listeners:
        // onTransactionOver passes exceptionToJSONError(error) straight through as the error
        // argument.
        if (exception == null) return null;
        JSONObject dataError = new JSONObject();
        // GENERAL_ERROR and the raw message are written first as defaults. Later branches
        // overwrite them, and if no branch matches they stand. For example, appBind's new
        // Exception("NFC inactive") becomes errorCode GENERAL_ERROR with description "NFC
        // inactive".
        try {
            dataError.put("errorCode", CCMErrorCodes.GENERAL_ERROR);
            dataError.put("description", exception.getMessage());

            // A ServerException supplies its own code in mCode. Its warnings are copied only when
            // the array is non-null and non-empty, so the "warnings" key is absent otherwise.
            if (exception instanceof ServerException) {
                ServerException ex1 = (ServerException) exception;
                dataError.put("errorCode", ex1.mCode);
                dataError.put("description", ex1.getMessage());
                if (!(ex1.getWarnings() == null) && ex1.getWarnings().length() != 0) {
                    dataError.put("warnings", ex1.getWarnings());
                }
            } else if (exception instanceof RequestOrderException) {
                // Same handling as the server case, but the code is fixed to
                // INCORRECT_REQUESTS_ORDER; warnings are again added only when non-empty.
                RequestOrderException ex1 = (RequestOrderException) exception;
                dataError.put("errorCode", CCMErrorCodes.INCORRECT_REQUESTS_ORDER);
                dataError.put("description", ex1.getMessage());
                if (!(ex1.getWarnings() == null) && ex1.getWarnings().length() != 0) {
                    dataError.put("warnings", ex1.getWarnings());
                }
            } else if (exception.getMessage()!=null && (exception instanceof IdNotLegitException)) {
                // Reached only for an IdNotLegitException with a non-null message. One with a null
                // message falls into the final block, where every text test fails, and keeps
                // GENERAL_ERROR unless a later type test matches. The accepted ids carried by the
                // exception go out under "additionalData".
                dataError.put("errorCode", CCMErrorCodes.UNKNOWN_PRODUCT);
                dataError.put("description", "this ID is not found in the appropriate fare offer. ");
                JSONArray legitIds = ((IdNotLegitException) exception).getLegitIds();
                dataError.put("additionalData", legitIds);
            } else {
                // From here the mapping depends on the message text, and the first test that
                // matches wins. Some tests use equals, some startsWith and one contains, so the
                // exact form of a thrown message decides the code. The tokens are compared exactly
                // as spelled here, so any code that throws them must use the same spelling.
                if (exception.getMessage() != null && exception.getMessage().equals("UNKOWN_OPERATION")) {
                    dataError.put("errorCode", CCMErrorCodes.UNIMPLEMENTED_CALL);
                    dataError.put("description", "the CCM has no treatment function associated with this call. (developer problem) ");
                }
                else if (exception.getMessage() != null && exception.getMessage().startsWith("UNKOWN_LOAD_ID")) {
                    // Matches any message that begins with the token, and the full message,
                    // including what follows the token, is appended to the description.
                    dataError.put("errorCode", CCMErrorCodes.UNKNOWN_LOAD_ID);
                    dataError.put("description", "This loading session id is problematic : " + exception.getMessage());
                } else if (exception.getMessage() != null && exception.getMessage().contains("NO_INITIALIZATION")) {
                    // Uses contains, so both "NO_INITIALIZATION. call initialize first" from
                    // aidRegister and appBind's wrapped "binding error: NO_INITIALIZATION (...)"
                    // land here.
                    dataError.put("errorCode", CCMErrorCodes.MANAGER_UNINITIALIZED);
                    dataError.put("description", "before making any call, SpiCardManager must be initialized");
                } else if (exception.getMessage() != null && exception.getMessage().equals("PERMISSIONSEXCEPTION")) {
                    // Uses an exact match. appBind's bare "PERMISSIONSEXCEPTION" maps here, but a
                    // message that adds text after the token, such as the one thrown by
                    // targetSelect, does not match this test.
                    dataError.put("errorCode", CCMErrorCodes.INSUFFICIENT_PERMISSIONS);
                    dataError.put("description", "app must have READ_PHONE_STATE permission granted before CCM initialization");
                } else if (exception.getMessage() != null && exception.getMessage().startsWith("INCORRECT_PARAMETERS")) {
                    // aidRegister produces this prefix when the subclass check rejects the
                    // additional data. For example, a check failure with message "missing key"
                    // arrives as "INCORRECT_PARAMETERS:missing key" and is kept verbatim as the
                    // description.
                    dataError.put("errorCode", CCMErrorCodes.INCORRECT_PARAMETERS);
                    dataError.put("description", exception.getMessage());
                } else if (exception.getMessage() != null && exception.getMessage().startsWith("UNAVAILABLE_TARGET")) {
                    // setPreferredTargetType throws messages with this prefix when a discovered
                    // target is not in the accepted list.
                    dataError.put("errorCode", CCMErrorCodes.TARGET_UNAVAILABLE);
                    dataError.put("description", "target is not ready: " + exception.getMessage() +
                            ". It is often because you forgot to call targetSelect and wait for the event CARD_DETECTED. ");
                } else if (exception.getMessage() != null && exception.getMessage().startsWith("FAILED_PERSONALIZATION")) {
                    dataError.put("errorCode", CCMErrorCodes.PERSONNALIZATION_ERROR_FAILED);
                    dataError.put("description", exception.getMessage());
                } else if (exception.getMessage() != null && exception.getMessage().startsWith("REFUSED_PERSONALIZATION")) {
                    dataError.put("errorCode", CCMErrorCodes.PERSONNALIZATION_ERROR_REFUSAL);
                    dataError.put("description", exception.getMessage());
                } else if (exception.getMessage() != null && exception.getMessage().startsWith("ASSOCIATION_ERROR")) {
                    dataError.put("errorCode", CCMErrorCodes.ASSOCIATION_CLIENT_ERROR);
                    dataError.put("description", exception.getMessage());
                } else if ((exception instanceof CardProcessingException) && ((CardProcessingException) exception).mMoreThanOneContractToValidate) {
                    // This case is tested before the validation-refusal case, so an exception that
                    // is ambiguous and also a refusal is reported as VALIDATION_AMBIGUITY. The
                    // competing contracts go out under additionalData.concurrentContracts.
                    CardProcessingException ex2 = (CardProcessingException) exception;
                    dataError.put("errorCode", CCMErrorCodes.VALIDATION_AMBIGUITY);
                    dataError.put("description", "host app must choose a contract to validate ");
                    JSONObject additionalData = new JSONObject()
                            .put("concurrentContracts", ex2.getListOfConcurrentContractsForValidation());
                    dataError.put("additionalData", additionalData);
                } else if ((exception instanceof CardProcessingException) && ((CardProcessingException) exception).getExceptionType() == CardProcessingException.ExceptionType.VALIDATION_REFUSAL) {
                    // A refusal keeps the exception's own message and adds the card's serial
                    // number and card type under additionalData.
                    CardProcessingException ex2 = (CardProcessingException) exception;
                    dataError.put("errorCode", CCMErrorCodes.VALIDATION_REFUSAL);
                    dataError.put("description", exception.getMessage());
                    JSONObject additionalData = new JSONObject()
                            .put("serialNumber", ex2.getSerialNumber())
                            .put("cardType", ex2.getCardType());
                    dataError.put("additionalData", additionalData);
                }
            }
        } catch (Exception e) {
            // A JSON failure part-way is only logged. Whatever was filled in so far is still
            // returned, so a non-null exception never yields a null result from this method.
            D.x("exceptionToJSONError", this.getClass(), e);
        }

        return dataError;

    }

    /**
     * in the event of failed discovery on the target, fires the card discovery event with the error
     */
    protected void fireDiscoveryFailureEvent(String errorString) {
        // Produces a plain Exception whose message starts with "some malfunction", so it maps to
        // GENERAL_ERROR unless the appended text contains "NO_INITIALIZATION". For example,
        // fireDiscoveryFailureEvent("timeout") yields description "some malfunction prevents card
        // discovery: timeout".
        if (mNFCEventsListener!=null) {
            mNFCEventsListener.onEvent(CCMActions.CARD_DETECTED, null,
                                        exceptionToJSONError(new Exception("some malfunction prevents card discovery: " + errorString)));
        }
    }

    /**
     * constructs and access processingNFC
     */
    @Override
    public void getListOfAvailableProfiles(String app_id, CardListener processor) {
        // First of the operations built on the same pattern. A check failure, including the
        // IllegalStateException raised when uninitialized, is caught below and reported to the
        // listener at once with the PROFILE_LIST code and a null result, instead of being thrown.
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            // A new processor is built on each call from whatever object discovery recorded last.
            // Before any discovery that object is null, and it is passed to the factory unchanged.
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    return proc.backGetListOfAvailableProfiles(args);
                }

                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    // For a successful run, error is null, so the listener receives the result
                    // together with a null error object.
                    processor.onEvent(CCMActions.PROFILE_LIST, result, exceptionToJSONError(error));
                }
            };
            JSONObject param = new JSONObject()
                    .put("appId", app_id);
            // mCurrentTransaction is assigned only after doTransaction returns. If doTransaction
            // throws, the field keeps the previous transaction and the catch reports the failure.
            transaction.doTransaction(Transaction.TransactionType.kOpGetProfileList, param);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("getListOfAvailableProfiles", this.getClass(), e);
            // Errors raised before or while starting the transaction are reported on the caller's
            // thread with a null result.
            processor.onEvent(CCMActions.PROFILE_LIST, null, exceptionToJSONError(e));
        }
    }

    /**
     * constructs and access processingNFC
     */
    @Override
    public void personalizeCard(String firstName, String lastName, Date birthDate, String email, String app_id, CardListener processor) {
        // Same pattern as getListOfAvailableProfiles, but the outcome is reported under the
        // PERSONALIZATION code and the profile data is sent to backPersonnalizeCard.
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    return proc.backPersonnalizeCard(args);
                }

                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(CCMActions.PERSONALIZATION, result, exceptionToJSONError(error));
                }
            };

            // A new SimpleDateFormat is built on each call; the class is not thread-safe, so it is
            // not shared. The pattern gives a zero-padded day/month/four-digit-year string, and
            // the French locale is fixed here.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
            // A null birth date is sent as an empty string rather than leaving the key out.
            String birthDateStr = "";
            if (birthDate != null)
                birthDateStr = sdf.format(birthDate);
            // org.json's put removes the key when the value is null, so a null first name, last
            // name, email or app id is simply absent from the parameters.
            JSONObject param = new JSONObject()
                    .put("appId", app_id)
                    .put("firstName", firstName)
                    .put("lastName", lastName)
                    .put("birthDate", birthDateStr)
                    .put("email", email);
            transaction.doTransaction(Transaction.TransactionType.kOpPersonalization, param);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("personnalizeCard", this.getClass(), e);
            processor.onEvent(CCMActions.PERSONALIZATION, null, exceptionToJSONError(e));
        }
    }

    /**
     * constructs and access processingNFC
     */
    @Override
    public void downloadRemoteProfile(String app_id, String firstName, String lastName,
                                      Date birthDate, String email, String targetSN,
                                      CardListener processor) {
        // Same pattern, reported under the PROFILATION code. It also carries the target serial
        // number, and unlike personalizeCard it sends the app id under the key "idApplicatif".
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    return proc.backDownloadRemoteProfile(args);
                }

                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(CCMActions.PROFILATION, result, exceptionToJSONError(error));
                }
            };

            // Same date rule as personalizeCard: day/month/four-digit year, with an empty string
            // when birthDate is null.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
            String birthDateStr = "";
            if (birthDate != null)
                birthDateStr = sdf.format(birthDate);
            // The key names differ from personalizeCard's, so each operation keeps its own keys
            // and they must match what its back-end method reads.
            JSONObject param = new JSONObject()
                    .put("idApplicatif", app_id)
                    .put("firstName", firstName)
                    .put("lastName", lastName)
                    .put("birthDate", birthDateStr)
                    .put("email", email)
                    .put("targetSN", targetSN);
            transaction.doTransaction(Transaction.TransactionType.kOpProfilation, param);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("downloadRemoteProfile",  this.getClass(), e);
            processor.onEvent(CCMActions.PROFILATION, null, exceptionToJSONError(e));
        }
    }

    /**
     * simplest call
     */
    @Override
    public void aidRegister(List<byte[]> AIDList, byte[] logo, byte[] themeTool, String app_id_or_token, String server_type) throws Exception {
        // Wraps the single id in a one-element list and passes a null app code and an empty
        // JSONObject. The full overload therefore never receives null additional data from this
        // path.
        List<String> idList = new ArrayList<>();
        idList.add(app_id_or_token);
        aidRegister(AIDList, logo, themeTool, idList, server_type, null, new JSONObject());
    }

    /**
     * registers with a single id and an app code
     */
    @Override
    public void aidRegister(List<byte[]> AIDList, byte[] logo, byte[] themeTool, String app_id_or_token, String server_type, String app_code) throws Exception {
        // Same wrapping as the overload above, but the app code is forwarded.
        List<String> idList = new ArrayList<>();
        idList.add(app_id_or_token);
        aidRegister(AIDList, logo, themeTool, idList, server_type, app_code, new JSONObject());
    }

    /**
     * registers with a list of ids
     */
    @Override
    public void aidRegister(List<byte[]> AIDList, byte[] logo, byte[] themeTool, List<String> ids, String server_type) throws Exception {
        // The list of ids is passed through as given; a null app code and empty additional data
        // are supplied.
        aidRegister(AIDList, logo, themeTool, ids, server_type, null, new JSONObject());
    }

    /**
     * registers with a list of ids and an app code
     */
    @Override
    public void aidRegister(List<byte[]> AIDList, byte[] logo, byte[] themeTool, List<String> ids, String server_type, String app_code) throws Exception {
        // Forwards ids and app code, with an empty JSONObject standing in for additional data.
        aidRegister(AIDList, logo, themeTool, ids, server_type, app_code, new JSONObject());
    }

    /**
     * full registration: checks the server type and the additional data, then stores the configuration
     */
    @Override
    public void aidRegister(List<byte[]> AIDList, byte[] logo, byte[] themeTool, List<String> ids, String server_type, String app_code, JSONObject additionalData)
        throws Exception
    {
        // Checks run in this order: initialization, server type, then the additional data. Unlike
        // the operations, failures here are thrown to the caller. If any check fails, nothing is
        // stored and mRegistered keeps its previous value.
        if (!mInitialized) throw new Exception("NO_INITIALIZATION. call initialize first");
        // Tests the argument directly instead of calling authorizedServerType, because the new
        // server type has not been stored yet.
        if (!isServerTypeAccepted(server_type)) throw new Exception("ILLEGAL_SERVER_TYPE: this server type " + server_type + " is not accepted by this build of CCM");
        try {
            // The subclass decides what the additional data must contain. Any exception it raises
            // is rewrapped below.
            checkIntegrityOfAIDRegisterAdditionalData(additionalData);
        } catch (Exception e) {
            // Rewrapping with the "INCORRECT_PARAMETERS:" prefix makes exceptionToJSONError map
            // the failure to INCORRECT_PARAMETERS instead of GENERAL_ERROR.
            throw new Exception("INCORRECT_PARAMETERS:" + e.getMessage());
        }
        // The configuration is stored only after every check has passed. If create throws,
        // mRegistered stays unchanged.
        CCMConfigurationObject.create(mContext, AIDList, logo, themeTool, ids, server_type, app_code, additionalData);
        mRegistered = true;
    }

    /**
     * registers with a list of ids and additional data
     */
    @Override
    public void aidRegister(List<byte[]> AIDList, byte[] logo, byte[] themeTool, List<String> ids, String server_type, JSONObject additionalData)
        throws Exception
    {
        aidRegister(AIDList, logo, themeTool, ids, server_type, null, additionalData);
    }

    /**
     * binds the app: starts the discovery watcher once NFC and permissions are available
     */
    @Override
    public void appBind(Activity activity, CardListener listener) {
        // These checks report problems to the listener under APP_BOUND instead of throwing.
        // Failures raised inside the try reach the catch while mBound is still false, so they get
        // the "binding error:" wording.
        try {
            if (!mInitialized) throw new Exception("NO_INITIALIZATION");
            // For example, calling appBind without aidRegister gives "binding error: You must have
            // called aidRegister ... (have you specified ...)", which maps to GENERAL_ERROR.
            if (!mRegistered) throw new Exception("You must have called aidRegister at least once before making a appBind");
            // The first call creates the watcher. NFC that is not active is reported as an
            // APP_BOUND error event with mBound cleared, and nothing is started.
            if (getDiscoveryWatcher().getNFCAvailability() != NFCDiscoveryWatcher.NFCReadingState.kNfcActive) {
                mBound = false;
                listener.onEvent(CCMActions.APP_BOUND, null, exceptionToJSONError(new Exception("NFC inactive")));
                return;
            }
            // rightPermissions is supplied by the subclass. The exact message
            // "PERMISSIONSEXCEPTION" maps to INSUFFICIENT_PERMISSIONS.
            if (!rightPermissions()) {
                mBound = false;
                listener.onEvent(CCMActions.APP_BOUND, null, exceptionToJSONError(new Exception("PERMISSIONSEXCEPTION")));
                return;
            }
            // A second appBind without appUnbind only reports an error. The existing listener and
            // the running watcher stay as they were.
            if (appIsBound()) {
                listener.onEvent(CCMActions.APP_BOUND, null,
                        exceptionToJSONError(new Exception("app is already in bound state. Either you are calling appBind 2 times, either you forgot to call appUnbind on leaving previous screen onPause")));
                return;
            }
            // The listener is stored before the watcher starts, so fireBoundEvent and the
            // discovery listener find it in place.
            this.mNFCEventsListener = listener;
            // mBound is set only after the watcher starts. If startWatcher throws, the app stays
            // unbound, and the catch reports the failure with the "binding error" text.
            // The same lazily created listener instance is handed to the watcher on every bind.
            getDiscoveryWatcher().setListener(getDiscoveryListener());
            // The watcher receives the stored configuration and the activity that is binding.
            getDiscoveryWatcher().startWatcher(CCMConfigurationObject.getInstance(getContext()), activity);
            mBound = true;
            // APP_BOUND with a null error is sent only after mBound has become true.
            fireBoundEvent();
        } catch (Exception e) {
            D.x("appBind", this.getClass(), e);
            // When mBound is already true, the exception is mapped as it stands. Otherwise the
            // message is wrapped, and that wrapping still matches the NO_INITIALIZATION test
            // because that test uses contains.
            listener.onEvent(CCMActions.APP_BOUND, null,
                    !mBound
                            ? exceptionToJSONError(new Exception("binding error: " + e.getMessage()
                                    + " (have you specified an appUnbind for every appBind?)"))
                            : exceptionToJSONError(e));
        }
    }

    /**
     * stops the discovery watcher and releases the event listener
     */
    @Override
    public void appUnbind(Activity activity) {
        // Returns without any effect before initialize has run, so an unbind that comes first is
        // harmless.
        if (!mInitialized) return;
        try {
            // If appBind never created the watcher, this call creates one just to end it.
            getDiscoveryWatcher().endWatcher();
            this.mNFCEventsListener = null;
            mBound = false;
        } catch (Exception e) {
            D.x("appUnbind", this.getClass(), e);
        }
        // Repeated after the try so that both flags are reset even when endWatcher throws.
        mBound = false;
        mCardDetected = false;
    }

    /**
     * Decides whether the app may bind or select targets; appBind and targetSelect both consult
     * it.
     */
    protected abstract boolean rightPermissions();

    /**
     * we/the underlying ccm has this app currently in bound state
     */
    @Override
    public boolean appIsBound() {
        // Reflects only the flag kept by appBind and appUnbind, not the watcher's own state.
        return this.mBound;
    }

    protected SynchronousTransactionProcessor createProcessor(NFCDiscoveryWatcher.DiscoveredObject discobj) throws Exception {
        // The last guard before the factory. discobj may be null before any discovery and is
        // passed on unchanged.
        if (!isInitialized()) throw new Exception("NO_INITIALIZATION");
        return SynchronousTransactionProcessorFactory.createProcessor(getContext(), discobj);
    }

    protected Context getContext() {
        // Depends on initialize having stored mContext, so it is valid only after initialization.
        return this.mContext.getApplicationContext();
    }

    protected NFCDiscoveryWatcher.DiscoveredObject getCurrentDiscovered() {
        // Holds the object last recorded by the discovery listener. appUnbind clears mCardDetected
        // but not this reference.
        return this.mCurrentDiscoveredObject;
    }

    /**
     * app must have been initialized to actually do something. will result in idle state of SpiCardManager
     */
    @Override
    public void initialize(Context ctx) {
        // Only the first context is kept. Later calls to initialize just set the flag again.
        if (mContext==null)
            this.mContext = ctx.getApplicationContext(); // application context avoids leaking the caller's context
        mInitialized = true;
    }

    protected boolean isInitialized() {
        return mInitialized;
    }

    /**
     * controls the card, optionally for a given contract, line, station, branch and direction
     */
    @Override
    public void controlCard(Integer contractId, String lineId, String stationId, String branchId, String directionId,
                            CardListener processor, Object... controlDate) {
        // The guard and processor steps match the other operations. The outcome is reported under
        // CONTROL_CARD.
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                }

                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    return proc.backControlCard(args);
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(CCMActions.CONTROL_CARD, result, exceptionToJSONError(error));
                }
            };
            // Only the non-null filters are added. For example, controlCard(12, "L1", null, null,
            // null, listener) sends {"contractToControl":12,"lineId":"L1"}.
            JSONObject param = new JSONObject();
            if (contractId != null)
                param.put("contractToControl", contractId);
            if (lineId != null)
                param.put("lineId", lineId);
            if (stationId != null)
                param.put("stationId", stationId);
            if (branchId != null)
                param.put("branchId", branchId);
            if (directionId != null)
                param.put("directionId", directionId);
            transaction.doTransaction(Transaction.TransactionType.kOpControlCard, param);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("controlCard", this.getClass(), e);
            processor.onEvent(CCMActions.CONTROL_CARD, null, exceptionToJSONError(e));
        }
    }

    /**
     * validates the card, optionally for a given contract, line, station, branch and direction
     */
    @Override
    public void validateCard(Integer contractId, String lineId, String stationId, String branchId, String directionId,
                             CardListener processor, Object... validationDate) {
        // Same shape as controlCard, but the contract goes under "contractToValidate" and the
        // outcome under VALIDATE_CARD.
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                }

                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    return proc.backValidateCard(args);
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(CCMActions.VALIDATE_CARD, result, exceptionToJSONError(error));
                }
            };
            // As in controlCard, absent filters are left out, so an all-null call sends an empty
            // object.
            JSONObject param = new JSONObject();
            if (contractId != null)
                param.put("contractToValidate", contractId);
            if (lineId != null)
                param.put("lineId", lineId);
            if (stationId != null)
                param.put("stationId", stationId);
            if (branchId != null)
                param.put("branchId", branchId);
            if (directionId != null)
                param.put("directionId", directionId);
            transaction.doTransaction(Transaction.TransactionType.kOpValidateCard, param);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("validateCard", this.getClass(), e);
            processor.onEvent(CCMActions.VALIDATE_CARD, null, exceptionToJSONError(e));
        }
    }

    /**
     * reads the card contents, online or offline
     */
    @Override
    public void contentsRead(boolean online, CardListener processor) {
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                }

                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    // The online flag is read both here and in the transaction type below. The two
                    // choices must stay in step.
                    return online ? proc.backContentsReadOnline(args) : proc.backContentsRead(args);
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(CCMActions.CARD_CONTENTS, result, exceptionToJSONError(error));
                }
            };

            // Reading sends an empty parameter object rather than null.
            transaction.doTransaction(online ? Transaction.TransactionType.kOpReadOnline : Transaction.TransactionType.kOpRead, new JSONObject());
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("contentsRead", this.getClass(), e);
            processor.onEvent(CCMActions.CARD_CONTENTS, null, exceptionToJSONError(e));
        }
    }

    /**
     * stores the accepted target types and tells the discovery watcher
     */
    @Override
    public void targetSelect(int... targetTypes) throws Exception {
        // Checks run in this order: initialization, permissions, binding, target compatibility,
        // server type. Failures are thrown to the caller. If any check fails, the stored target
        // list is left unchanged.
        if (!mInitialized) throw new Exception("NO_INITIALIZATION. call initialize first please");
        if (!rightPermissions()) throw new Exception("PERMISSIONSEXCEPTION: missing android permissions");
        if (!mBound) throw new Exception("APP_UNBOUND : app must be bound with appBind() call");
        if (!targetChoiceCompatibleWithServerType(targetTypes)) throw new Exception("ILLEGAL_TARGET_FOR_CURRENT_SERVER_TYPE: this choice of target is illegal for our current serverType: " + Arrays.toString(targetTypes) + " ");
        if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
        JSONArray allTargetsArray = new JSONArray();
        // Copies the accepted types into a JSON array. For example, targetSelect(1, 3) stores the
        // string "[1,3]".
        for (int tt: targetTypes) allTargetsArray.put(tt);
        // getTargetTypes reads this value back, and setPreferredTargetType uses it to decide
        // whether a discovered target is allowed.
        sPrefs.getInstance(mContext).putPrefString(SpiCardConst.kTargets, allTargetsArray.toString());
        // The watcher is notified only after the new list has been saved.
        getDiscoveryWatcher().onTargetSelectionChanged();
    }

    /**
     * The subclass decides which target types are allowed for the registered server type.
     */
    protected abstract boolean targetChoiceCompatibleWithServerType(int... targetTypes);

    /**
     * sends the CCM version and date
     */
    @Override
    public void getInformation(CardListener processor) {
        try {
            // Only initialization is checked; the server type is not, so this works before
            // aidRegister.
            if (!mInitialized) throw new Exception("NO_INITIALIZATION");
            JSONObject optionalData = new JSONObject();
            optionalData.put("ccmVersion", 445);
            optionalData.put("ccmDate", "2020-12-09");
            // The information goes out as the data argument with a null error.
            processor.onEvent(CCMActions.MANAGER_INFO, optionalData, null);
        } catch (Exception e) {
            D.x("getInformation", this.getClass(), e);
            processor.onEvent(CCMActions.MANAGER_INFO, null, exceptionToJSONError(e));
        }
    }

    protected JSONArray getTargetTypes() {
        JSONArray targetsArray = new JSONArray();
        // Defaults to "[]" when nothing is stored, so before targetSelect the list is empty and
        // every discovered target is rejected.
        String targetsStr = sPrefs.getInstance(mContext).getPrefString(SpiCardConst.kTargets, "[]");
        try {
            targetsArray = new JSONArray(targetsStr);
        } catch (Exception e) {
            // A malformed stored value is logged and an empty array is returned, which again
            // rejects every target.
            D.x("getTargetTypes", this.getClass(), e, " error getting targets. targets: " + targetsStr + " ");
        }
        return targetsArray;
    }

    protected int getPreferredTarget()  {
        // Loads from preferences only while the field is null.
        if (mPreferredTargetType == null) {
            mPreferredTargetType = sPrefs.getInstance(mContext).getPrefInt(SpiCardConst.kTarget);
        }
        return mPreferredTargetType;
    }

    @Override
    public int getCurrentTarget() {
        // Returns the field directly, without the preference fallback that getPreferredTarget
        // applies.
        return mPreferredTargetType;
    }

    protected void setPreferredTargetType(Integer targetType) throws Exception {
        // For example, with stored targets [1,3], a discovered type 3 is accepted and saved, while
        // type 2 throws an UNAVAILABLE_TARGET exception. An empty list rejects every type.
        JSONArray targets = getTargetTypes();
        boolean passes = false;
        // The loop does not stop early; any single match is enough to pass.
        for (int i= 0; i< targets.length(); i++) if (targets.getInt(i) == targetType) passes=true;
        if (!passes) throw new Exception("UNAVAILABLE_TARGET: found Target "+targetType+" is not among list of target you accept");
        mPreferredTargetType = targetType;
        // The accepted type is persisted under kTarget, so getPreferredTarget can restore it if
        // the field is null.
        sPrefs.getInstance(mContext).putPrefInt(SpiCardConst.kTarget, targetType);
    }

    /**
     * the last transaction started, in preparation, running or already finished
     */
    public Transaction getCurrentTransaction() {
        // Returns null until some operation has started a transaction. The transaction is kept
        // after it finishes.
        return mCurrentTransaction;
    }

    /// listener for fundamental discovery event
    protected NFCDiscoveryWatcher.DiscoveryListener getDiscoveryListener() {
        // Created once and reused, so every call hands the watcher the same listener.
        if (discoveryListener == null)
            discoveryListener = new NFCDiscoveryWatcher.DiscoveryListener() {
                @Override
                public void onDiscovery(NFCDiscoveryWatcher.DiscoveredObject dobj, JSONObject failure) {
                    // Assumes the watcher never passes a null discovered object.
                    Integer prefferedTargetType = dobj.getTargetType();
                    try {
                        // If the target is not accepted, the catch below only logs the exception.
                        // In that case no CARD_DETECTED event fires and the previously discovered
                        // object stays current.
                        setPreferredTargetType(prefferedTargetType);
                        // Recorded before the failure test, so even a failed discovery replaces
                        // the object that later operations use.
                        mCurrentDiscoveredObject = dobj;
                        // mCardDetected is set only on success with a listener present. A failure
                        // leaves it unchanged.
                        if (mNFCEventsListener != null && failure==null) {
                            mCardDetected = true;
                            mNFCEventsListener.onEvent(CCMActions.CARD_DETECTED, null, null);
                        } else if (mNFCEventsListener!= null) {
                            // Reports the failure's "data" text, or "no data" when it is absent.
                            // For example, a failure of {"data":"x"} gives "some malfunction
                            // prevents card discovery: x".
                            mNFCEventsListener.onEvent(CCMActions.CARD_DETECTED, null,
                                    exceptionToJSONError(new Exception("some malfunction prevents card discovery: " +
                                            failure.optString("data", "no data"))));
                        }
                    } catch (Exception e) {
                        D.x("onDiscovery", this.getClass(), e);
                    }
                }
            };
        return discoveryListener;
    }

    protected NFCDiscoveryWatcher getDiscoveryWatcher() throws Exception {
        // Lazily created with the application context. Every later call returns this same
        // instance.
        if (null == discoveryWatcher)
            this.discoveryWatcher = NFCDiscoveryWatcherFactory.create(getContext());
        return discoveryWatcher;
    }

    @Override
    public void productAdd(Integer file2zAddress, Integer quantity, Date startDate, CardListener processor) {
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                }

                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    return proc.backProductAdd(args);
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(982, result, exceptionToJSONError(error));
                }
            };

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
            // Quantity and start date cannot both be given. The check runs after the transaction
            // object is built but before it starts, so the error arrives through the catch under
            // code 982.
            if (startDate != null && quantity != null)
                throw new Exception("start date and quantity cannot be both non null");
            // file2zAddress is sent as "productId". A null value is dropped by org.json's put, and
            // quantity goes under "quantityId".
            JSONObject param = new JSONObject()
                    .put("productId", file2zAddress);
            if (quantity != null)
                param.put("quantityId", quantity);
            if (startDate != null)
                param.put("startDate", sdf.format(startDate));
            transaction.doTransaction(Transaction.TransactionType.kOpAddProductToCart, param);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("productAdd", this.getClass(), e);
            processor.onEvent(982, null, exceptionToJSONError(e));
        }
    }

    @Override
    public void productDetails(int file2zAddress, CardListener processor, Object... startDate) {
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                }

                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    return proc.backProductDetails(args);
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(981, result, exceptionToJSONError(error));
                }
            };
            // Only the product id is sent. The int parameter is boxed, so the key is always
            // present.
            JSONObject param = new JSONObject()
                    .put("productId", file2zAddress);
            transaction.doTransaction(Transaction.TransactionType.kOpProductDetails, param);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("productDetails", this.getClass(), e);
            processor.onEvent(981, null, exceptionToJSONError(e));
        }
    }

    @Override
    public void productDropCart(CardListener processor) {
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                }

                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    return proc.backProductDropCart(args);
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(984, result, exceptionToJSONError(error));
                }
            };
            // Passes null instead of a JSON object, unlike the other operations, which always pass
            // an object.
            transaction.doTransaction(Transaction.TransactionType.kOpCancelCart, null);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("productDropCart", this.getClass(), e);
            processor.onEvent(984, null, exceptionToJSONError(e));
        }
    }

    @Override
    public void productEdit(Integer file2zAddress, Integer quantity, Date startDate, CardListener processor) {
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                }

                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    return proc.backProductEdit(args);
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(900, result, exceptionToJSONError(error));
                }
            };

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
            // Shares productAdd's rule: supplying both values throws before the transaction
            // starts.
            if (startDate != null && quantity != null)
                throw new Exception("start date and quantity cannot be both non null");
            JSONObject param = new JSONObject()
                    .put("productId", file2zAddress);
            if (quantity != null)
                param.put("quantityId", quantity);
            if (startDate != null)
                param.put("startDate", sdf.format(startDate));
            transaction.doTransaction(Transaction.TransactionType.kOpEditProductInCart, param);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("productEdit", this.getClass(), e);
            processor.onEvent(900, null, exceptionToJSONError(e));
        }
    }

    @Override
    public void productGetFareOffer(String app_id, boolean modularfareOffer, CardListener processor, Object... data1) {
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    // The modular flag picks the adapted or the general fare-offer back-end. The
                    // transaction type passed below is chosen from the same flag.
                    return modularfareOffer?proc.backProductGetFareOffer_Adapted(args)
                                           :proc.backProductGetFareOffer_General(args);
                }

                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {

                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(974, result, exceptionToJSONError(error));
                }
            };
            // The app id goes under "idApplicatif", the key also used by downloadRemoteProfile.
            JSONObject param = new JSONObject()
                    .put("idApplicatif", app_id);
            transaction.doTransaction(modularfareOffer?Transaction.TransactionType.kOpGetAdaptedFareOffer:Transaction.TransactionType.kOpGetFareOffer, param);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("productGetFareOffer",this.getClass(),  e);
            processor.onEvent(974, null, exceptionToJSONError(e));
        }
    }

    @Override
    public void productLoad(String load_session_id, CardListener processor, Object... bareLotResponse) {
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                    // Each progress step sends code 986 with only {"step": status} and a null
                    // error. Completion uses the same code, so listeners distinguish the two by
                    // the data.
                    JSONObject optionalData = new JSONObject();
                    try {
                        optionalData.put("step", status);
                    } catch (Exception e) {
                        D.x("onProgress", this.getClass(), e);
                    }
                    // A JSON failure is only logged, and the event is still sent with whatever the
                    // object holds.
                    processor.onEvent(986, optionalData, null);
                }

                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    return proc.backProductLoad(args);
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(986, result, exceptionToJSONError(error));
                }
            };
            // The load session id is sent as "sessionId". A null id removes the key.
            JSONObject param = new JSONObject()
                    .put("sessionId", load_session_id);
            transaction.doTransaction(Transaction.TransactionType.kOpLoad, param);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("productLoad", this.getClass(), e);
            processor.onEvent(986, null, exceptionToJSONError(e));
        }
    }

    @Override
    public void productPurchase(String savedEmail, CardListener processor, Object... old_saved_CC_profile) {
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                }

                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    return proc.backProductPurchase(args);
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(985, result, exceptionToJSONError(error));
                }
            };
            // The email goes under "email" and is omitted when null. The outcome is reported under
            // code 985.
            JSONObject param = new JSONObject()
                    .put("email", savedEmail);
            transaction.doTransaction(Transaction.TransactionType.kOpPay, param);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("productPurchase", this.getClass(), e);
            processor.onEvent(985, null, exceptionToJSONError(e));
        }
    }

    @Override
    public void productRemove(Integer file2zAddress, CardListener processor) {
        try {
            if (!authorizedServerType()) throw new Exception("ILLEGAL_SERVER_TYPE: this choice of server type is not supported by current build of the CCM. Have you called aidRegister with the correct server type?");
            SynchronousTransactionProcessor proc = createProcessor(getCurrentDiscovered());
            Transaction transaction = new Transaction() {
                @Override
                public SynchronousTransactionProcessor getSynchronousProcessor() {
                    return proc;
                }

                @Override
                public void onProgress(TransactionType operation, double progress, int status) {
                }

                @Override
                public JSONObject onExecute(JSONObject args) throws Exception {
                    return proc.backProductRemove(args);
                }

                @Override
                public void onTransactionOver(JSONObject result, Exception error) {
                    processor.onEvent(983, result, exceptionToJSONError(error));
                }
            };
            // A null file2zAddress leaves the "productId" key out. The removal's outcome comes
            // under code 983.
            JSONObject param = new JSONObject()
                    .put("productId", file2zAddress);
            transaction.doTransaction(Transaction.TransactionType.kOpRemoveProductFromCart, param);
            mCurrentTransaction = transaction;
        } catch (Exception e) {
            D.x("productRemove", this.getClass(), e);
            processor.onEvent(983, null, exceptionToJSONError(e));
        }
    }
}
