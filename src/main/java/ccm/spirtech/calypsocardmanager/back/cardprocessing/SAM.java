/*
 * Declares a secure module's lifecycle (init, terminate, a termination check) and its commands,
 * which take and return hex strings: diversifier selection, a challenge, digest commands named
 * init, update, close and authenticate, and signature checks that return a JSON array.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing;

import org.json.JSONArray;

/**
 * The secure module that computes and checks the signatures of card sessions.
 */
public interface SAM {
    void init();

    boolean isTerminated();

    void terminate();

    void cmdSelectDiversifier(String diversifier) throws Exception;

    String cmdGetChallenge() throws Exception;

    void cmdDigestInit(String dataHex) throws Exception;

    void cmdDigestInit(String kif, String kvc, String dataHex) throws Exception;

    void cmdDigestUpdate(String dataHex) throws Exception;

    String cmdDigestClose() throws Exception;

    String cmdDigestAuthenticate(String signatureHex) throws Exception;

    JSONArray cmdSignatureVerif(String... signature) throws Exception;
}
