package ccm.spirtech.calypsocardmanager.back.configuration;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.front.SpiCardConst;

import com.spirtech.toolbox.spirtechmodule.utils.sPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The configuration given to aidRegister: server type, server URLs, token and additional data. It
 * is kept in the preferences by the project's factory, so it outlives the process.
 */
public abstract class CCMConfigurationObject {

    /** preference key under which the factories keep the server type */
    private static final String kServerType = "96c0e5808f35ed017371e706c44b5b92e53cfef4";

    private static CCMConfigurationObject instance;

    public String mAuthToken;
    public String mServerType;
    public List<String> mUrls = new ArrayList<>();
    public JSONObject mAdditionalInfo = new JSONObject();
    public Context mContext;

    /** Stores a new configuration through the factory of its server type, and makes it current. */
    public static CCMConfigurationObject create(Context context, List<byte[]> aids, byte[] logo, byte[] themeTool,
                                                List<String> serverUrls, String serverType, String token,
                                                JSONObject additionalInfo) throws Exception {
        instance = PrivateCCMConfigurationFactory.getFactory(context, serverType)
                .create(aids, logo, themeTool, serverUrls, serverType, token, additionalInfo);
        return instance;
    }

    /** The current configuration, rebuilt from the preferences when the process has none yet. */
    public static CCMConfigurationObject getInstance(Context context) {
        if (instance == null) {
            try {
                String serverType = sPrefs.getInstance(context).getPrefString(kServerType, null);
                if (serverType != null)
                    instance = PrivateCCMConfigurationFactory.getFactory(context, serverType).create(context);
            } catch (Exception e) {
                throw new IllegalStateException("no card manager configuration: " + e.getMessage(), e);
            }
        }
        return instance;
    }

    public String getServerType() {
        return mServerType;
    }

    /** The address of the sales server: the first of the server URLs. */
    public String getURL() {
        return mUrls.isEmpty() ? "" : mUrls.get(0);
    }

    public JSONObject getAdditionalInfo() {
        return mAdditionalInfo;
    }

    /** The target types accepted by the last targetSelect. */
    public int[] getSelectedTargets() {
        try {
            JSONArray targets = new JSONArray(sPrefs.getInstance(mContext).getPrefString(SpiCardConst.kTargets, "[]"));
            int[] out = new int[targets.length()];
            for (int i = 0; i < out.length; i++) out[i] = targets.getInt(i);
            return out;
        } catch (Exception e) {
            return new int[0];
        }
    }

    /** The target type of the last accepted discovery. */
    public int getCurrentTarget() {
        return sPrefs.getInstance(mContext).getPrefInt(SpiCardConst.kTarget);
    }
}
