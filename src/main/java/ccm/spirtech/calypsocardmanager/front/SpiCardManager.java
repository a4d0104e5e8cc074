package ccm.spirtech.calypsocardmanager.front;

import android.app.Activity;
import android.content.Context;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Front API of the card manager. The void calls return nothing; their results and errors reach the
 * caller through the CardListener they are given.
 */
public abstract class SpiCardManager {	
	
	protected static final int V = 2;

    private static SpiCardManager mCurrentInstance = null; // Abstract singleton, Used to serve with the same instance of the real class

    /**
     * The instance is created by the factory on the first call and then kept. Every later call
     * returns that same object, even if the factory would now create a different class.
     */
    public static SpiCardManager getInstance() {
        if(mCurrentInstance==null)
        	mCurrentInstance = SpiCardManagerFactory.getFactory().create();
        return mCurrentInstance;
    }

    public abstract int getCurrentTarget();
   
    /**
     * In the subclass shown, the reply comes as MANAGER_INFO. It carries either an info object
     * with no error, or no data with an error JSON.
     */
    public abstract void getInformation(CardListener inListener);
	public abstract void productAdd(Integer inIndex, Integer inQuantity, Date inValidityDate, CardListener inOutputlistener);
	public abstract void productEdit(Integer inIndex, Integer inQuantity, Date inValidityDate, CardListener inOutputlistener);
	public abstract void productRemove(Integer inIndex, CardListener inOutputlistener);
	public abstract void productDropCart(CardListener OutputtInputlistener);
	public abstract void productDetails(int inIndex, CardListener inOutputlistener, Object... inParams);




	////WARNING The following  methods are deprecated but must  remain public
	@Deprecated
	public abstract void controlCard(Integer TransactionTypeCode, String dateTime, String locationId,String proprietaryBuffer, String serviceInformation, CardListener outputListener, Object... timeOffset);
	@Deprecated
	public abstract void validateCard(Integer ValidationType, String dateTime, String locationId, String controlType, String proprietaryBuffer, CardListener outputListener, Object... timeOffset);
	@Deprecated
	public abstract void personalizeCard(String dateTime, String locationId, Date lastVal, String format, String data, CardListener outputListener);
	////END of deprecated methods
	
	
    /* Service Call : initialize SE, must be called prior to any other call */
    public abstract void initialize(Context iContext);

    /* Service Call : Listen to card events Will Add a single listener for the provided AIDs.
     * Please note that to avoid possible cumulative activations, old listeners will
     * be removed in this method.
     * In order to remove all active listeners, please provide an empty string in AID.
     */
    public abstract void aidRegister(List<byte[]> inAIDs, byte[] inDataFilter, byte[] inDataMask, String inName, String inDiscoveryURL)
			throws Exception ;

    /* Service Call : Listen to card events for the provided AIDs and name, with a preferred target type.
     */
    public abstract void aidRegister(List<byte[]> inAIDs, byte[] inDataFilter, byte[] inDataMask, String inName, String inDiscoveryURL, String inPreferredTargetType)
			throws Exception ;

    /* Service Call : Listen to card events Will Add a single listener for the provided AIDs & Names.
     * Please note that to avoid possible cumulative activations, old listeners will
     * be removed in this method.
     * In order to remove all active listeners, please provide an empty list in AID.
     */
	public abstract void aidRegister(List<byte[]> inAIDs, byte[] inDataFilter, byte[] inDataMask,	List<String> inNames, String inDiscoveryURL)
			throws Exception;

    /* Service Call : Listen to card events Will Add a single listener for the provided AIDs & Names.
     * Please note that to avoid possible cumulative activations, old listeners will
     * be removed in this method.
     * In order to remove all active listeners, please provide an empty list in AID.
     */
	public abstract void aidRegister(List<byte[]> inAIDs, byte[] inDataFilter, byte[] inDataMask,	List<String> inNames, String inDiscoveryURL, String inPreferredTargetType, JSONObject inAdditionnalData) 	
			throws Exception ;

	
    /* Service Call : Listen to card events Will Add a single listener for the provided AIDs & Names.
     * Please note that to avoid possible cumulative activations, old listeners will
     * be removed in this method.
     * In order to remove all active listeners, please provide an empty list in AID.
     */
	public abstract void aidRegister(List<byte[]> inAIDs, byte[] inDataFilter, byte[] inDataMask,	List<String> inNames, String inDiscoveryURL, JSONObject inAdditionnalData) 	
			throws Exception ;

	
	 /* Service Call : Selects the active target
		    @param targetType the target type
		*/	

		
	public abstract void targetSelect(int ... targetType) throws Exception;

    /* Service Call : Listen to card events for the provided AIDs & Names, with a preferred target type.
     */
    public abstract void aidRegister(List<byte[]> inAIDs, byte[] inDataFilter, byte[] inDataMask, List<String> inNames, String inDiscoveryURL, String inPreferredTargetType)
			throws Exception;


	/* Service Call : Select the active Android NFC card and connect to it if necessary
     */
	public abstract void appBind(Activity act, CardListener minOutputListeneerLapp );

    /* Service Call : Unbind the current Service from any active NFC card
     */
	public abstract void appUnbind(Activity act);

    /* Service Call : Check the state of the connection for the current Plugin
     * Return true if the plugin is connected to any card      */
	public abstract boolean appIsBound();

    /* Service Call : Read the contents of the currently active card
     */
	public abstract void contentsRead(boolean includeEnvHol, CardListener inOutputListeneerLapp );

	/* Service Call : Retrieves the fare offer for the given contract buffer
     */
    public abstract void productGetFareOffer(String inContractBuffer, boolean identifiedMode, CardListener inOutputListener, Object ... out)
            ;

    /* Service Call : Loads products onto the current card
     */
    public abstract void productLoad(String inDebitBuffer, CardListener inOutputListener, Object ... out);

    /* Service Call : Debit the current card for the respective contracts sold
     */
	public abstract void productPurchase(String inDebitBuffer, CardListener inOutputListener, Object ... out);

    /* Service Call : Retrieves the list of profiles that the
     * SE can instantiate from the provided URL
     */
	public abstract void getListOfAvailableProfiles(String urlOfServer, CardListener inOutputListener);

    /* Service Call : Retrieves a profile and its settings that the
     * SE can instantiate from the provided URL
     */
	public abstract void downloadRemoteProfile(String urlOfServer, String username, String password,
			                                   Date dateOfPersonalization, String idOfProfile, String data,
			                                   CardListener inOutputListener);

}
