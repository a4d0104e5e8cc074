/*
 * Reads a contactless Calypso card and drives a SOAP server to read card contents, personalize the
 * card, download profiles, and run a cart-based purchase and reload flow. Offline reading selects
 * the card application, decodes environment, best-contract, contract, event and counter records
 * with IntercodeManager, and builds JSON titles from them. Online and cart operations call
 * ServerHandlerSVDKeolis, turn SoapObject answers into JSON with soapToJsonObject, and run card
 * command batches through processWarningsAndCommands. Cart state (fare offer titles, cart
 * contents, last product details and their id, loading session id) lives in static fields shared
 * by all instances, so calls must come in order: fare offer, then product details, then
 * add/edit/remove, then purchase, then load. backPrepareCall runs before an operation and looks at
 * the server call stack to cancel a pending earlier call.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.BasicCalypsoCard;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.SynchronousTransactionProcessor;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transaction;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions.IdNotLegitException;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions.RequestOrderException;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions.ServerException;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.svdKEOLIS.ServerHandlerSVDKeolis;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.svdKEOLIS.StackOfSvdCalls;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.svdKEOLIS.UrlsAndPasswordsUtil;

import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.spirtech.toolbox.spirtechmodule.utils.SpirtechTools;
import com.spirtech.toolbox.spirtechmodule.utils.TimeMonitor;
import com.spirtech.toolbox.spirtechmodule.utils.sDateTools;
import com.spirtech.ybo.androidintercodemanager.IntercodeManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Binds the generic synchronous processor to ServerHandlerSVDKeolis; every back* method here runs
 * one operation against the card, the server or both.
 */
public class SynchronousTransactionProcessorKEOLIS extends SynchronousTransactionProcessor<ServerHandlerSVDKeolis>
{



	/*****VARIABLES******/
	private static JSONArray fareOfferTitles;
	/**
	 * Titles currently in the cart as the server last returned them; remove and edit resolve
	 * product codes against this, and it is null after a drop or a new adapted fare offer.
	 */
	private static JSONArray contracts;
	/**
	 * Details of the last product queried; cleared after each add, edit or remove, so every add
	 * needs a details call first (backPrepareCall makes one when it is missing).
	 */
	private static JSONObject productDetails;
	/**
	 * Cart id ("Id", not "CodeProduit") of the product held in productDetails, -1 when none;
	 * validateProductAdd requires the id being added to equal it.
	 */
	private static int productCode = -1;
	/**
	 * Loading session id from the last purchase; backProductLoad refuses to run while it is null.
	 */
	private static String  loadingSessionId;
	static double totalAmount;
	/**
	 * Created lazily by getServerHandler; unlike the cart state it belongs to one instance.
	 */
	private ServerHandlerSVDKeolis serverHandler;
	/**
	 * Static, so isBusy gives the same answer for every instance; backPrepareCall sets it and
	 * terminateCall clears it.
	 */
	protected static boolean mBusy;
	private final boolean enabled;
	/**
	 * Set when a pending call is cancelled before a details request, passed to
	 * getDetailsOnAContract, and cleared after details of a configurable product or a new adapted
	 * fare offer.
	 */
	private static boolean detailsRefreshNeeded;

     /*****CONSTRUCTOR & AUXILIARY METHODS******/

	public SynchronousTransactionProcessorKEOLIS()
	{
		this.enabled = true;
	}




	/*****AUXILIARY PUBLIC METHODS*****/

	@Override
	public boolean isBusy()
	{
		return SynchronousTransactionProcessorKEOLIS.mBusy;
	}


     /*****CREATION METHODS*****/





	@Override
	public ServerHandlerSVDKeolis getServerHandler()
	{
		// Reused once created, so all server calls from this instance go through one handler bound
		// to the current context.
		if(serverHandler==null)  serverHandler = new ServerHandlerSVDKeolis(this,getContext());
		return serverHandler;
	}




	/*****GENERATION METHODS*****/






	/** Prepares the SVD call stack before an operation, cancelling a pending previous call when needed.
	 * @param request The request object containing your parameters.
	 * @param method  The enum of the operation about to be called
	 * @throws Exception any error occurred.
	 */
	@Override
	public void backPrepareCall(JSONObject request, Transaction.TransactionType method) throws Exception
	{
		// Checked before the busy flag is raised, so a missing transaction leaves the busy state
		// unchanged.
		if(getCurrentTransaction()==null) throw new Exception("current transaction is null");
		// Stays true until terminateCall; an exception thrown below also leaves it set.
		mBusy = true;
		try
		{
         // Each case looks at the stack entry at position 1; when it is one of the listed encoded
         // entries, that pending call is cancelled on the server and popped, then the method calls
         // itself so stacked calls are unwound one by one until position 1 holds none of them.
         switch (method)
			 {
         case kOpRemoveProductFromCart:
         case kOpEditProductInCart:
         {
            // Returns at once when position 1 holds none of the three listed entries, so nothing
            // is cancelled.
            if (!StackOfSvdCalls.getStack().nthElementIsEqual(1, "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOAFJnd/SSFyED5/yREUCmiB+TEkMmv898K33IsWJfHgM=")
                  && !StackOfSvdCalls.getStack().nthElementIsEqual(1, "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJON5dIi9uCpTBVWNAgKjSjSCrScOMTq5ug72aoohoOZM8=")
                  && !StackOfSvdCalls.getStack().nthElementIsEqual(1, "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJON5dIi9uCpTBdn2ZWcLaL7ZCExsMkngy+YmPUUweneDU=")) return;
            // Cancels the call named by the entry before popping it; the recursive call then
            // checks the new entry at position 1.
            getServerHandler().cancelPreviousCall(StackOfSvdCalls.getStack().peekAtEncrypted(1));
            StackOfSvdCalls.getStack().unStack();
            backPrepareCall(request, method);
            break;
         }
         case kOpAddProductToCart:
         {
            // a product add needs fresh product details for the same product
            int productId = getCartProductId (request.optInt("productId", -1), fareOfferTitles);
            // Makes a details call when the cached details are empty or belong to another product:
            // if the code resolves to cart id 40 while productCode holds 35, details for this
            // product are fetched first. getCartProductId throws when the code is not in the fare
            // offer or there is no fare offer.
            if (productCode != productId  || productDetails == null || productDetails.length() == 0)
            {
               // Unwinds stacked calls as a details operation first; backProductDetails then sets
               // productCode, so the add that follows passes validation.
               backPrepareCall(request, Transaction.TransactionType.kOpProductDetails);
               backProductDetails(request);

							getCurrentTransaction().addWarning("Host app failed to make a productDetails before this product add, or specified a wrong productCode, so we had to make an ad hoc productDetails");
            }
            break;
         }
         case kOpPay :{
            // Same unwinding as above for payment, but only for two of the listed entries.
            if (!StackOfSvdCalls.getStack().nthElementIsEqual(1, "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJON5dIi9uCpTBdn2ZWcLaL7ZCExsMkngy+YmPUUweneDU=")
                  && !StackOfSvdCalls.getStack().nthElementIsEqual(1, "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOAFJnd/SSFyED5/yREUCmiB+TEkMmv898K33IsWJfHgM=")) return;
            getServerHandler().cancelPreviousCall(StackOfSvdCalls.getStack().peekAtEncrypted(1));

            StackOfSvdCalls.getStack().unStack();
            backPrepareCall(request, method);
            break;
         }
         case kOpProductDetails:
         {
            if (!StackOfSvdCalls.getStack().nthElementIsEqual(1, "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOAFJnd/SSFyED5/yREUCmiB+TEkMmv898K33IsWJfHgM=")
                  && !StackOfSvdCalls.getStack().nthElementIsEqual(1, "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOB4aqn+LtHGr6Vpj4RINZcDZ2OIOUvgAGqKsqMRXwGmi3vAcgL3spug==")
                  && !StackOfSvdCalls.getStack().nthElementIsEqual(1, "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJON5dIi9uCpTBVWNAgKjSjSCrScOMTq5ug72aoohoOZM8=")) return;
            getServerHandler().cancelPreviousCall(StackOfSvdCalls.getStack().peekAtEncrypted(1));
            //we have to flag that the details need a refresh
            if( !StackOfSvdCalls.getStack().nthElementIsEqual(1, "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOB4aqn+LtHGr6Vpj4RINZcDZ2OIOUvgAGqKsqMRXwGmi3vAcgL3spug=="))  detailsRefreshNeeded = true;
            StackOfSvdCalls.getStack().unStack();
            backPrepareCall(request, method);
            break;
         }
         default:
            break;

			 }
		}


		catch (Exception e)
		{
			// Logs and rethrows so the caller still sees the failure; mBusy stays true.
			D.x("backPrepareCall", getClass(), e);
			throw e;
		}
	}




