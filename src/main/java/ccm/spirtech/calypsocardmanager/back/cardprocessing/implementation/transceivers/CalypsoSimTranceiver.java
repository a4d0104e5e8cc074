/*
 * Routes APDUs to a SIM-hosted Calypso application through a Melrodex object, which takes a
 * service id, a selection AID and a list of commands on each call. A SELECT by name stores the
 * requested AID in static state and triggers two sends: one with RT_AID and one with the full AID
 * mapped from the requested prefix. Every later command is sent alone in a list, together with the
 * full form of the stored AID, a service id read from configuration and a static secure-messaging
 * flag that the command itself may change. The last APDU Melrodex returns becomes the response,
 * and a missing response or a Melrodex error becomes errorStatus. Every conversion wrapper funnels
 * into transceive(byte[]).
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations.sApdu;
import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;

import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.spirtech.toolbox.spirtechmodule.utils.SpirtechTools;
import com.melrodex.nfclib.Melrodex;
import com.melrodex.nfclib.response.ApduResponse;
import com.melrodex.nfclib.utils.Convert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Transceiver that reaches a SIM-hosted Calypso application through Melrodex instead of a physical
 * NFC link. open, close and stall do nothing here. Every call returns null instead of throwing
 * when no Melrodex object was supplied.
 */
public class CalypsoSimTranceiver implements Transceiver {

    /**
     * When this is null, every transceive variant returns null and isReady returns false.
     */
    private Melrodex melrodex;
    private Context context;

    /**
     * The context is only used to reach the configuration that getServiceId reads.
     */
    CalypsoSimTranceiver(Melrodex melrodexObj, Context context) {
        melrodex = melrodexObj;
        this.context = context;
    }


    /**
     * getServiceId and getSelectionAid strip the spaces from the shortest prefix of each family
     * (T2_AID6, RT_AID5). They map a match to the full T2_AID or RT_AID.
     */
    public static final String T2_AID = "A0 00 00 02 91 A0 00 00 01 91 02";
    public static final String T2_AID2 = "A0 00 00 02 91 A0 00 00 01 91";
    public static final String T2_AID3 = "A0 00 00 02 91 A0 00 00 01 ";
    public static final String T2_AID4 = "A0 00 00 02 91 A0 00 00";
    public static final String T2_AID5 = "A0 00 00 02 91 A0 00";
    public static final String T2_AID6 = "A0 00 00 02 91 A0";
    public static final String AMC_AID = "A0 00 00 02 91 D2 50 08 00 93 01";
    public static final String SV_AID = "A0 00 00 02 91 D2 50 30 02 92 01";
    public static final String MPP_AID = "A0 00 00 02 91 D2 50 30 02 93 01";
    public static final String RT_AID = "A0 00 00 04 04 01 25 00 00 01";
    public static final String RT_AID2 = "A0 00 00 04 04 01 25 00 00";
    public static final String RT_AID3 = "A0 00 00 04 04 01 25 00";
    public static final String RT_AID4 = "A0 00 00 04 04 01 25";
    public static final String RT_AID5 = "A0 00 00 04 04 01";




    public static final byte[] NAVIGO_AID = new byte[] {
            (byte) 0xA0, 0x00, 0x00, 0x04, 0x04, 0x01, (byte)0x25, 0x09, 0x01, 0x01 };

    /**
     * Returned without contacting Melrodex when the service id resolves to -1.
     */
    private static final byte[] fileNotFoundStatus = new byte[]{(byte) 0x6A, (byte) 0x82};
    /**
     * Returned whenever Melrodex gives no response or reports an error.
     */
    private static final byte[] errorStatus = new byte[]{(byte) 0x6f, (byte) 0x42};


