/*
 * Builds CCMConfigurationACTV objects backed by shared preferences. The explicit create() stores
 * server type, URL list, token and additional info under fixed keys, then calls create(Context),
 * which reads them back, so storage is the single source for both paths. Lists are kept as JSON
 * array text and additional info as JSON object text.
 */
package ccm.spirtech.calypsocardmanager.back.configuration.implementation;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;
import ccm.spirtech.calypsocardmanager.back.configuration.PrivateCCMConfigurationFactory;

import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.spirtech.toolbox.spirtechmodule.utils.sPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CCMConfigurationACTVPrivateFactory extends PrivateCCMConfigurationFactory {


	private Context context;

	public CCMConfigurationACTVPrivateFactory(Context androidContext){
		context = androidContext;
	}

	@Override
	public CCMConfigurationObject create(Context overridingContext) throws Exception{
		List<String> urls = new ArrayList<String>();

		CCMConfigurationObject serverURL = new CCMConfigurationACTV();

		// The second argument is the fallback used when nothing has been stored under the key.
		String sType = sPrefs.getInstance(context).getPrefString("96c0e5808f35ed017371e706c44b5b92e53cfef4", "aad376a064011b2e3463cdc02fc7a993833ef79c");
		urls = loadUrls("5b7b7018cd6e318e70621b9766368ccc671ed454");
		JSONObject jaddInfo = loadAdditionalInfo("9ece892e39d4ed938da1b582f404c315af7b0233");
		((CCMConfigurationACTV)serverURL).mAuthToken = sPrefs.getInstance().getPrefString("8d475a391bd4c1cde8ac610354718e79d15dffe0", "");
		((CCMConfigurationACTV)serverURL).mServerType = sType;
		((CCMConfigurationACTV)serverURL).mUrls = urls;
		((CCMConfigurationACTV)serverURL).mAdditionalInfo = jaddInfo;
		((CCMConfigurationACTV)serverURL).mContext = context.getApplicationContext();

		return serverURL;
	}

	@Override
	public CCMConfigurationObject create(List<byte[]> permanentBlacklist_serials, byte[] certificate, byte[] password,
										 List<String> serverURLs, String serverType, String softFenceToken,
										 JSONObject addInfo)
			throws Exception{

		sPrefs.getInstance(context).putPrefString("96c0e5808f35ed017371e706c44b5b92e53cfef4", serverType);
		// A null URL list is stored as an empty JSON array.
		sPrefs.getInstance(context).putPrefString("5b7b7018cd6e318e70621b9766368ccc671ed454", toJsonArray((serverURLs != null) ? serverURLs : new ArrayList()).toString());
		sPrefs.getInstance(context).putPrefString("8d475a391bd4c1cde8ac610354718e79d15dffe0", softFenceToken);
		// A null addInfo is stored as empty JSON object text.
		sPrefs.getInstance(context).putPrefString("9ece892e39d4ed938da1b582f404c315af7b0233", (addInfo != null) ? addInfo.toString() : "{}");

		// Re-reading through create(context) makes the returned object reflect exactly what was
		// persisted, including any URLs dropped by toJsonArray.
		return create(context);
	}



	private List<String> loadUrls(String key){
		List<String> ret = new ArrayList();

		try {
			// A missing key yields an empty list; if reading an element fails midway, the elements
			// added before it are still returned.
			String json_text = sPrefs.getInstance(context).getPrefString(key, "[]");
			JSONArray jarr = new JSONArray(json_text);
			for (int i = 0; i < jarr.length(); i++) {
				ret.add(jarr.getString(i));
			}

		} catch (Exception e) {
			D.x("getArray", this.getClass(), e);
		}

		return ret;
	}

	private JSONArray toJsonArray(List arrayList) {
		JSONArray jarr = new JSONArray();
		int i = 0;
		try {
			// Copying stops at the first element that is not a String, including null, so ["a",
			// "b", null, "c"] becomes ["a", "b"].
			while (i < arrayList.size() && arrayList.get(i) instanceof String) {
				jarr.put((String) arrayList.get(i));
				i++;
			}

		} catch (Exception e) {
			D.x("toArray", this.getClass(), e);
		}


		return jarr;
	}

	private JSONObject loadAdditionalInfo(String key){
		JSONObject ret = new JSONObject();
		try{
			String jtext = sPrefs.getInstance(context).getPrefString(key, "{}");
			ret = new JSONObject(jtext);
		}
		catch (Exception e){
			D.x("getJSON", this.getClass(), e);
		}
		return ret;
	}

}