	/** Terminates the current NFC communication with the card.

	 **/
	 @Override
 	public void terminateCall()
 	{
 		// Communication is closed first; if closing throws, the busy flag is not cleared.
 		getCalypsoCard().closeCommunication();
		mBusy = false;
 	}




 	/**
 	 * Reads the card without the server and returns cardInfo, contracts (one title per decoded
 	 * contract), isAuthenticated and online both false, and timingInfo.
 	 */
 	@Override
 	public JSONObject backContentsRead(JSONObject request) throws Exception
 	{
 		JSONObject result = new JSONObject();

 		JSONArray sections = new JSONArray();
 		// Flushes earlier timings so timingInfo covers only this read.
 		TimeMonitor.getInstance().flush();


 		IntercodeManager inManager = IntercodeManager.getInstance(getContext());
 		// The data model must be set up before any decode call below.
 		inManager.setupIntercodeDataModel();

 		// Every record read below addresses files of this selected application.
 		getCalypsoCard().selectApplication(true, "A0000004040125000001");

 		// START OF EnvironmentHolder
 		byte[] environmentHolder;

				// Record 1 of SFI 7 holds environment and holder data; a failure here is not
				// caught, so the whole read fails.
				environmentHolder = getCalypsoCard().readRecord(7, 1);

 		JSONObject sectionJSON = new JSONObject();
 		JSONArray recordsJSON = new JSONArray();
 		sectionJSON.put("sfi",7).put("name", "EnvironementHolder");

 		JSONObject record = new JSONObject();
 		record.put("raw", SpirtechTools.bytesToHex(environmentHolder));
 		JSONObject recordDecodedJSON = IntercodeManager.getInstance().decode(environmentHolder,"EnvironmentHolder");

 		record.put("decodedRecord", recordDecodedJSON);
 		// The card counts as personalized when the raw HolderDataCardStatus is anything other than
 		// "0".
 		boolean accountable = !recordDecodedJSON.getJSONObject("HolderDataCardStatus").getString("HexVal").equals("0");


 		recordsJSON.put(record);
 		sectionJSON.put("records", recordsJSON);
 		sections.put(sectionJSON);


 		// END OF EnvironmentHolder
 		JSONObject cardinfo = new JSONObject();
 		// Address and holder name are always sent as empty strings.
 		cardinfo.put("Adresse", "");

 		cardinfo.put("NumeroSerie", "" + this.getCalypsoCard().getSerialNumber());

 		if (recordDecodedJSON.has("EnvApplicationValidityEndDate"))

 		{
 			cardinfo.put("DateFinValidite", recordDecodedJSON.getJSONObject("EnvApplicationValidityEndDate").getJSONObject("Decoded").getString("Value")); 	
 		}

 		// When any holder profile field is present, only an empty Profiles array is added; the
 		// decoded profile numbers are not copied.
 		if (recordDecodedJSON.has("HolderProfileNumber") || recordDecodedJSON.has("HolderProfileNumber2") || recordDecodedJSON.has("HolderProfileNumber3") || recordDecodedJSON.has("HolderProfileNumber4"))

 		{
 			cardinfo.put("Profiles", new JSONArray());
 		}
 		cardinfo.put("Titulaire", "" );



 		cardinfo.put("Personnalisee",  accountable );


 		// START OF BestContracts



 		byte[] bestContracts;

				// Record 1 of SFI 0x1E pairs each contract pointer with a tariff; its decoded form
				// picks which contract records are decoded below and with which model.
				bestContracts = getCalypsoCard().readRecord(30, 1);


 		sectionJSON = new JSONObject();
 		recordsJSON = new JSONArray();
 		sectionJSON.put("sfi",0x1E).put("name", "BestContracts");
 		record = new JSONObject();
 		record.put("raw", SpirtechTools.bytesToHex(bestContracts));
 		JSONObject bestContractsDecoded = IntercodeManager.getInstance().decode(bestContracts,"BestContracts");

 		record.put("decodedRecord", bestContractsDecoded);
 		recordsJSON.put(record);
 		sectionJSON.put("records", recordsJSON);
 		sections.put(sectionJSON);

 		// END OF BestContracts


 		// START OF Contracts


 		sectionJSON = new JSONObject();
 		JSONArray contractRecords = new JSONArray();
 		sectionJSON.put("sfi",0x09).put("name", "Contracts");
 		JSONArray contents = new JSONArray();
 		String TariffType;
 		JSONObject contractRecord;
 		byte[] contract;
 		int position = 0;
 		// j is the 1-based pointer matched against BestContractPointerN; position counts only the
 		// contracts kept.
 		int j = 0;//will point to best contract pointer
 		int i;
 		// Eight slots: 0 to 3 are records 1 to 4 of SFI 0x09, 4 to 7 are records 1 to 4 of SFI
 		// 0x06; when all reads succeed, slot 5 reads SFI 6 record 2 with pointer 6.
 		for(i = 0; i < 8; i++)
 		{
 			j++;
 			// Looked up before the read; an empty string means no best-contract entry points to j.
 			TariffType = getTariffTypeForContract(j,bestContractsDecoded);
 			contract = null;
 			contractRecord = new JSONObject();
 			if(i < 4)
 			{
 				try
 				{
					// A read failure is logged and leaves contract null, so a missing record skips
					// its slot instead of aborting the read.
					contract = getCalypsoCard().readRecord(0x09,i+1);
 				}

 				catch(Exception E)
 				{
 					D.x("BACKREAD", getClass(),E,"contracts");
 				}



 			}
 			else
 			{

 				try
 				{
					contract = getCalypsoCard().readRecord(0x06,i+1-4);
 				}
 				catch(Exception E)
 				{
 					D.x("BACKREAD", getClass(),E,"contracts extension");
 				}

 			}
 			if(contract == null)
 			{
 				// A failed read gives its pointer back: if record 2 of SFI 9 fails, j drops to 1,
 				// and record 3 is then looked up with pointer 2.
 				j--;
 			}
 			// Empty records and records without a best-contract tariff are skipped but keep their
 			// pointer.
 			if(contract==null||SynchronousTransactionProcessor.isAnEmptyRecord(contract) || TariffType.equals("") )
 			{
 				continue;
 			}
 			// The tariff type picks the decoding model; the alias is kept in ADDED_BDMAlias so
 			// decodeCounterForContract can later read that model's fields.
 			String intercommodel = getIntercodeDBMAlias(TariffType);
 			recordDecodedJSON = inManager.decode(contract,intercommodel);
 			recordDecodedJSON.put("ADDED_BDMAlias",intercommodel);


 			if(recordDecodedJSON != null)
 			{
 				// Pointer and position go into both the decoded record and the title; position
 				// only grows for kept contracts, so contractRecords and contents stay aligned by
 				// index.
 				recordDecodedJSON.put("ContractPointerForInfo",j);
 				recordDecodedJSON.put("ContractPosForInfo",position);
 				contractRecord.put("raw", SpirtechTools.bytesToHex(contract));
 				contractRecord.put("decodedRecord", recordDecodedJSON);
 				JSONObject title = new JSONObject();
 				// The decoded tariff is both the product code and the key for the instantiator's
 				// name and description.
 				String tariff = recordDecodedJSON.getJSONObject("ContractTariff").getJSONObject("Decoded").getString("Value");
 				title.put("Libelle", getInstantiator().instantiateContractName(tariff));
 				title.put("Description", getInstantiator().instantiateContractDescription(tariff));
 				title.put("CodeProduit", tariff);
 				title.put("ContractPointerForInfo",j);
 				title.put("ContractPosForInfo",position);

 				contractRecords.put(contractRecord);
 				contents.put(title);
 				position++;
 			}
 		}


 		sectionJSON.put("records", contractRecords);
 		sections.put(sectionJSON);

 		sectionJSON = new JSONObject();
 		recordsJSON = new JSONArray();
 		sectionJSON.put("sfi",0x08).put("name", "Events");
 		JSONObject event;
 		// Six event records of SFI 8; each failure is logged and skipped, so the Events section
 		// can hold fewer than six.
 		for(i = 1; i <= 6; i++)
 		{
 			try
 			{
 				event = new JSONObject();
 				contract = null;

				contract = getCalypsoCard().readRecord(0x08,i);

 				recordDecodedJSON = inManager.decode(contract,"EventModel");
 				event.put("raw", SpirtechTools.bytesToHex(contract)).put("decodedRecord", recordDecodedJSON);
 				recordsJSON.put(event);
 			}

 			catch(Exception E)
 			{
 				D.x("BACKREAD", getClass(),E,"eventReading");
 			}
 		}

 		sectionJSON.put("records", recordsJSON);
 		sections.put(sectionJSON);

 		//now set the balances from the counters

 		sectionJSON = new JSONObject();
 		recordsJSON = new JSONArray();
 		sectionJSON.put("sfi",0x0A).put("name", "Counters");

 		// Counter i is record 1 of SFI 0x0A + i, that is files 0x0A to 0x0D.
 		for(i=0;i<4;i++)
 		{
 			try
 			{
 				event = new JSONObject();
				contract = getCalypsoCard().readRecord(0X0A + i,1);
 				// Attaches the decoded counter to its owning contract; when no contract owns
 				// counter i it throws, the catch logs it, and the raw counter is left out of the
 				// section.
 				decodeCounterForContract(i, contract, contractRecords);
 				event.put("raw", SpirtechTools.bytesToHex(contract));
 				recordsJSON.put(event);
 				// Copies ADDED_CounterVal of contract i, when present, into title i as Solde;
 				// optInt gives -1 when the value is missing or not a number.
 				if(!(i < contents.length()&& i < contractRecords.length())) continue;
 				JSONObject corresponcontract = contractRecords.getJSONObject(i).getJSONObject("decodedRecord");
 				JSONObject title = contents.getJSONObject(i);
 				if(corresponcontract.has("ADDED_CounterVal"))title.put("Solde", corresponcontract.getJSONObject("ADDED_CounterVal").getJSONObject("Decoded").optInt("Value", -1));

 			}

 			catch(Exception E)
 			{
 				D.x("BACKREAD", getClass(),E,"counterReading");
 			}
 		}
 		sectionJSON.put("records", recordsJSON);
 		sections.put(sectionJSON);

 		// Runs after the counters because getEvdFromContract reads ADDED_Counter; a null result
 		// leaves DateFinValidite as set above or absent.
 		for(i = 0; i < contractRecords.length(); i++)
 		{
 			JSONObject contractJSON = contractRecords.getJSONObject(i);
 			JSONObject title = contents.getJSONObject(i);
 			D.c("BACKREAD",6, "current contract to calculate EVD " + contractJSON);
 			Date EVD = getEvdFromContract(contractJSON);
 			if(EVD!= null)
 			{
 				title.put("DateFinValidite", sDateTools.dateToString(EVD));
 			}
 		}
 		result.put("isAuthenticated", false);
 		result.put("cardInfo", cardinfo).put("contracts", contents).put("online", false);
 		result.put("timingInfo",TimeMonitor.getInstance().dumpInfo());
 		return result;
 	}


