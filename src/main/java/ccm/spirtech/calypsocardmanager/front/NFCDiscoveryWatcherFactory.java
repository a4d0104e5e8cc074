/*
 * Chooses which NFC discovery watcher to build from the server type stored in the configuration
 * object: two server type values yield the SIM watcher, and one yields the standard Android NFC
 * watcher.
 */
package ccm.spirtech.calypsocardmanager.front;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;
import ccm.spirtech.calypsocardmanager.front.nfcDiscoveryWatchers.NFCDiscoveryWatcher_NormalAndroidNFC;
import ccm.spirtech.calypsocardmanager.front.nfcDiscoveryWatchers.NFCDiscoveryWatcher_SIM;

public class NFCDiscoveryWatcherFactory {
	
	public static final int V = 4;
	
	// Picks the discovery watcher matching the configured server type, null if none matches
	public static NFCDiscoveryWatcher create(Context c) throws Exception{
		
		NFCDiscoveryWatcher instance = null;
		
		CCMConfigurationObject configurationObject = CCMConfigurationObject.getInstance(c);
		String serverType = configurationObject.getServerType();
		
		// A string switch calls hashCode on serverType, so a null server type throws
		// NullPointerException instead of returning null.
		switch (serverType){
			
			case "ce51d2383010f79688b8e4a12083bb6ae04179af":
			case "9947eb2d0a634b383f2d66278e4f486d552cfd2e":
				instance = new NFCDiscoveryWatcher_SIM(c);
				break;
				
			case "aa5e781f30d80864c778cb26bfc3ef2e6024355d":
				instance = new NFCDiscoveryWatcher_NormalAndroidNFC(c);
				break;
				
		}

		return instance;
	}
	
	
}
