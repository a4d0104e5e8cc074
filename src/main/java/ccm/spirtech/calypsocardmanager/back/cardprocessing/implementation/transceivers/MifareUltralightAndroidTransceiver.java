package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.NfcA;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations.sApdu;

import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.spirtech.toolbox.spirtechmodule.utils.SpirtechTools;

/**
 * Implements Transceive on Mifare Ultralight Tags
 */
public class MifareUltralightAndroidTransceiver implements Transceiver {

    /**
     * Wrapped native instance
     */
    private final  NfcA nfcA;

    /**
     * Context holder
     */
    private Context context;

    /**
     * Mifare tag types
     */
    private static final int TYPE_UNKNOWN = -1;
    private static final int TYPE_ULTRALIGHT = 1;
    private static final int TYPE_ULTRALIGHT_C = 3;
    private final int type; // holds current type


    /**
     * Build a MifareUltralightAndroidTransceiver instance
     * @param tag an android sdk native instance of android.nfc.Tag
     */
    MifareUltralightAndroidTransceiver( Tag tag, Context context ) {
        // The tag must not be null, and neither must the context, since both are used right away.
        nfcA = NfcA.get(tag);
        this.context = context.getApplicationContext(); // for isNfcEnabled

		/* get the id of the tag */
        byte[] tagpartial = nfcA.getTag().getId();

        /* Identify which kind of card */
        if (tagpartial[0] == 0x04 && nfcA.getSak() == 0x00) {
            type = TYPE_ULTRALIGHT;
        } else if (tagpartial[0] == 0x05 && (tagpartial[1] & 0xF0) == 0x70) {
            type = TYPE_ULTRALIGHT_C;
        } else
            type = TYPE_UNKNOWN;

    }

    /**
     * Check if NFC is enabled
     * @param context application context
     * @return if enabled or not
     */
    private boolean isNfcEnabled(Context context) {
        if (context == null) {
            return false;
        }

        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        if (manager == null) {
            return false;
        }

        NfcAdapter adapter = manager.getDefaultAdapter();
        return (adapter != null && adapter.isEnabled());
    }

    /**
     * Opens underlying communication
     * @throws Exception if something's wrong
     */
    @Override
    public void open() throws Exception {
        // Connects only when not already connected, so repeated open calls are harmless.
        if(!nfcA.isConnected())
            nfcA.connect();
    }

    /**
     * Check if communication is ready
     * @return true if ready, false otherwise
     */
    @Override
    public boolean isReady() {
        return (nfcA != null) && (nfcA.isConnected());
    }

    /**
     * Closes underlying communication, logging any failure
     */
    @Override
    public void close() { try { nfcA.close(); } catch (Exception e) { D.x("close",  getClass(),  e);    }    }

    /**
     * Not implemented in a Mifare context
     * @param apdu an sApdu instance
     * @return never returns, as sApdu objects are not supported on MIFARE protocol
     * @throws Exception always, as sApdu objects are not supported
     */
    @Override
    public byte[] transceive(sApdu apdu) throws Exception { throw new Exception("Mifare does not accept sApdu objects" ); }

    /**
     * Transceives an byte array as a hex representation of sApdu or any other byte array
     * @param apduHexString an hexadecimal string
     * @return whatever the apduHexString operation returns
     * @throws Exception any exception hidden by an IOException, or an UNAVAILABLE_TARGET
     *                   if nfc is not available
     */
    @Override
    public byte[] transceive(String apduHexString) throws Exception { return transceive(SpirtechTools.hexToBytes(apduHexString)); }

    /**
     * Transceives an byte array
     * @param apdu raw bytes as a byte array
     * @return whatever the apdu operation returns
     * @throws Exception any exception hidden by an IOException, or an UNAVAILABLE_TARGET
     *                   if nfc is not available
     */
    @Override
    public byte[] transceive(byte[] apdu) throws Exception {
        byte[] response = null;

        // NFC is checked before readiness, so a disabled adapter gives the NFC message even if
        // open was never called.
        if(!isNfcEnabled(context) ){
            throw new Exception("UNAVAILABLE_TARGET: NFC is not available.");
        }

        // is it ready?
        if (!isReady())
            throw new Exception("UNAVAILABLE_TARGET: MifareUltralightAndroidTransceiver is not ready. Did you call open()?");

        //Else process command natively
        try {
            // The bytes are sent as raw NfcA frames with no APDU wrapping. The sApdu overloads
            // therefore always throw, and only the byte and hex-string forms work.
            response = nfcA.transceive(apdu);
        } catch (Exception e) {
            throw new Exception("UNAVAILABLE_TARGET : " + e.getMessage() + " ");
        }

        return response;
    }

    /**
     * Not implemented in a Mifare context
     * @param apdu an sApdu instance
     * @return never returns, as sApdu objects are not supported on MIFARE protocol
     * @throws Exception always, as sApdu objects are not supported
     */
    @Override
    public sApdu transceiveToAPDUFormat(sApdu apdu) throws Exception { throw new Exception("Mifare does not accept sApdu objects" ); }

    /**
     * Not implemented in a Mifare context
     * @param hexStringApdu apdu in its hexadecimal string representation
     * @return never returns, as sApdu objects are not supported on MIFARE protocol
     * @throws Exception always, as sApdu objects are not supported
     */
    @Override
    public sApdu transceiveToSAPDUFormat(String hexStringApdu) throws Exception { throw new Exception("Mifare does not return sApdu objects" ); }

    /**
     * Not implemented in a Mifare context
     * @param apdu apdu as a byte array
     * @return never returns, as sApdu objects are not supported on MIFARE protocol
     * @throws Exception always, as sApdu objects are not supported
     */
    @Override
    public sApdu transceiveToSAPDUFormat(byte[] apdu) throws Exception { throw new Exception("Mifare does not return sApdu objects" ); }

    /**
     * Not implemented in a Mifare context
     * @param apdu an sApdu
     * @return never returns, as sApdu objects are not supported on MIFARE protocol
     * @throws Exception always, as sApdu objects are not supported
     */
    @Override
    public String transceiveToStr(sApdu apdu) throws Exception { throw new Exception("Mifare does not accept sApdu objects" ); }

    /**
     * Transceives an byte array at hex representation.
     * @param hexStringApdu apdu in it its hexadecimal string representation
     * @return whatever apdu operation returns
     * @throws Exception any exception hidden by an IOException, or an UNAVAILABLE_TARGET
     *                   if nfc is not available
     */
    @Override
    public String transceiveToStr(String hexStringApdu) throws Exception { return SpirtechTools.bytesToHex(this.transceive(hexStringApdu)); }

    /**
     * Transceives an byte array at hex representation.
     * @param apdu raw bytes as a byte array
     * @return whatever apdu operation returns
     * @throws Exception any exception hidden by an IOException, or an UNAVAILABLE_TARGET
     *                   if nfc is not available
     */
    @Override
    public String transceiveToStr(byte[] apdu) throws Exception { return SpirtechTools.bytesToHex(this.transceive(apdu)); }

    /**
     * Not used in Mifare context
     */
    @Override
    public void stall() throws Exception { }
}