 	/**
 	 * Reads the contents from the server after running the initialisation commands for id "0"; any
 	 * failure falls back to backContentsRead, so the caller then gets online false.
 	 */
 	@Override
 	public JSONObject backContentsReadOnline(JSONObject request) throws Exception
 	{
 		JSONObject result = new JSONObject();
 		try
 		{

 			SoapObject apdus = getServerHandler().getInitialisationAPDUS("0");
 			processWarningsAndCommands(apdus, true, false);

 			SoapObject data = this.getServerHandler().getCardContents();


 			result.put("isAuthenticated", false);
 			result.put("online", true);
 			JSONObject cardinfo = this.soapToJsonObject(data);

 			// Titres moves from cardInfo to contracts, with missing labels filled from
 			// descriptions.
 			JSONArray contents = this.addLibelles(cardinfo.getJSONArray("Titres"));
 			cardinfo.remove("Titres");
 			result.put("cardInfo", cardinfo).put("contracts", contents);


 		}

 		catch(Exception e)
 		{
 			D.x("backContentsReadOnline", this.getClass(),e);
 			// fall back to the offline reading
 			result = this.backContentsRead(request);

 		}

 		return result;
 	}




 	/*****SOAP METHODS*****/
 	@Override
 	public JSONObject backControlCard(JSONObject request) throws Exception
 	{
 		throw new Exception("KEOLIS does not support control feature");
 	}

 	@Override
 	public JSONObject backValidateCard(JSONObject request) throws Exception
 	{
 		throw new Exception("KEOLIS does not support validation feature");
 	}

 	/**
 	 * Personalizes the card if needed, then downloads the profiles available for the given application id.
 	 * @param request request.
 	 * @return a json print saying how many profiles were downloaded.

 	 * @throws Exception thrown on failure of method
 	 */
 	@Override
 	public JSONObject backDownloadRemoteProfile(JSONObject request) throws Exception
 	{
 		JSONObject result = new JSONObject();
 		// All six keys are required; getString throws when one is missing.
 		String idApp =  request.getString("idApplicatif");
 		String firstName = request.getString("firstName");
 		String lastName = request.getString("lastName");
 		String birthDate = request.getString("birthDate");
 		String email =  request.getString("email");
 		String targetSN =  request.getString("targetSN");


 		IntercodeManager inManager = IntercodeManager.getInstance(getContext());
 		inManager.setupIntercodeDataModel();


 		// The holder identity is checked on the server before the card is touched.
 		this.getServerHandler().validateIdApplication(lastName, firstName, birthDate, idApp, email, targetSN);

			getCalypsoCard().selectApplication(true, "A0000004040125000001");

 		byte[] environmentHolder;

				environmentHolder = getCalypsoCard().readRecord(7, 1);

 		JSONObject recordDecodedJSON = inManager.decode(environmentHolder,"EnvironmentHolder");
 		// Same personalization test as in backContentsRead.
 		boolean accountable = !recordDecodedJSON.getJSONObject("HolderDataCardStatus").getString("HexVal").equals("0");

 		SoapObject apdus = getServerHandler().getInitialisationAPDUS(idApp);

 		processWarningsAndCommands(apdus, true, false);
 		if (!accountable)
 		{
 			// Personalization goes ahead only when the server's main services carry the encoded
 			// property with the value "true"; otherwise REFUSED_PERSONALIZATION is thrown.
 			SoapObject checkData = this.getServerHandler().getMainServices();
 			if(!checkData.hasProperty(decryptValue("TsiI3yji0+E+vrHdT86PzFiocS/feqXzFbIF3X36NcQ="))
 					|| !checkData.getPrimitivePropertyAsString(decryptValue("TsiI3yji0+E+vrHdT86PzFiocS/feqXzFbIF3X36NcQ=")).equals("true"))
 			{
 				throw new Exception( "REFUSED_PERSONALIZATION : SVD does not allow personalization for this card for this user.");
 			}
 			try
 			{
 				SoapObject initialisationAPDUS = getServerHandler().getPersonalizationAPDUS();
 				processWarningsAndCommands(initialisationAPDUS, true, false);
 			}

 			catch(Exception e)
 			{
 				D.x("backDownloadRemoteProfile",getClass(), e);
 				// The prefix lets the host tell a refused personalization apart from other errors.
 				throw new Exception( "REFUSED_PERSONALIZATION : "  + e.getMessage());

 			}

				// Selects again and rereads the environment to confirm the personalization took
				// effect on the card.
				getCalypsoCard().selectApplication(true, "A0000004040125000001");
 			environmentHolder = getCalypsoCard().readRecord(7, 1);
 			recordDecodedJSON = inManager.decode(environmentHolder,"EnvironmentHolder");
 			accountable = !recordDecodedJSON.getJSONObject("HolderDataCardStatus").getString("HexVal").equals("0");

 			if(!accountable) throw new Exception( "FAILED_PERSONALIZATION: the card needed to be personalized, and yet SVD failed to do so.");


 		}

 		int i;
 		// listSize starts at 10 only as a first bound; each pass runs initialisation again,
 		// fetches a fresh list and takes its length as the new bound.
 		int listSize = 10;
 		JSONArray profilesList;
 		int profileId;
 		for(i=0; i<listSize; i++)
 		{
 			apdus = getServerHandler().getInitialisationAPDUS(idApp);
 			processWarningsAndCommands(apdus, true, false);
 			JSONObject body  = soapToJsonObject(getServerHandler().getListOfProfilesAvailableForProfilation());

 			profilesList = body.getJSONArray("Profils");

 			// With a list of three entries on every pass, entries 0, 1 and 2 are loaded and the
 			// loop ends with i = 3; an empty list ends it at once.
 			listSize = profilesList.length(); //actual list
 			if(listSize==0) break;
 			if(i>=profilesList.length()) throw new Exception("trying to load more profile than there is available");
 			JSONObject jsonProfile = profilesList.getJSONObject(i);
 			profileId = jsonProfile.getInt("Id");

 			//proceed to the profile load itself
 			apdus = getServerHandler().getProfileLoadAPDUS(profileId);
 			processWarningsAndCommands(apdus, true, false);
 		}

 		// i is the number of profiles loaded, 0 when the first list was empty.
 		result.put("nbProfilesDownloaded", i);
 		return result;
 	}