    /**
     * The transport id defaults to 0, and the triangle id defaults to the transport id. For
     * example, an AID starting "A000000291A0" gets the triangle id, while one starting
     * "A00000040401" keeps the transport id. startsWith is exact, so targetAid must be unspaced
     * hex in the same letter case as these constants.
     */
    private int getServiceId( String targetAid){
        int serviceId = CCMConfigurationObject.getInstance(this.context).getAdditionalInfo().optInt("serviceIdForTransport", 0);
        int triangleServiceId = CCMConfigurationObject.getInstance(this.context).getAdditionalInfo().optInt("serviceIdForTriangle", serviceId );

        // T2 cards use the triangle service, everything else the transport one
        if (!targetAid.startsWith(RT_AID5.replace(" ", "")) && targetAid.startsWith(T2_AID6.replace(" ", "")))
            serviceId = triangleServiceId;

        return serviceId;
    }

    /**
     * Returns the spaced full AID used on the wire. It returns an empty string when neither prefix
     * matches.
     */
    private String getSelectionAid(String targetAid) {
        String selectionAid = "";

        if (targetAid.startsWith(RT_AID5.replace(" ", ""))) {
            selectionAid = RT_AID;
        } else if (targetAid.startsWith(T2_AID6.replace(" ", ""))) {
            selectionAid = T2_AID;
        }

        return selectionAid;
    }


    /**
     * Static, so it is shared by every instance and replaced by each SELECT by name. It holds a
     * copy of the SELECT data field.
     */
    static byte[] selectedAid = new byte[4];
    /**
     * Static and false until a command changes it. It applies to the card selection and to every
     * later command.
     */
    private static boolean secureMessaging;

    @Override
    public void open() throws Exception {
    }

    @Override
    public void close() throws Exception {
    }

    @Override
    public boolean isReady() {
        // Asks Melrodex for its connection state. open and close do nothing, so they never change
        // this result.
        return melrodex != null && melrodex.isConnected();
    }

    @Override
    public byte[] transceive(sApdu apdu) throws Exception {
        if(melrodex==null){
            return null;
        }

        return transceive(apdu.bytes);
    }

    @Override
    public byte[] transceive(String apduStr) throws Exception {
        byte[] response = null;


        if(melrodex==null){
            return null;
        }

        // The string is converted to bytes so that all formats share the byte[] path below.
        byte[] apdu = SpirtechTools.hexToBytes(apduStr);
        response = transceive(apdu);

        return response;
    }


