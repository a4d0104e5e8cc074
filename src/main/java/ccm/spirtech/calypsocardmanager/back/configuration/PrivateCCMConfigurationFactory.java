/*
 * Serves as the base for project-specific factories that build a CCMConfigurationObject, either
 * from stored preferences or from explicit values. getFactory() records the project name hash code
 * in preferences and returns a PrivateCCMConfigurationFactoryKeolis for any input.
 */
package ccm.spirtech.calypsocardmanager.back.configuration;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.configuration.implementation.PrivateCCMConfigurationFactoryKeolis;

import com.spirtech.toolbox.spirtechmodule.utils.sPrefs;

import java.util.List;

import org.json.JSONObject;

public abstract class PrivateCCMConfigurationFactory {


    public static final int V = 4;

    public abstract CCMConfigurationObject create(Context overridingContext) throws Exception;


    public abstract CCMConfigurationObject create(List<byte[]> permanentBlackList_serials, byte[] certificate, byte[] password,
                                       List<String> serverURLs, String serverType, String softFenceToken, JSONObject addInfo)
            throws Exception;

    public static PrivateCCMConfigurationFactory getFactory(Context context, String projectNameHashCode) {
        // Both concrete factories read this same key as the server type. The project hash code
        // therefore acts as the server type until a create(...) call with explicit values
        // overwrites it.
        sPrefs.getInstance(context).putPrefString("96c0e5808f35ed017371e706c44b5b92e53cfef4", projectNameHashCode);

        // every project currently uses the Keolis factory
        switch (projectNameHashCode) {

            default: return new PrivateCCMConfigurationFactoryKeolis(context.getApplicationContext());

        }
    }
}