 	/**
 	 * Not supported: always returns null.
 	 * @param request request.
 	 * @return null.
 	 */
 	 @Override
 	public JSONObject backGetListOfAvailableProfiles(JSONObject request) throws Exception
 	{
 		return null;
 	}



 	/**
 	 * Not supported yet: always throws.
 	 * @param request request.
 	 */
 	 @Override
 	public JSONObject backPersonnalizeCard(JSONObject request) throws Exception
 	{
 		throw new Exception("This method is not to be used yet");
 	}

 	 /**
 		 * Loads the purchased products onto the card.
 		 * @param json parameters containing the loading session id ("sessionId").
 		 * @return The response of the server encapsulated into a JSONObject. Can log warnings.
 		 */
 		@Override
 		public JSONObject backProductLoad(JSONObject json) throws Exception
 		{
 			JSONObject result = new JSONObject();
 			// The session id comes from the request and is compared, ignoring case, with the one
 			// stored by backProductPurchase.
 			String loadingSessionid  = json.getString("sessionId");
 			if(loadingSessionId== null)throw new RequestOrderException("Host app does not seem to have called a productPurchase before");
 			if(!loadingSessionId.toUpperCase().equals(loadingSessionid.toUpperCase())) throw new Exception("UNKOWN_LOAD_ID");
 			SoapObject apdus;
 			try
 			{
 				apdus = getServerHandler().getReloadAPDUS(loadingSessionid);
 			}

 			catch (ServerException e)
 			{
 				D.x("backProductLoad",this.getClass(),e,"reload start failed with ServerException");
 				// Server code 911 is retried once after 7 seconds and a second failure propagates;
 				// any other ServerException is rethrown at once.
 				if(e.mCode == 911)
 				{
 					Thread.sleep(7000);
 					apdus = getServerHandler().getReloadAPDUS(loadingSessionid);
 				}

 				else throw e;

 			}

 			// The reload answer's redirection is checked before its commands run; an info message
 			// becomes a transaction warning.
 			getCurrentTransaction().addWarning(checkRedirectionIntegrity(apdus, null,true));
 			// Runs the card commands and reports progress to the transaction as kOpLoad; the
 			// redirection returned after the commands is checked next.
 			String redirection = getServerHandler().processCommandISO(apdus, new ServerHandlerSVDKeolis.OnlineOperationProgressListener(){
 				@Override
 				public void onSecureSessionOpened(String loadingSessionId) {}

 				@Override
 				public void onProgress(double progress, int cardNumber)
 				{
 					getCurrentTransaction().onProgress(Transaction.TransactionType.kOpLoad, progress, cardNumber);
 				}});
 			getCurrentTransaction().addWarning(checkRedirectionIntegrity(null, redirection,true));


 			SoapObject obtenirJustificatifRechargement = getServerHandler().obtenirJustificatifRechargement();
 			String statut = obtenirJustificatifRechargement.getPrimitivePropertyAsString("Statut");
 			// The receipt status must be "succes"; otherwise the server message becomes the
 			// exception text.
 			if(!statut.equals("succes"))throw new Exception(obtenirJustificatifRechargement.getPrimitivePropertyAsString("Message")+" ");
 			try
 			{
 				// A failure to close is only logged, because the reload and its receipt have
 				// already succeeded.
 				getServerHandler().closeSvdTransaction();
 			}

 			catch(Exception e)
 			{
 				D.x("backProductLoad",getClass(),e,"it's ok.");
 			}


 			result.put("success", true).put("receipt", soapToJsonObject(obtenirJustificatifRechargement));
 			return result;
 		}


 		/**
 		 * Saves the shopping cart and give the user an url for purchase.
 		 * @param request the product summary.
 		 * @return the response of the server encapsulated into a JSONObject, containing the sessionId and the url for payment.
 		 */
 		@Override
 		public JSONObject backProductPurchase(JSONObject request) throws Exception
 		{
 			String mail = request.getString("email");
 			JSONObject result = new JSONObject();
 			SoapObject shop = getServerHandler().validateShop(mail);
 			// Stored for backProductLoad, which only accepts this session id.
 			loadingSessionId = shop.getPrimitivePropertyAsString("NumeroRechargement");
 			result.put("loadingSessionId", shop.getPrimitivePropertyAsString("NumeroRechargement")).put("paymentURL", shop.getPrimitivePropertyAsString("UrlPaiement"));
 			return result;
 		}

 		/**
 		 * Removes a product from the shopping cart.
 		 * @param json parameters to be sent to the server (list of key value pairs sent as an Object).
 		 * @return The response of the server encapsulated into a JSONObject. Can log warnings.
 		 */
 		@Override
 		public JSONObject backProductRemove(JSONObject json) throws Exception
 		{
 			JSONObject result = new JSONObject();
 			// The code is resolved against the cart, not the fare offer, so removing needs a
 			// non-null cart that holds it.
 			int productId  = getCartProductId(json.getInt("productId"), contracts);
 			SoapObject panier = getServerHandler().removeProductFromCart(productId+"");
 			// The cart is replaced by the titles in the server answer.
 			result.put("contracts", contracts = soapToJsonObject(panier).getJSONArray("Titres"));
 			JSONObject svdFareOffer = soapToJsonObject(getServerHandler().updateFareOffer());
 			// fareOfferUnchanged returns false, so the refreshed offer is always returned and
 			// cached.
 			if(!fareOfferUnchanged(fareOfferTitles, svdFareOffer.getJSONArray("Titres") )) result.put("updatedFareOffer", fareOfferTitles = svdFareOffer.getJSONArray("Titres"));
 			// Clears the cached details so the next add needs a new details call.
 			productDetails = null;
 			productCode = -1;
 			return result;
 		}

 		/**
 		 * Gives you a detailed description of a fare offer and the configuration for the product you call it on. NECESSARY TO CALL BEFORE ADDING A PRODUCT.
 		 * @param request object with the product code or id if it is a title with differents configuration options.
 		 * @return the response of the server encapsulated into a JSONObject.
 		 */
 		 @Override
 		public JSONObject backProductDetails(JSONObject request) throws Exception
 		{
 			JSONObject result = new JSONObject();
 			int product = request.getInt("productId");
 			JSONObject productJSON = null;
 			// Resolved against the fare offer by CodeProduit; an unknown code throws
 			// IdNotLegitException listing the codes seen.
 			productJSON = getCartProduct(product, fareOfferTitles);
 			int cartId = productJSON.getInt("Id");
 			boolean configurable = productJSON.getBoolean("Configurable");
 			// Caches the cart id, which backProductAdd compares with the id it resolves.
 			productCode = cartId;
 			SoapObject productInfos = getServerHandler().getDetailsOnAContract(cartId, detailsRefreshNeeded,configurable,productJSON);
 			// The refresh flag is only cleared for configurable products; otherwise it carries
 			// over to the next details call.
 			if(configurable) detailsRefreshNeeded = false;
 			JSONObject details = soapToJsonObject(productInfos);
 			productDetails = details;
 			// details is the same object as the cache, so the cached details also gain
 			// svdProductId and lose the two removed fields.
 			details.put("svdProductId", cartId);//product code may not be unique, so we take a specific cart id
 			details.remove("IdTransaction");
 			details.remove("CodeErreur");
 			return details;
 		}

 		/**
 		 * Drops the shopping cart on the server and resets the cart state kept here.
 		 * @param request parameters to be sent to the server (list of key value pairs sent as an Object).
 		 * @return null.
 		 */
 		@Override
 		public JSONObject backProductDropCart(JSONObject request) throws Exception
 		{
 			JSONObject result = new JSONObject();
 			// The server drop runs first; if it throws, the local cart state is left as it was.
 			getServerHandler().dropCart();
 			totalAmount=0;
 			contracts = null;
 			productDetails = null;
 			productCode = -1;
 			loadingSessionId=null;
 			// Returns null rather than the empty result object.
 			return null;
 		}



