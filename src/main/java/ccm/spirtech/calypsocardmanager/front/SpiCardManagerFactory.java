/*
 * Creates the card manager: getFactory returns a new factory each time, and create always builds a
 * new SpiCardManagerKEOLIS.
 */
package ccm.spirtech.calypsocardmanager.front;

import ccm.spirtech.calypsocardmanager.front.keolis.SpiCardManagerKEOLIS;

/**
 * Creates the card manager of this build.
 */
public class SpiCardManagerFactory {

    public static SpiCardManagerFactory getFactory() {
        return new SpiCardManagerFactory();
    }

    public SpiCardManager create() {
        return new SpiCardManagerKEOLIS();
    }
}
