package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations.sApdu;

import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.spirtech.toolbox.spirtechmodule.utils.SpirtechTools;

/**
 * Transceiver over Android IsoDep for a card presented to the phone's NFC reader.
 */
public class ExternalCardAndroidTransceiver implements Transceiver {

    private static final byte[] stallCommand = new byte[]{(byte) 0xCF, 0x01, 0x00, 0x00, 0x00 };
    public Tag mTag = null;
    public IsoDep mIsoDep = null;
    private Context appContext = null;


    /**
     * Build an ExternalCardAndroidTransceiver instance
     * @param mTag an android sdk android.nfc.Tag instance
     */
    ExternalCardAndroidTransceiver( Tag mTag, Context appContext ) {
        // getApplicationContext is called before the tag check, so the context must never be null,
        // even when the tag is null.
        this.appContext = appContext.getApplicationContext(); // for isNfcEnabled

        // With a null tag, mIsoDep stays null, so isReady is false and transceive throws.
        if(mTag == null)
            return;

        this.mTag = mTag;
        mIsoDep = IsoDep.get( mTag );
        try {
            // A connect failure is only logged. The instance is still built, and isReady reports
            // the failure.
            mIsoDep.connect();
        } catch (Exception e) {
            D.x("ExternalCardAndroidTransceiver",  getClass() , e);
        }
    }


    /**
     * Check if communication is ready
     * @return true if ready, false otherwise
     */
    @Override
    public boolean isReady() {
        return mIsoDep != null && mIsoDep.isConnected();
    }

    /**
     * Open underlying communication
     * @throws Exception if something's wrong
     */
    @Override
    public void open() throws Exception {
        // Fetches the IsoDep object again and connects it, unless it is already connected.
        if (mIsoDep != null && mIsoDep.isConnected()) {
            return;
        }
        mIsoDep = IsoDep.get(mTag );
        if (mIsoDep != null) {
            mIsoDep.connect();
        }
    }

    /**
     * Close underlying communication
     * @throws Exception if something's wrong
     */
    @Override
    public void close() throws Exception {
        // Closing an instance built without a tag is a no-op.
        if(mIsoDep==null){
            return;
        }

        mIsoDep.close();
    }

    /**
     * Transceives an sApdu.
     * @param apdu Apdu sequence to given as an sApdu object.
     * @return card's answer raw bytes
     * @throws Exception any exception when transceiving the apdu
     */
    @Override
    public byte[] transceive(sApdu apdu) throws Exception {
        return this.transceive(apdu.bytes);
    }


    /**
     * Transceives an hexadecimal String.
     * @param apduHexString hexadecimal representation (hex :value stream ) using spaces as delimiters
     * @return card's answer raw bytes
     * @throws Exception any exception when transceiving the apdu
     */
    @Override
    public byte[] transceive(String apduHexString) throws Exception {
        return  this.transceive( SpirtechTools.hexToBytes(apduHexString)  );
    }

    /**
     * Transceives a byte array
     * @param apdu apdu as raw bytes
     * @return card's answer raw bytes
     * @throws Exception any exception when transceiving the apdu
     */
    @Override
    public byte[] transceive(byte[] apdu) throws Exception {
        byte[] response = null;

        if( mIsoDep == null ) {
            throw new Exception("UNAVAILABLE_TARGET : isoDep is null");
        }

        // NFC may be switched off at any moment, so the adapter state is checked before every
        // exchange, not once.
        if(!isNfcEnabled(appContext) ){
            throw new Exception("UNAVAILABLE_TARGET : NFC is not activated");
        }

        try {
            response =  mIsoDep.transceive(apdu);
        } catch (Exception e) {
            // Only the message of the original exception is kept, behind the UNAVAILABLE_TARGET
            // prefix callers look for.
            throw new Exception("UNAVAILABLE_TARGET : " + e.getMessage() + " ");
        }

        return response;
    }


    /**
     * Transceives an sApdu and return its transceive's response it in sApdu format
     * @param apdu to send as an sApdu object
     * @return sApdu representation of card's raw response
     * @throws Exception any exception when transceiving the apdu
     */
    @Override
    public sApdu transceiveToAPDUFormat(sApdu apdu) throws Exception {
        return new sApdu(this.transceive(apdu));
    }

    /**
     * Transceives an hexadecimal String representation of sApdu and return its transceive's
     * response it in sApdu format
     * @param apduHexString apdu to send as a String hex value stream ( value:value... format )
     * @return sApdu representation of card's raw response
     * @throws Exception any exception when transceiving the apdu
     */
    @Override
    public sApdu transceiveToSAPDUFormat(String apduHexString) throws Exception {
        return new sApdu( this.transceive(apduHexString) );
    }

    /**
     * Transceives a raw bytes sApdu and return its transceive's response it in sApdu format
     * @param apdu apdu as raw bytes
     * @return sApdu representation of card's raw response
     * @throws Exception any exception when transceiving the apdu
     */
    @Override
    public sApdu transceiveToSAPDUFormat(byte[] apdu) throws Exception {
        return new sApdu( this.transceive(apdu) );
    }


    /**
     * Transceives an sApdu and return its transceive's response it in String format
     * @param apdu apdu to send as an sApdu object
     * @return card's response as a String hex value stream ( value:value... format )
     * @throws Exception any exception when transceiving the apdu
     */
    @Override
    public String transceiveToStr(sApdu apdu) throws Exception {
        return SpirtechTools.bytesToHex(this.transceive( apdu ));
    }

    /**
     * Transceives an hexadecimal String representation of sApdu and return its transceive's
     * response it in String format
     * @param apduHexString apdu to send as a String hex value stream ( value:value... format )
     * @return card's response as a String hex value stream ( value:value... format )
     * @throws Exception any exception when transceiving the apdu
     */
    @Override
    public String transceiveToStr(String apduHexString) throws Exception {
        return SpirtechTools.bytesToHex(this.transceive(apduHexString));
    }

    /**
     * Transceives a raw bytes sApdu and return its transceive's response it in String format
     * @param apdu apdu as raw bytes
     * @return card's response as a String hex value stream ( value:value... format )
     * @throws Exception any exception when transceiving the apdu
     */
    @Override
    public String transceiveToStr(byte[] apdu) throws Exception {
        return SpirtechTools.bytesToHex(this.transceive(apdu));
    }

    /**
     * Stalls for some arbitrary time (time depends on card type and chipset manufacturer)
     * @throws Exception might fail if card and/or chip is uncooperative
     */
    @Override
    public void stall() throws Exception {
        this.transceive(stallCommand);
    }

    /**
     * Check if NFC is enabled
     * @param context appContext (the Activity) is appropriate here
     * @return if enabled or not
     */
    private boolean isNfcEnabled(Context context) {
        // A null context, a missing NFC service or a missing adapter all count as disabled.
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

}