 		/**
 		 * Startup product to be called when launching the app. Contacts the SVD server to fill a list of available titles to the cardholder.
 		 * Any time this is called, we consider the cart was dropped. We also consider it is the beginning of a new workflow.
 		 * @return a JSONObject containing the array of contracts that we have obtained from the server/remote webserver.
 		 * @throws Exception error occured
 		 */
 		@Override
 		public JSONObject backProductGetFareOffer_Adapted(JSONObject request) throws Exception
 		{
 			// A new card-adapted fare offer starts a new flow, so all cart state is reset,
 			// including the session id that backProductLoad needs.
 			JSONObject result = new JSONObject();
 			totalAmount=0;
 			contracts = null;
 			productDetails = null;
 			productCode = -1;
 			loadingSessionId=null;
 			detailsRefreshNeeded = false;
 			if(!request.has("idApplicatif"))throw new Exception("id Applicatif seems to be missing from parameters");
 			String idApplicatif = request.getString("idApplicatif");


 			SoapObject initialisationAPDUS = this.getServerHandler().getInitialisationAPDUS(idApplicatif);
 			// The initialisation commands must run on the card before the card-adapted offer is
 			// fetched.
 			processWarningsAndCommands(initialisationAPDUS, true,false);
 			SoapObject fareOffer = getServerHandler().getReferentialProductBySVD();
 			result.put("inAdaptedToCard", true);
 			JSONObject fareOfferJson = this.soapToJsonObject(fareOffer);
 			if(fareOfferJson.has("Titres"))
 			{
 				fareOfferTitles = fareOfferJson.getJSONArray("Titres");
 				result.put("contracts", fareOfferJson.getJSONArray("Titres") );
 				// force is true, so every title's code, label and description is pushed to the
 				// instantiator.
 				updateInstantiatorContracts(fareOfferTitles,true);
 			}
 			return result;
 		}

 		/**
 		 * Startup product to be called when launching the app. Contacts the PIM server to fill a list of available titles to the cardholder.
 		 * @return a JSONObject containing the array of contracts that we have obtained from the server/remote webserver.
 		 * @throws Exception error occured
 		 */
 		@Override
 		public JSONObject backProductGetFareOffer_General(JSONObject request) throws Exception
 		{
 			JSONObject result = new JSONObject();
 			// The general offer does not depend on the card and does not reset the cart state.
 			SoapObject fareOffer = getServerHandler().getReferentialProductByPIM();
 			result.put("inAdaptedToCard", false);
 			JSONObject fareOfferJson = this.soapToJsonObject(fareOffer);
 			if(fareOfferJson.has("Titres"))
 			{
 				fareOfferTitles = fareOfferJson.getJSONArray("Titres");
 				result.put("contracts", fareOfferJson.getJSONArray("Titres") );
 				updateInstantiatorContracts(fareOfferTitles,true);
 			}
 			return result;
 		}







 		/**
 		 * Adds a new contract to the shopping cart.
 		 * @param panierJSON parameters for the product, quantity and start date to be sent to the server (keys "productId", "quantityId", "startDate").
 		 * @return The response of the server encapsulated into a JSONObject. Can contain warnings, which means the call was succesful but the user must be warned of a certain ainvalidity.
 		 * @throws Exception thrown if wrong time to call this, id not legit, or communication error.
 		 */
 		@Override
 		public JSONObject backProductAdd(JSONObject panierJSON) throws Exception
 		{
 			JSONObject result = new JSONObject();
 			String errorAdding = null;
 			// Resolves the CodeProduit to a cart id through the fare offer; a missing productId
 			// becomes -1, which throws unless some title has code -1.
 			int productId  = getCartProductId(panierJSON.optInt("productId", -1), fareOfferTitles);
 			// Start date and quantity fall back to defaults from the cached details when the
 			// request lacks them.
 			String startDate = getStartDate(panierJSON, productDetails);
 			Integer qtyId =  resolveQuantityId(panierJSON, productDetails);
 			// Gives "Abnormal" or "Abnormal_2" when the details or their type are missing.
 			String TypeConfiguration = getTypeConfiguration();
 			// Validation throws before any server call when details are missing, belong to another
 			// product, or the date or quantity do not fit the configuration.
 			checkProductAdd( startDate, qtyId, TypeConfiguration, productId);
 			SoapObject adderResponse = null;
 			adderResponse = getServerHandler().addProductToShop(startDate,TypeConfiguration,qtyId,productId);
 			try
 			{
 				getCurrentTransaction().addWarning(checkRedirectionIntegrity(adderResponse, null, true));
 			}

 			catch(Exception e)
 			{
 				// The integrity failure is held back: the server is told to continue and the cart
 				// and fare offer are refreshed and the details cleared before the error is thrown.
 				D.x("backProductAdd", getClass(),e, " bad integrity. But we will throw later");
 				errorAdding = e.getMessage();
 				getServerHandler().continueAfterWarning();


 			}

 			// The cart is only replaced when the add passed its check and the answer has Titres;
 			// otherwise the previous cart is returned.
 			if(errorAdding==null && adderResponse.hasProperty("Titres"))
 			{
 				contracts = this.soapToJsonObject(adderResponse).getJSONArray("Titres");
 			}

 			result.put("contracts", contracts);
 			JSONObject svdFareOffer = this.soapToJsonObject(getServerHandler().updateFareOffer());
 			if(!fareOfferUnchanged(fareOfferTitles, svdFareOffer.getJSONArray("Titres") )) result.put("updatedFareOffer", fareOfferTitles = svdFareOffer.getJSONArray("Titres"));
 			productDetails = null;
 			productCode = -1;
 			// Thrown last, with code -99, so the cached state is already refreshed when the host
 			// sees the failure.
 			if(errorAdding!=null)throw new ServerException(errorAdding,-99);
 			return result;
 		}

 		/**
 		 * Edits a title/contract already in the cart.
 		 * CAREFUL: also returns the titles!
 		 * Apart from that, works the same way as add.
 		 * Throws most exceptions of add().
 		 * @param panierJSON the request object containing the necessary parameters fo the server.
 		 **/
 		@Override
 		public JSONObject backProductEdit(JSONObject panierJSON) throws Exception
 		{
 			JSONObject result = new JSONObject();
 			Exception errorAdding = null;

 			// productId is a CodeProduit looked up in the cart, which must hold it and mark it
 			// Configurable.
 			int productId  = panierJSON.getInt("productId");
 			try
 			{
 				boolean configurable = isProductConfigurable(productId, contracts);
 				if(!configurable) throw new Exception("You can't edit a non configurable product");
 				// This local productCode holds the cart id and hides the static field; it is
 				// passed as both ids to validateProductAdd, so the id check always matches and the
 				// check relies on the edition answer's configuration.
 				int productCode = getCartProductId(productId, SynchronousTransactionProcessorKEOLIS.contracts);

 				SoapObject edition = getServerHandler().startCartEdition(productCode);
 				if(!edition.hasProperty("TypeConfiguration"))throw new Exception("server answered to panierMofifier without a coonfiguration property");
 				JSONObject jsonEdition =  this.soapToJsonObject(edition);
 				String currentTypeTitre = edition.getPrimitivePropertyAsString("TypeConfiguration");
 				// Defaults come from the edition answer instead of the cached product details.
 				String startDate = getStartDate(panierJSON, jsonEdition);
 				Integer qtyId =  resolveQuantityId(panierJSON, jsonEdition);
 				validateProductAdd(startDate,qtyId, currentTypeTitre, productCode, jsonEdition, productCode);
 				SoapObject resultEdit = this.getServerHandler().addProductToShop(startDate,currentTypeTitre,qtyId,productCode);
 				contracts = this.soapToJsonObject(resultEdit).getJSONArray("Titres");
 			}

 			catch(Exception e)
 			{
 				// Any error is kept and rethrown only after the cart and fare offer are refreshed.
 				errorAdding = e;
 				D.x("backProductEdit",this.getClass(),e);

 			}
 			result.put("contracts", contracts);

 			JSONObject svdFareOffer = this.soapToJsonObject(getServerHandler().updateFareOffer());
 			if(!fareOfferUnchanged(fareOfferTitles, svdFareOffer.getJSONArray("Titres") )) result.put("updatedFareOffer", fareOfferTitles = svdFareOffer.getJSONArray("Titres"));
 			productDetails = null;
 			// The local productCode ended with the try block, so this resets the static field.
 			productCode = -1;

 			if(errorAdding!=null) throw errorAdding;
 			return result;
 		}


 	/*****AUXILIARY PRIVATE METHODS*****/



 		/**Return the cartId (returned by SVD purchaseCart endpoint) of a header 'CodeProduit' (product code) of a product in cart.**/
 		private int getCartProductId(int productCode, JSONArray produits) throws Exception
 		{
 			// Returns the Id of the first entry whose CodeProduit matches; a null array gives
 			// RequestOrderException and no match gives IdNotLegitException carrying all the codes
 			// scanned.
 			if(produits != null)
 			{
 				boolean startProductCodeIn = false;
 				int j;
 				int cartId = -1;
 				JSONArray produitsIn = new JSONArray();
 				for(j = 0; j < produits.length(); j++)
 				{
 					JSONObject productJSON = produits.getJSONObject(j);
 					produitsIn.put(productJSON.getInt("CodeProduit"));
 					if(productJSON.getInt("CodeProduit") == productCode)
 					{
 						cartId= productJSON.getInt("Id");
 						startProductCodeIn = true;
 						break;
 					}

 				}
 				if(!startProductCodeIn) throw new IdNotLegitException("ID_NOT_LEGIT",produitsIn);
 				return cartId;
 			}

 			throw new RequestOrderException("no current Fare Offer or cart");
 		}

