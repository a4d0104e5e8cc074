/*
 * Sends APDUs to a contactless card through a PAX IPicc object. open powers the reader once, runs
 * an ISO14443 A/B detection and logs the result. A flag blocks repeated opens, because the native
 * object throws on them. Readiness only reflects that flag and a non-null object, so a removed
 * card shows up as an exception from transceive rather than from isReady. close resets the flag so
 * that open can run again.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations.sApdu;

import com.pax.dal.IPicc;
import com.pax.dal.entity.EDetectMode;
import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.spirtech.toolbox.spirtechmodule.utils.SpirtechTools;

/**
 * wraps a sampled contactless card using pax device
 */
public class ExternalCardPAXContactlessTransceiver implements Transceiver {

    private Context context;

    private IPicc picc;
    /**
     * Set only after picc.open returns, and cleared only by a successful close.
     */
    private boolean opened = false;

    ExternalCardPAXContactlessTransceiver(IPicc picc, Context context) {
        this.picc = picc;
        this.context = context;
    }

    @Override
    public void open() throws Exception {
        if (picc == null)
            throw new Exception("UNAVAILABLE_TARGET: PAX  IPicc native object is null!");
        else {
            // A second open logs a warning and returns, leaving the existing session as is.
            if (opened){
                D.x("WARNING", getClass(),  null,  "ignoring this open(), because multiple opens are making native object throw");
                return;
            }
            picc.open();
            // The detection result is only logged. opened becomes true even when no card is found.
            D.c("INFO", 10, "cardinfo external card " +  (    picc.detect(EDetectMode.ISO14443_AB  ) + " "   )    );
            opened = true;
        }
    }

    @Override
    public boolean isReady() {
        // Does not query the device, so it stays true until close runs.
        return opened && (picc != null);
    }

    @Override
    public byte[] transceive(sApdu apdu) throws Exception { return transceive(apdu.bytes);                                                                                         }

    @Override
    public byte[] transceive(String apduStr) throws Exception { return transceive(SpirtechTools.hexToBytes(apduStr)); }

    @Override
    public byte[] transceive(byte[] apduBytes) throws Exception {
        // The null check comes first so that a missing object gives its own message.
        if (picc == null)
            throw new Exception("UNAVAILABLE_TARGET: IPicc native object is null");
        else if (!isReady())
            throw new Exception("UNAVAILABLE_TARGET: transceiver not ready");



        // Native failures are rethrown with the original message, keeping the same
        // UNAVAILABLE_TARGET prefix as the readiness errors.
        try {
            return picc.cmdExchange(apduBytes, 256);
        } catch (Exception e) {
            throw new Exception("UNAVAILABLE_TARGET : " + e.getMessage() + " ");
        }
    }

    @Override
    public sApdu transceiveToAPDUFormat(sApdu apdu) throws Exception {
        // The wrappers only convert formats, and all checks happen in transceive(byte[]).
        return new sApdu(this.transceive(apdu));
    }

    @Override
    public sApdu transceiveToSAPDUFormat(String apduStr) throws Exception {
        return new sApdu(this.transceive(apduStr));
    }

    @Override
    public sApdu transceiveToSAPDUFormat(byte[] apduBytes) throws Exception {
        return new sApdu(this.transceive(apduBytes));
    }

    @Override
    public String transceiveToStr(sApdu apdu) throws Exception {
        return SpirtechTools.bytesToHex(transceive(apdu));
    }

    @Override
    public String transceiveToStr(String apduStr) throws Exception {
        return SpirtechTools.bytesToHex(transceive(apduStr));
    }

    @Override
    public String transceiveToStr(byte[] apduBytes) throws Exception {
        return SpirtechTools.bytesToHex(transceive(apduBytes));
    }

    /**
     * Does nothing on this reader.
     */
    @Override
    public void stall() throws Exception {
        // TODO - PaxStall
    }

    @Override
    public void close() throws Exception { if (picc == null) throw new Exception("UNAVAILABLE_TARGET: ICC native object is null"); else {picc.close(); opened = false; } }
}
