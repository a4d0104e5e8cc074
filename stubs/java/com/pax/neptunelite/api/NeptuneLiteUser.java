// Stand-in for the PAX payment terminals' device library (not served; this device is no PAX terminal):
// the entry to the terminal's devices. On a device that is no PAX terminal the library reaches no
// device service, so getDal fails.
package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.IDAL;

public class NeptuneLiteUser {

    private static final NeptuneLiteUser instance = new NeptuneLiteUser();

    public static NeptuneLiteUser getInstance() {
        return instance;
    }

    public IDAL getDal(Context context) throws Exception {
        throw new Exception("no PAX device service on this device");
    }
}
