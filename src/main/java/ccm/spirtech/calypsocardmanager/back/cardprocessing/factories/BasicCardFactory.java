/*
 * Chooses which concrete card factory builds BasicCard objects, based on the current target type
 * read from CCMConfigurationObject; callers then call createCard on the result with the discovered
 * NFC object. Failures are logged through D.x rather than thrown, so getFactory returns null
 * instead.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.factories;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.BasicCard;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.cards.BasicMifareCardFactory;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.cards.BasicCalypsoExternalCardFactory;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.cards.BasicCalypsoSIMCardFactory;
import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;
import ccm.spirtech.calypsocardmanager.front.NFCDiscoveryWatcher;

import com.spirtech.toolbox.spirtechmodule.utils.D;

public abstract class BasicCardFactory {

    public abstract BasicCard createCard(NFCDiscoveryWatcher.DiscoveredObject discoveredObject, Context context, Object... customData) throws Exception;

    /**
     * Returns null, after logging, when the context is null or the target type is unknown, so
     * callers must be ready for a null factory.
     */
    public static BasicCardFactory getFactory(Context context)
    {
        BasicCardFactory f = null;
        try
        {
            if(context == null)
                throw new Exception("context is null");


            int targetType = CCMConfigurationObject.getInstance(context).getCurrentTarget();
            // Targets 0 and 3 share the external Calypso card factory; for example, a target of 3
            // yields BasicCalypsoExternalCardFactory rather than a separate factory.
            switch(targetType)
            {
                // calypso targets
                case 0:
                case 3:
                    f = new BasicCalypsoExternalCardFactory();
                    break;
                case 1:
                    f = new BasicCalypsoSIMCardFactory();
                    break;

                // mifare target
                case 2:
                    f = new BasicMifareCardFactory();
                    break;

                default:
                    throw new Exception("unhandled target type");
            }

        }
        catch(Exception e) { D.x("getFactory", BasicCardFactory.class, e); }

        return f;
    }

    public final static int V = 4;
}