    /* Method to transceive a command */
    @Override
    public byte[] transceive( byte[] apdu ) {
        byte[] response = null;
        if( this.melrodex == null ){
            return null;
        }

        // This list stays empty on the SELECT path and holds exactly the one command on the other
        // path.
        List<byte[]> apdusArray = new ArrayList<>();
        byte[] cmdBuffer = apdu;

        // default returns
        ApduResponse apduResponse = null;

        String apduHexStr = SpirtechTools.bytesToHex( cmdBuffer);

        // handle select for T2 and RT cards
        if (apdu[1] == (byte) 0xA4 && apdu[2] ==0x04) {
            selectedAid = Arrays.copyOfRange(apdu, 5, apdu[4] + 5);

            String targetAid = SpirtechTools.bytesToHex( selectedAid );
            String targetFullAid = getSelectionAid(targetAid);

            int serviceId = getServiceId(targetAid);
            // The int literal 0xFFFFFFFF equals -1, so a configured id of -1 makes every SELECT
            // answer fileNotFoundStatus.
            if (0xFFFFFFFF == serviceId) {
                //>>Error File not found or File not invalidated
                return fileNotFoundStatus;
            } else {
                // The first send always uses RT_AID with the flag forced to true, whatever the
                // target. The second send uses the mapped AID and the current flag, and only its
                // answer is kept.
                byte[] select_ddf = Convert.sHexToByteArray(RT_AID);
                byte[] aidRT;
                aidRT = Convert.sHexToByteArray(targetFullAid);
                long T = System.currentTimeMillis();

                // select Calypso DDF
                apduResponse = this.melrodex.sendApdu( serviceId, "", select_ddf, apdusArray, true );
                //Select Calypso Card
                apduResponse = this.melrodex.sendApdu( serviceId, "", aidRT, apdusArray, secureMessaging );
                T = System.currentTimeMillis() - T;
            }


        } else if (selectedAid == null  ) {
            apduResponse = null;
        } else {
            String selectedAidHex = SpirtechTools.bytesToHex( selectedAid );
            String targetFullAid = getSelectionAid(selectedAidHex);

            int serviceId = getServiceId(selectedAidHex);

            apdusArray.add(apdu);
            // The flag is updated before sending, so INS 8A clears it and INS 8E sets it for this
            // very command onward.
            if (apdu.length > 2 && apdu[1] == ((byte) 0x8A))
                secureMessaging = false;
            if (apdu.length > 2 && apdu[1] == ((byte) 0x8E))
                secureMessaging = true;

            byte[] aidRT;
            aidRT = Convert.sHexToByteArray(targetFullAid);
            long T = System.currentTimeMillis();
            apduResponse = this.melrodex.sendApdu( serviceId, "", aidRT, apdusArray, secureMessaging );
            T = System.currentTimeMillis() - T;
        }


        // build a compatible response
        if (apduResponse == null  || apduResponse.getMelrodexError() != null) {
            D.x("transceive",  getClass() , null,  "ERROR " + ((apduResponse != null)
                    ? ( "" + apduResponse.getMelrodexError().getCode() + " " + apduResponse.getMelrodexError().toString() )
                    : "")   );
            response = errorStatus;
        } else {
            // Only the last returned APDU is passed back. For example, with two answers in the
            // list, get(1) is returned.
            List<byte[]> rApdus = apduResponse.getApdus();
            response = rApdus.get(rApdus.size() - 1);
        }



        // replace one specific select answer with a patched one
        if (SpirtechTools.bytesToHex( response ).equals("6F24840AA0000004040125000001A516BF0C13C708000000001400A2CF53070CC025D72001139000"))
            response =  SpirtechTools.hexToBytes( "6F24840AA0000004040125000001A516BF0C13C7080000000015021AF253070CC025D72001139000")  ;

        return response;
    }

    @Override
    public sApdu transceiveToAPDUFormat(sApdu apdu) throws Exception {
        // Each wrapper returns null without a Melrodex object. Otherwise it wraps whatever
        // transceive gives back, including errorStatus.
        sApdu result = null;
        if( melrodex==null ){
            return null;
        }

        byte[] response = this.transceive(apdu);
        result = new sApdu(response);

        return result;
    }

    @Override
    public sApdu transceiveToSAPDUFormat(String apduHexString) throws Exception {
        sApdu result = null;
        if( melrodex==null ){
            return null;
        }

        byte[] response = this.transceive(apduHexString);
        result = new sApdu(response);

        return result;
    }

    @Override
    public sApdu transceiveToSAPDUFormat(byte[] apdu) throws Exception {
        sApdu result = null;
        if(melrodex==null){
            return null;
        }

        byte[] response = this.transceive(apdu);
        result = new sApdu(response);

        return result;
    }

    @Override
    public String transceiveToStr(sApdu apdu) throws Exception {
        String result = null;
        if(melrodex==null){
            return null;
        }

        byte[] response = this.transceive(apdu);
        result = SpirtechTools.bytesToHex(response);

        return result;
    }

    @Override
    public String transceiveToStr(String apduHexString) throws Exception {
        String result = null;
        if(melrodex==null){
            return null;
        }

        byte[] response = this.transceive(apduHexString);
        result = SpirtechTools.bytesToHex(response);

        return result;
    }

    @Override
    public String transceiveToStr(byte[] apdu) throws Exception {
        String result = null;
        if(melrodex==null){
            return null;
        }

        byte[] response = this.transceive(apdu);
        result = SpirtechTools.bytesToHex(response);

        return result;
    }

    /**
     * Does nothing on this transport.
     */
    @Override
    public void stall() throws Exception {

    }
}