 		/**Return the product entry whose 'CodeProduit' matches the given product code.**/
 		private JSONObject getCartProduct(int productCode, JSONArray produits) throws Exception
 		{
 			// Same lookup as getCartProductId but returns the whole entry.
 			if(produits == null) throw new RequestOrderException("no current Fare Offer or cart");
 			JSONArray produitsIn = new JSONArray();
 			for(int j = 0; j < produits.length(); j++)
 			{
 				JSONObject productJSON = produits.getJSONObject(j);
 				produitsIn.put(productJSON.getInt("CodeProduit"));
 				if(productJSON.getInt("CodeProduit") == productCode) return productJSON;
 			}
 			throw new IdNotLegitException("ID_NOT_LEGIT",produitsIn);
 		}

 		/**Return whether the product with the given product code is configurable.**/
 		private boolean isProductConfigurable(int productCode, JSONArray produits) throws Exception
 		{
 			// Same lookup, returning the entry's Configurable flag; getBoolean throws when the
 			// flag is missing.
 			if(produits == null) throw new RequestOrderException("no current Fare Offer or cart");
 			JSONArray produitsIn = new JSONArray();
 			for(int j = 0; j < produits.length(); j++)
 			{
 				JSONObject productJSON = produits.getJSONObject(j);
 				produitsIn.put(productJSON.getInt("CodeProduit"));
 				if(productJSON.getInt("CodeProduit") == productCode) return productJSON.getBoolean("Configurable");
 			}
 			throw new IdNotLegitException("ID_NOT_LEGIT",produitsIn);
 		}

 		/**Decodes a counter record and attaches it to the contract that owns the counter. Returns the decoding time.**/
 		private long decodeCounterForContract(int counterIndex, byte[] counter, JSONArray contractRecords) throws Exception
 		{
 			// Counts fields that carry a counter (ContractDataSold, ContractDataPeriodicity,
 			// ContractDataValidityJourneys, ContractValidityJourneys) across contracts in order,
 			// using each model's field order; the counterIndex-th such field, counted from 0, owns
 			// the counter. With A holding ContractDataSold and B holding ContractValidityJourneys,
 			// counter 0 goes to A, 1 to B, and 2 throws.
 			int contractWithCounter = 0;
 			for(int j = 0; j < contractRecords.length(); j++)
 			{
 				JSONObject decoded = contractRecords.getJSONObject(j).getJSONObject("decodedRecord");
 				String alias = decoded.getString("ADDED_BDMAlias");
 				JSONArray fields = IntercodeManager.getInstance(getContext()).getDBM(alias).getJSONArray("fields");
 				for(int f = 0; f < fields.length(); f++)
 				{
 					String fieldName = fields.getJSONObject(f).getString("name");
 					if(decoded.has(fieldName) && (fieldName.equals("ContractDataSold")
 							|| fieldName.equals("ContractDataPeriodicity") || fieldName.equals("ContractDataValidityJourneys")
 							|| fieldName.equals("ContractValidityJourneys")))
 					{
 						if(counterIndex == contractWithCounter)
 						{
 							// The structure number picks the counter model: 5 gives
 							// "CounterModel_5", and a missing number gives "CounterModel".
 							int structureNumber = decoded.getJSONObject(fieldName).getJSONObject("Decoded").getJSONObject("Value").optInt("CounterStructureNumber", -1);
 							String counterModel = "CounterModel" + (structureNumber != -1 ? "_" + structureNumber : "");
 							long start = System.currentTimeMillis();
 							JSONObject counterJSON = IntercodeManager.getInstance().decode(counter, counterModel);
 							long elapsed = System.currentTimeMillis() - start;
 							// The counter value and the whole decoded counter are stored on the
 							// contract for the balance and the end-of-validity date.
 							decoded.put("ADDED_CounterVal", counterJSON.getJSONObject("CounterVal"));
 							decoded.put("ADDED_Counter", counterJSON);
 							return elapsed;
 						}
 						contractWithCounter++;
 					}
 				}
 			}
 			throw new Exception("no contract for counter no " + counterIndex + " ");
 		}

 		/**Return the tariff type of the best contract that points to the given contract, or an empty string.**/
 		private static String getTariffTypeForContract(int contractPointer, JSONObject bestContracts)
 		{
 			// Scans BestContractPointer1 to 8 for a raw value equal to the pointer's decimal text;
 			// for pointers 1 to 8 decimal and hexadecimal text are the same, so pointer 3 matches
 			// HexVal "3".
 			int index = 0;
 			while(index < 8)
 			{
 				try
 				{
 					index++;
 					if(bestContracts.has("BestContractPointer" + index) && bestContracts.has("BestContractTariff" + index)
 							&& bestContracts.getJSONObject("BestContractPointer" + index).getString("HexVal").equals("" + contractPointer))
 					{
 						return bestContracts.getJSONObject("BestContractTariff" + index).getJSONObject("Decoded").getJSONObject("Value").getString("Type");
 					}
 				}

 				catch(Exception e)
 				{
 					// The first decoding error stops the scan, and "" is returned.
 					D.x("BACKREAD", SynchronousTransactionProcessorKEOLIS.class, e, "  tariffTypeForThisContract");
 					break;
 				}
 			}
 			return "";
 		}

 		/**Return the intercode model alias matching a tariff type given in hexadecimal.**/
 		private String getIntercodeDBMAlias(String tariffType)
 		{
 			String alias = "ContractModelFFh";
 			try
 			{
 				// The type is hexadecimal text: "17" gives 23 and ContractModel17h, "20" gives 32,
 				// "46" gives 70; unknown or unparsable types keep ContractModelFFh.
 				int type = Integer.parseInt(tariffType, 16);
 				if(type == 23) alias = "ContractModel17h";
 				else if(type == 32) alias = "ContractModel20h";
 				else if(type == 70) alias = "ContractModel46h";
 			}

 			catch(Exception e)
 			{
 				D.x("getIntercodeDBMAliasFromTariffType", getClass(), e);
 			}
 			return alias;
 		}

 		/**Checks the redirection of a server answer. Throws on refusal, returns the info message to warn about, if any.**/
 		private String checkRedirectionIntegrity(SoapObject response, String redirection, boolean continueOnWarning) throws Exception
 		{
 			// An explicit redirection wins; otherwise the response's Redirection property is used,
 			// and "" when neither exists.
 			if(redirection == null || redirection.equals(""))
 			{
 				if(response != null && response.hasProperty("Redirection")) redirection = response.getPrimitivePropertyAsString("Redirection");
 				else redirection = "";
 			}
 			// This encoded redirection value means refusal: the server error is fetched and thrown
 			// with code -99, using its message when it has one.
 			if(redirection.equals(decryptValue("ZUJEOrD/0HmFURRvzsAMeEMCEAovlcNn")))
 			{
 				SoapObject error = getServerHandler().getError();
 				if(error.hasProperty("Message")) throw new ServerException("Refus du serveur : " + error.getPropertyAsString("Message"), -99);
 				throw new ServerException("Refus du serveur : " + error.toString(), -99);
 			}
 			String message = null;
 			if(redirection.equals("AffichageMessageInfo"))
 			{
 				SoapObject infoMessage = getServerHandler().getInfoMessage();
 				if(!infoMessage.hasProperty("Message")) throw new ServerException("Message with no message. (server malfunction)", -104);
 				message = infoMessage.getPropertyAsString("Message");
 				D.x("analyseRequestIntegrity", getClass(), null, message);
 				// When warnings are not allowed, an info message throws -119; when allowed but the
 				// server does not offer OptionsContinuer "true", it throws -99.
 				if(!continueOnWarning) throw new ServerException("Attention : " + message, -119);
 				if(!infoMessage.hasProperty("OptionsContinuer") || !infoMessage.getPrimitivePropertyAsString("OptionsContinuer").equals("true"))
 				{
 					throw new ServerException("Attention : " + message, -99);
 				}
 				// Tells the server to go on past the warning; the message is returned so the
 				// caller can record it.
 				getServerHandler().continueAfterWarning();
 			}
 			// null when there was no info message; callers pass it to addWarning either way.
 			return message;
 		}

 		/**Checks the server answer, runs the card commands it carries and records the warnings unless silent.**/
 		private void processWarningsAndCommands(SoapObject response, boolean continueOnWarning, boolean silent) throws Exception
 		{
 			// The redirection is checked before and after the commands; commands only run when the
 			// answer has Commandes, otherwise the "noRedir" placeholder goes through the same
 			// check.
 			if(!silent) getCurrentTransaction().addWarning(checkRedirectionIntegrity(response, null, continueOnWarning));
 			// The listener ignores progress, so these batches report nothing to the transaction.
 			String redirection = response.hasProperty("Commandes") ? serverHandler.processCommandISO(response, createProgressListener()) : "noRedir";
 			if(!silent) getCurrentTransaction().addWarning(checkRedirectionIntegrity(null, redirection, continueOnWarning));
 		}

