/*
 * Builds the JSON messages a client sends to a server: authentication, file upload and SAM command
 * requests. Each message carries a numeric message id (2xx for client messages, with 3xx constants
 * for server replies) and the protocol version kVersion, under the field-name constants declared
 * here. The file and SAM builders read a signature from CCMConfigurationObject, while
 * ExchangeSamCmdRequest reads it from sPrefs and also sends the message through sNetwork,
 * returning that result. Both SAM builders share the static counter mRequestSequenceId and
 * increment it before each use.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.toolboxACTV;

import android.content.Context;
import android.util.Base64;

import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;

import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.spirtech.toolbox.spirtechmodule.utils.sPrefs;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ACTVRequest 
{
	public static final int V	= 6;
	
	//Batterie de champs
	public static final String FIELD_ID				= "id";
	public static final String FIELD_VERSION		= "version";
	public static final String FIELD_SIGNATURE		= "signature";
	
	/**BATTERIE_AUTH**/
	public static final String FIELD_LOGIN			= "login";
	public static final String FIELD_PASSWORD		= "password";
	
	/**BATTERIE_CMD**/
	public static final String FIELD_SEQUENCE		= "sequence";
	public static final String FIELD_TERMINAL		= "terminal";
	public static final String FIELD_ACTION			= "action";
	public static final String FIELD_GROUP			= "group";
	public static final String FIELD_CHANNEL		= "channel";
	public static final String FIELD_TYPE       	= "type";
	public static final String FIELD_APDU			= "apdu";
	
	/**BATTERIE_INFO**/
	private static final String FIELD_SALE_POINT		= "sale_point";
	
	
	public static final String FIELD_CONT_OTHER			= "contractsOther";

	public static final String FIELD_DATE_CONTRACTS	= "date_contracts";
	public static final String FIELD_DATE_LINES		= "date_lines";
	public static final String FIELD_DATE_PROFILES	= "date_profiles";
	public static final String FIELD_DATE_MESSAGES	= "date_messages";
	public static final String FIELD_DATE_STATIONS	= "date_stations";
	public static final String FIELD_DATE_QRCODE    = "date_qrcode";
	public static final String FIELD_DATE_BLACKLIST = "date_blacklist";

	public static final String FIELD_CONT_FOR_SALE	= "contractsForSale";

	
	public final static String FIELD_BLACKLIST	 	= "blacklist";

	
	//Types de messages possibles
	public static final int CLIENT_AUTH			= 201;
	public static final int CLIENT_SAM_CMD		= 202;
	public static final int CLIENT_UPDATE		= 203;
	public static final int CLIENT_FILES		= 205;

	

	/**
	 * Reply ids; none of the builders here writes them.
	 */
	public static final int SERVER_AUTH       	= 301;
	public static final int SERVER_SAM_RSP    	= 302;
	public static final int SERVER_UPDATE     	= 303;
	
	public static final int SERVER_ERROR_AUTH	= 309;

	public static final int SERVER_ERROR      	= 399;
	public static final int SERVER_PRESENCE		= 390;
		
	//Autres champs
	public static final String FIELD_INFOS			= "infos";
	public static final String FIELD_MESSAGES		= "messages";
	public static final String FIELD_PROFILES		= "profiles";
	public static final String FIELD_LINES			= "lines";
	public static final String FIELD_QRCODEVAL		= "qrcodes";
	
	public static final String FIELD_RANGESTART = "rangeStart";	
	
	public static final String FIELD_RANGEEND = "rangeEnd";
	

	public static final String FIELD_OFFSET_MONTH_CARD = "offsetMonthCard";
	
	public static final String FIELD_RELOAD_NUMBER = "reloadNumber";
	public static final String FIELD_OFFSET_MONTH = "offsetMonth";
	public static final String FIELD_RELOAD_NUM_CARD = "reloadNumberCard";

	/**
	 * Written into every request under FIELD_VERSION.
	 */
	public final static int kVersion 		= 3;

	
	/**
	 * Pre-incremented before each SAM command, so the first sequence sent is 2. Both SAM builders
	 * share it, and nothing here resets it.
	 */
	public static int mRequestSequenceId = 1;
	
	
	public static final String FIELD_CONTROL_FILE = "control_file";
	public static final String FIELD_CONTROL_NAME = "control_name";
	public static final String FIELD_VALIDATION_FILE = "validation_file";
	public static final String FIELD_VALIDATION_NAME = "validation_name";
	public static final String FIELD_SALE_FILE = "sale_file";
	public static final String FIELD_SALE_NAME = "sale_name";

	
	/**
	 * Non-static inner class holding only constants: the key names and two numeric codes for
	 * message-data entries.
	 */
	public class MessageDataFields
	{
		public final static String FIELD_ID            	= "id";
		public final static String FIELD_ACTION        	= "action";
		public final static String FIELD_TYPE          	= "type";
		public final static String FIELD_TREATMENT 		= "treatment";
		public final static String FIELD_MESSAGE       	= "message";
		public final static String FIELD_REFUSALCODE   	= "refusalCode";
		public final static String FIELD_EXPORTREFUSALCODE  = "exportRefusalCode";
		
		public final static int MESSAGEDATA_VALISATION 	= 1;
		public final static int MESSAGEDATA_CONTROL 		= 8;

	}

	/**
	 * Returns null if any put fails, unlike buildClientSAMCmdRequest, which returns the partial
	 * object.
	 */
	public static JSONObject buildClientAuthRequest(String login, String password)
	{
		JSONObject current = new JSONObject();
		try
		{
			current.put(FIELD_ID, CLIENT_AUTH);
			current.put(FIELD_VERSION, kVersion);
			current.put(FIELD_LOGIN, login);
			current.put(FIELD_PASSWORD, password);
		}
		catch (Exception e)
		{
			D.x("buildClientAuthRequest", ACTVRequest.class, e);
			return null;
		}
		return current;
	}

	/**
	 * Each file is included, together with its name, only when its bytes are non-null. For
	 * example, given control and sale with validation null, the result has id, version, an
	 * optional signature, control_file/control_name and sale_file/sale_name.
	 */
	public static JSONObject buildClientFilesRequest(Context ctx, String cntrlName, byte[] control, String valName, byte[] validation, String saleName, byte[] sale)
	{
		JSONObject current = new JSONObject();
		try
		{
			current.put(FIELD_ID, CLIENT_FILES);
			current.put(FIELD_VERSION, kVersion);

			CCMConfigurationObject conf = CCMConfigurationObject.getInstance(ctx);
			String signature = conf.getServerAuthenticationToken();

			// The signature key is left out when the token is empty.
			if (signature.length() > 0)
				current.put(FIELD_SIGNATURE, signature);


			if (control != null)
			{
				// Flag 2 is Base64.NO_WRAP, giving a single-line Base64 string.
				current.put(FIELD_CONTROL_FILE, new String(Base64.encode(control,2)));
				current.put(FIELD_CONTROL_NAME, cntrlName);
			}

			if (validation != null)
			{
				current.put(FIELD_VALIDATION_FILE, new String(Base64.encode(validation,2)));
				current.put(FIELD_VALIDATION_NAME, valName);
			}

			if (sale != null)
			{
				current.put(FIELD_SALE_FILE, new String(Base64.encode(sale,2)));
				current.put(FIELD_SALE_NAME, saleName);
			}
		}
		catch (Exception e)
		{
			D.x("buildClientFilesRequest", ACTVRequest.class, e);
			return null;
		}
		return current;
	}

	/**
	 * Builds a SAM command message without sending it. Null arguments and an empty apdu array are
	 * left out rather than written as null. Errors go to D.x, and the object built so far is
	 * returned, never null.
	 */
	public static JSONObject buildClientSAMCmdRequest(String action, Integer group, Integer channel, String type, String[] apdu, Context context, String... infos)
	{
		JSONObject current = new JSONObject();

		try
		{
			current.put(FIELD_ID, CLIENT_SAM_CMD);
			current.put(FIELD_VERSION, kVersion);
			// Incremented before use, so after n calls from either builder the counter holds 1 +
			// n.
			current.put(FIELD_SEQUENCE, ++mRequestSequenceId);


			CCMConfigurationObject conf = CCMConfigurationObject.getInstance(context);
			String signature = conf.getServerAuthenticationToken();

			if (signature.length() > 0)
				current.put(FIELD_SIGNATURE, signature);

			if (action != null)
				current.put(FIELD_ACTION, action);
			if (group != null)
				current.put(FIELD_GROUP, group);
			if (channel != null)
				current.put(FIELD_CHANNEL, channel);
			if (type != null)
				current.put(FIELD_TYPE, type);
			if (apdu != null && apdu.length != 0)
			{
				JSONArray apdus = new JSONArray();
				// APDUs keep their order in the JSON array.
				for(int i=0;i<apdu.length;i++) apdus.put(apdu[i]);
				current.put(FIELD_APDU, apdus);
			}
			// infos come as triples: name, value, kind ("Int" for numeric values)
			if (infos != null && (infos.length % 3 == 0))
			{
				JSONObject data = new JSONObject();
				// Example: infos "count","12","Int","label","A","Str" builds
				// {"count":12,"label":"A"}. A value that is not a valid long makes Long.parseLong
				// throw, and infos is then left off, because data is attached only after the loop.
				for (int i = 0; i < infos.length; i += 3)
				{

					String name = infos[i];
					String value = infos[i + 1];
					String kind = infos[i + 2];

					if (kind.equals("Int"))
						data.put(name, Long.parseLong(value));
					else
						data.put(name, value);

				}
				// Skips an empty info object when no infos were passed. A length not divisible by
				// three has already dropped all infos above.
				if (infos.length >= 3)
					current.put(FIELD_INFOS, data);
			}
		}
		catch (Exception e)
		{
			D.x("buildClientSAMCmdRequest", ACTVRequest.class, e);
		}
		return current;
	}


	/**
	 * Unlike buildClientSAMCmdRequest, this always writes a signature, has no type field, sends
	 * infos as an array of objects and lets exceptions propagate to the caller.
	 */
	public static JSONObject ExchangeSamCmdRequest(String action, Integer group, Integer channel, List<String> apdu, JSONObject... infos) throws Exception
	{
		JSONObject current = new JSONObject();
		// Reads the signature from sPrefs under a fixed preference key, defaulting to an empty
		// string.
		String signature = sPrefs.getInstance().getPrefString("8d3deaad481ff903c5c928d207a41b47c30e8f26", "");

		// 202 is the same value as CLIENT_SAM_CMD.
		current.put(FIELD_ID, 202);
		current.put(FIELD_VERSION, ACTVRequest.kVersion);
		current.put(FIELD_SEQUENCE, ++mRequestSequenceId);
		current.put(FIELD_SIGNATURE, signature);
		if (action != null)
			current.put(FIELD_ACTION, action);
		if (group != null)
			current.put(FIELD_GROUP, group);
		if (channel != null)
			current.put(FIELD_CHANNEL, channel);
		if (apdu != null && apdu.size() != 0)
		{
			JSONArray apdus = new JSONArray();
			for (String value : apdu)
			{
				apdus.put(value);
			}
			current.put(FIELD_APDU, apdus);
		}
		if (infos != null && infos.length != 0)
		{
			// Each JSONObject becomes one array element, in argument order.
			current.put(FIELD_INFOS, new JSONArray(Arrays.asList(infos)));
		}
		// The caller gets the result of sNetwork's sendGetRequest, not the request object built
		// above.
		return sNetwork.getInstance().sendGetRequest(current);
	}
}
