/*
 * Each getFactory call builds a new factory, and each createInstanciator call builds a new
 * Instantiator over the sPrefs instance for the given context.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.factories;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Instantiator;

import com.spirtech.toolbox.spirtechmodule.utils.sPrefs;

public class InstantiatorFactory {

    public static InstantiatorFactory getFactory(Context context) {
        return new InstantiatorFactory();
    }

    public Instantiator createInstanciator(Context context) {
        return new Instantiator(sPrefs.getInstance(context));
    }
}