 		/**Return the end of validity date of a decoded contract, or null if it cannot be computed.**/
 		private Date getEvdFromContract(JSONObject contract)
 		{
 			Date evd = null;
 			try
 			{
 				if(contract == null) throw new Exception("contract null");
 				JSONObject decoded = contract.getJSONObject("decodedRecord");
 				D.c("EVDFROMCONTRACT", 6, "we are processing " + decoded + " ");
 				// A relative end date from the counter is used when it is marked as used: the
 				// result is the day after the contract's end date (UTC) minus the counter's
 				// seconds rounded to minutes, so 3600 seconds gives 23:00 UTC on the end date.
 				if(decoded.has("ADDED_Counter") && decoded.getJSONObject("ADDED_Counter").has("CounterRelativeEVD")
 						&& decoded.getJSONObject("ADDED_Counter").getJSONObject("CounterRelativeEVD").getJSONObject("Decoded").getJSONObject("Value").getBoolean("hasBeenUsed"))
 				{
 					new SimpleDateFormat("dd/MM/yyy", Locale.FRANCE);
 					JSONObject endDate;
 					if(decoded.has("ContractValidityEndDate"))
 					{
 						endDate = decoded.getJSONObject("ContractValidityEndDate");
 					}
 					else
 					{
 						// ContractValidityEndDate is preferred, then ContractDataValidityEndDate;
 						// with neither, the catch logs and null is returned.
 						if(!decoded.has("ContractDataValidityEndDate")) throw new Exception("to calculate EVD we require either ContractValidityEndDate or ContractValidityEndDate ");
 						endDate = decoded.getJSONObject("ContractDataValidityEndDate");
 					}
 					String endDateValue = endDate.getJSONObject("Decoded").getString("Value");
 					Locale locale = Locale.US;
 					Date dayAfterEnd = sDateTools.addToDate(sDateTools.stringToDate(endDateValue, "dd/MM/yyyy", locale, TimeZone.getTimeZone("UTC")), 1, sDateTools.AddedTime.DAYS, TimeZone.getTimeZone("UTC"));
 					// the counter holds the remaining time before the day after the end date
 					int minutes = (int) Math.round(decoded.getJSONObject("ADDED_Counter").getJSONObject("CounterRelativeEVD").getJSONObject("Decoded").getJSONObject("Value").getDouble("nbSeconds") / 60.0);
 					sDateTools.dateToString(dayAfterEnd, "dd/MM/yyyy HH:mm", locale, TimeZone.getTimeZone("UTC"));
 					evd = sDateTools.addToDate(dayAfterEnd, minutes * -1, sDateTools.AddedTime.MINUTES, TimeZone.getTimeZone("UTC"));
 					// Formatting without seconds and parsing back drops the seconds from the
 					// result.
 					evd = sDateTools.stringToDate(sDateTools.dateToString(evd, "dd/MM/yyyy HH:mm", locale, TimeZone.getTimeZone("UTC")), "dd/MM/yyyy HH:mm");
 				}
 				else if(!decoded.has("ADDED_Counter") || !decoded.getJSONObject("ADDED_Counter").has("CounterRelativeEVD")
 						|| decoded.getJSONObject("ADDED_Counter").getJSONObject("CounterRelativeEVD").getJSONObject("Decoded").getJSONObject("Value").getBoolean("hasBeenUsed"))
 				{
 					Calendar calendar;
 					// A counter end date is preferred over a contract end date whose raw value is
 					// not 0; either one is set to 23:59 of that day in the default time zone.
 					if(decoded.has("ADDED_Counter") && decoded.getJSONObject("ADDED_Counter").has("CounterValidityEndDate"))
 					{
 						evd = new SimpleDateFormat("dd/MM/yyy", Locale.FRANCE).parse(decoded.optJSONObject("ADDED_Counter").getJSONObject("CounterValidityEndDate").getJSONObject("Decoded").getString("Value"));
 						calendar = Calendar.getInstance();
 						calendar.setTime(evd);
 						calendar.set(Calendar.HOUR_OF_DAY, 23);
 						calendar.set(Calendar.MINUTE, 59);
 						evd = calendar.getTime();
 					}
 					else if(decoded.has("ContractValidityEndDate") && !decoded.getJSONObject("ContractValidityEndDate").getString("HexVal").equals("0"))
 					{
 						evd = new SimpleDateFormat("dd/MM/yyy", Locale.FRANCE).parse(decoded.getJSONObject("ContractValidityEndDate").getJSONObject("Decoded").getString("Value"));
 						calendar = Calendar.getInstance();
 						calendar.setTime(evd);
 						calendar.set(Calendar.HOUR_OF_DAY, 23);
 						calendar.set(Calendar.MINUTE, 59);
 						evd = calendar.getTime();
 					}
 				}
 			}

 			catch(Exception e)
 			{
 				// Any decoding or parsing error is logged and null is returned, so the caller
 				// leaves the title without a date.
 				D.x("getEVDFromContract", getClass(), e);
 			}
 			D.c("RETURN", 6, "returning " + evd + " ");
 			return evd;
 		}

 		/**Copies the titles, using the description as label where no label is given.**/
 		private JSONArray addLibelles(JSONArray titles) throws Exception
 		{
 			JSONArray result = new JSONArray();
 			for(int j = 0; j < titles.length(); j++)
 			{
 				JSONObject title = titles.getJSONObject(j);
 				// Titles without a Libelle get their Description; the entries are the same
 				// objects, so the input array gains the labels too, and a title lacking both
 				// throws.
 				if(!title.has("Libelle")) title.put("Libelle", title.getString("Description"));
 				result.put(title);
 			}
 			return result;
 		}

 		/**Return the quantity id of the request, or the default one from the product details.**/
 		private Integer resolveQuantityId(JSONObject request, JSONObject details)
 		{
 			String key = "QuantiteParDefaut";
 			Integer quantityId;
 			// A quantityId in the request wins, and becomes -1 when it is not a number.
 			if(request.has("quantityId")) quantityId = request.optInt("quantityId", -1);
 			else quantityId = null;
 			if(quantityId == null)
 			{
 				try
 				{
 					if(details == null) throw new Exception("latest details null");
 					// Only "Quantites" products get a default: QuantiteParDefaut when present,
 					// else the Id of the first ListeQuantite entry; an empty list, any other type
 					// or an error gives null.
 					if(details.optString("TypeConfiguration").equals("Quantites"))
 					{
 						JSONObject quantities = details.getJSONObject("ConfigurationQuantites");
 						if(!quantities.has("QuantiteParDefaut"))
 						{
 							if(!quantities.has("ListeQuantite") || quantities.getJSONArray("ListeQuantite").length() <= 0) return quantityId;
 							quantities = quantities.getJSONArray("ListeQuantite").getJSONObject(0);
 							key = "Id";
 						}
 						quantityId = quantities.getInt(key);
 					}
 				}

 				catch(Exception e)
 				{
 					D.x("getQuantityId", getClass(), e);
 				}
 			}
 			return quantityId;
 		}

