/*
 * Provides a static createSAM entry point; as written, it returns a null SAM without using its
 * context, id or custom data.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.factories;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.SAM;

public class SAMFactory {

    public static final int V = 8;

    public static SAM createSAM(Context context, String id, Object ... customData)
    {
        SAM samEquiper = null;

        return samEquiper;
    }

}
