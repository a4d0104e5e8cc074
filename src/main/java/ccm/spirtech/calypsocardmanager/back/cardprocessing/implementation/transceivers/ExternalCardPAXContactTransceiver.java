/*
 * Sends APDUs to a contact card through a PAX IIcc object, passing byte 0 as the first argument of
 * every native call. open must succeed first: it fails when the native object is missing or init
 * returns null. isReady asks the device to detect a card on each call, and every transceive checks
 * it before sending. Native failures are rethrown as UNAVAILABLE_TARGET exceptions, and the
 * wrappers only convert hex strings and sApdu objects to and from bytes.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations.sApdu;

import com.pax.dal.IIcc;
import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.spirtech.toolbox.spirtechmodule.utils.SpirtechTools;

/**
 * wraps a contact card using pax device
 */
public class ExternalCardPAXContactTransceiver implements Transceiver {

    private Context context;

    private IIcc icc;

    ExternalCardPAXContactTransceiver(IIcc icc, Context context) {
        this.icc = icc;
        this.context = context;
    }

    @Override
    public void open() throws Exception {
        // Throws instead of returning silently, so callers learn at open time that no reader
        // object exists.
        if (icc == null)
            throw new Exception("UNAVAILABLE_TARGET: PAX IIcc native object is null");
        else if( icc.init((byte) 0) == null){
            throw new Exception("ICC init returned null");
        }
    }

    @Override
    public void close() throws Exception { if (icc == null) throw new Exception("UNAVAILABLE_TARGET: ICC native object is null"); else icc.close( (byte) 0);  }

    @Override
    public boolean isReady() {
        // Any exception from detect is logged and reported as not ready, so callers never see it
        // from here.
        try {
            return (icc != null && icc.detect((byte) 0));
        } catch (Exception e) {
            D.x("isReady",  getClass(),  e);
        }
        return false; // detection failed with an exception
    }

    @Override
    public byte[] transceive(sApdu apdu) throws Exception {
        return transceive(apdu.bytes);
    }

    @Override
    public byte[] transceive(String apduStr) throws Exception {
        return transceive(SpirtechTools.hexToBytes(apduStr));
    }

    @Override
    public byte[] transceive(byte[] apduBytes) throws Exception {
        // The null and readiness checks run in that order, so a missing object gives the more
        // specific message. autoResp is enabled again before every command.
        if (icc == null)
            throw new Exception("UNAVAILABLE_TARGET: ICC native object is null");
        else if (!isReady())
            throw new Exception("UNAVAILABLE_TARGET: transceiver not ready");
        else
            icc.autoResp((byte) 0, true);

       try {
            // The native exception is wrapped, keeping only its message in the text.
            return icc.isoCommand((byte) 0, apduBytes);
        } catch (Exception e) {
            throw new Exception("UNAVAILABLE_TARGET : " + e.getMessage() + " ");
        }
    }

    @Override
    public sApdu transceiveToAPDUFormat(sApdu apdu) throws Exception {
        // These wrappers add no checks of their own, and errors come from transceive(byte[]).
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
     * Does nothing, so callers relying on stall get no delay here.
     */
    @Override
    public void stall() throws Exception {
        // TODO - PaxStall
    }
}