 		/**Return the start date of the request, or the default one from the product details, as dd/MM/yyyy.**/
 		private String getStartDate(JSONObject request, JSONObject details)
 		{
 			// The text "null" stands for a missing date here and in validateProductAdd.
 			String startDate = request.optString("startDate", "null");
 			try
 			{
 				if(startDate.equals("null"))
 				{
 					if(details == null) throw new Exception("latest details null");
 					// Only "Dates" products get a default: DateDebutValiditeParDefaut, or
 					// DateDebutValiditeMin when that is empty or "null", converted from the long
 					// French day-and-month form to dd/MM/yyyy.
 					if(details.getString("TypeConfiguration").equals("Dates"))
 					{
 						startDate = details.getJSONObject("ConfigurationDates").getString("DateDebutValiditeParDefaut");
 						if(startDate.equals("") || startDate.equals("null"))
 						{
 							startDate = details.getJSONObject("ConfigurationDates").getString("DateDebutValiditeMin");
 						}
 						startDate = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.FRANCE).parse(startDate));
 					}
 				}
 			}

 			catch(Exception e)
 			{
 				// On a parse failure the unconverted long-form text is returned.
 				D.x("getStartDate", getClass(), e);
 			}
 			return startDate;
 		}

 		/**
 		 * "Abnormal" and "Abnormal_2" are not known configurations, so validation rejects them.
 		 */
 		private String getTypeConfiguration()
 		{
 			JSONObject details = SynchronousTransactionProcessorKEOLIS.productDetails;
 			if(details == null) return "Abnormal";
 			return details.optString("TypeConfiguration", "Abnormal_2");
 		}

 		/**
 		 * Validates against the cached details and the cached cart id.
 		 */
 		private void checkProductAdd(String startDate, Integer quantityId, String typeConfiguration, int productId) throws Exception
 		{
 			validateProductAdd(startDate, quantityId, typeConfiguration, productId, productDetails, productCode);
 		}

 		/**Checks that the start date and quantity fit the configuration given by the latest product details.**/
 		private void validateProductAdd(String startDate, Integer quantityId, String typeConfiguration, int productId, JSONObject details, int detailsProductCode) throws Exception
 		{
 			// All three configuration keys must be present whatever the type, after the
 			// details-present and same-product checks.
 			if(details == null) throw new RequestOrderException("trying to productAdd without productDetails before");
 			if(productId != detailsProductCode) throw new Exception("trying to productAdd a product with product code not corresponding to previous product code from productDetails ");
 			if(!details.has("TypeConfiguration") || !details.has("ConfigurationDates") || !details.has("ConfigurationQuantites"))
 			{
 				throw new Exception("latest details from productDetails is not right " + details + " ");
 			}
 			if(typeConfiguration.equals("Dates"))
 			{
 				// "Dates" products need a start date and no quantity; the date must lie within the
 				// min and max start dates, ends included.
 				if(startDate == null || startDate.equals("null")) throw new Exception("start date cannot be null");
 				if(quantityId != null) throw new Exception("this product is not compatible with a no null quantityId");
 				SimpleDateFormat shortFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
 				SimpleDateFormat longFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.FRANCE);
 				Date start = shortFormat.parse(startDate);
 				String min = details.getJSONObject("ConfigurationDates").getString("DateDebutValiditeMin");
 				String max = details.getJSONObject("ConfigurationDates").getString("DateDebutValiditeMax");
 				Date minDate = longFormat.parse(min);
 				Date maxDate = longFormat.parse(max);
 				if(start.before(minDate) || start.after(maxDate)) throw new Exception("start date is out of bounds");
 			}
 			else if(typeConfiguration.equals("Quantites"))
 			{
 				// "Quantites" products need a quantity matching an Id in ListeQuantite and no
 				// start date; "Aucune" needs neither and skips both checks.
 				if(quantityId == null) throw new Exception("quantityId cannot be null ");
 				if(startDate != null && !startDate.equals("null")) throw new Exception("this product is not compatible with a no null start date");
 				JSONArray quantities = details.getJSONObject("ConfigurationQuantites").getJSONArray("ListeQuantite");
 				boolean found = false;
 				for(int j = 0; j < quantities.length(); j++)
 				{
 					if(quantities.getJSONObject(j).getInt("Id") == quantityId.intValue())
 					{
 						found = true;
 						break;
 					}
 				}
 				if(!found) throw new Exception("provided quantitiy id " + quantityId + " did not match any available quantity in latest productDetails");
 			}
 			else if(!typeConfiguration.equals("Aucune"))
 			{
 				throw new Exception("unknown configuration ");
 			}
 		}

 		/**Updates the instantiator with the titles, always when forced, else only now and then.**/
 		private void updateInstantiatorContracts(JSONArray titles, boolean force)
 		{
 			try
 			{
 				Random random = new Random();
 				for(int j = 0; j < titles.length(); j++)
 				{
 					// draw is 1 to 99, so without force each title is updated when draw is 1 to
 					// 14, about 14 times in 99.
 					int draw = random.nextInt(99) + 1;
 					if(force || draw < 15)
 					{
 						JSONObject title = titles.getJSONObject(j);
 						String code = title.getString("CodeProduit");
 						String libelle = title.getString("Libelle");
 						String description = title.getString("Description");
 						getInstantiator().updateContractData(code, libelle, description);
 					}
 				}
 			}

 			catch(Exception e)
 			{
 				// An error stops the remaining titles from being updated and is only logged.
 				D.x("discretelyUpdateInstantiator", getClass(), e);
 			}
 		}

 		/**
 		 * Returns false for any input, so callers always send and cache the refreshed offer.
 		 */
 		private boolean fareOfferUnchanged(JSONArray oldTitles, JSONArray newTitles) throws Exception
 		{
 			return false;
 		}

 		private boolean previousCallIsNotExpected()
 		{
 			return !StackOfSvdCalls.getStack().nthElementIsEqual(1, "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOB4aqn+LtHGr6Vpj4RINZcDZ2OIOUvgAGqKsqMRXwGmi3vAcgL3spug==");
 		}

 		/**
 		 * Recursive conversion: properties named Profils, Titres, ListeQuantite or
 		 * TitresDistribues become arrays, primitives become strings, non-empty objects become
 		 * nested objects, anything else becomes ""; a repeated name keeps the last value, and a
 		 * failing property is logged and skipped.
 		 */
 		private JSONObject soapToJsonObject(SoapObject soapObject)
 		{
 			JSONObject result = new JSONObject();
 			for(int j = 0; j < soapObject.getPropertyCount(); j++)
 			{
 				PropertyInfo info = new PropertyInfo();
 				soapObject.getPropertyInfo(j, info);
 				String propertyName = info.name;
 				if(this.isListProperty(soapObject,j))
 					try
 					{
 						result.put(propertyName, this.soapToJsonArray((SoapObject) soapObject.getProperty(j)));
 					}

 					catch (Exception e)
 					{
 						D.x("soapToJSON",getClass(),e,"SOAPTOJSON array pb");
 					}

 				else if(soapObject.getProperty(j) instanceof SoapPrimitive)
 					try
 					{
 						result.put(propertyName, soapObject.getProperty(j).toString());
 					}

 					catch (Exception e)
 					{
 						D.x("soapToJSON",getClass(),e,"SOAPTOJSON primitive pb");
 					}

 				else if(soapObject.getProperty(j) instanceof SoapObject && ((SoapObject) soapObject.getProperty(j)).getPropertyCount() != 0)
 					try
 					{
 						result.put(propertyName, this.soapToJsonObject((SoapObject) soapObject.getProperty(j)));
 					}

 					catch (Exception e)
 					{
 						D.x("soapToJSON",getClass(),e,"SOAPTOJSON soapobject pb");
 					}

 				else
 					try
 					{
 						result.put(propertyName, "");
 					}

 					catch (Exception e)
 					{
 						D.x("soapToJSON",getClass(),e,"SOAPTOJSON empty soapobject pb");
 					}

 			}

 			return result;
 		}

 		private BasicCalypsoCard getCalypsoCard()
 		{
 			// Throws ClassCastException when the card in use is not a BasicCalypsoCard.
 			return (BasicCalypsoCard)getCard();
 		}

 		private boolean isListProperty(SoapObject soapObject, int j)
 		{
 			PropertyInfo info = new PropertyInfo();
 			soapObject.getPropertyInfo(j, info);
 			// List detection goes by property name only, whatever the content.
 			return (info.name.equals("Profils") || info.name.equals("Titres") || info.name.equals("ListeQuantite")|| info.name.equals("TitresDistribues"));
 		}

 		/**
 		 * Items keep their order; an item that is neither a list nor a primitive is treated as a
 		 * SoapObject, so an empty object becomes {}.
 		 */
 		private JSONArray soapToJsonArray(SoapObject soapObject)
 		{
 			JSONArray result = new JSONArray();
 			for(int j = 0; j < soapObject.getPropertyCount(); j++)
 			{
 				if(this.isListProperty(soapObject,j)) result.put(this.soapToJsonArray((SoapObject) soapObject.getProperty(j)));
 				else if(soapObject.getProperty(j) instanceof SoapPrimitive)
 				{
 					result.put(soapObject.getProperty(j).toString());

 				}

 				else
 				{
 					result.put(this.soapToJsonObject((SoapObject) soapObject.getProperty(j)));
 				}
 			}
 			return result;
 		}

 		private String decryptValue(String value)
 		{
 			// Turns the encoded constants used in comparisons back into plain text through
 			// UrlsAndPasswordsUtil with a fixed key.
 			return UrlsAndPasswordsUtil.decrypt(value,"CCMSVDFI");
 		}


 		/**
 		 * Listener that ignores both callbacks, for command batches whose progress is not
 		 * reported.
 		 */
 		private ServerHandlerSVDKeolis.OnlineOperationProgressListener createProgressListener() {
 			return new ServerHandlerSVDKeolis.OnlineOperationProgressListener() {
 				@Override
 				public void onSecureSessionOpened(String loadingSessionId) {
 				}

 				@Override
 				public void onProgress(double progress, int cardNumber) {
 				}
 			};
 		}



 }
