package com.melrodex.nfclib.manager;

import android.content.Context;

import com.melrodex.nfcagent.IdentityCard;

/**
 * Checks that the bound agent is the NFC agent.
 */
public class AuthManager {

    private static final String NFC_AGENT_PACKAGE_NAME = "com.melrodex.nfcagent";

    /** true when the identity card names the agent's package and carries a signature */
    public static boolean authenticateNfcAgent(IdentityCard identityCard) {
        return NFC_AGENT_PACKAGE_NAME.equals(identityCard.getPackageName())
                && identityCard.getSignature() != null && !identityCard.getSignature().isEmpty();
    }

    /** Forgets what was stored about the agent's authentication. */
    public static void clearAuthPrefs(Context context) {
        context.getSharedPreferences("melrodex_auth", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
