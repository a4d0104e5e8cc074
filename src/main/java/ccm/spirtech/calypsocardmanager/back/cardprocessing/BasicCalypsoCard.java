/*
 * Drives a Calypso card through APDU exchanges, with an optional SAM that signs secure sessions.
 * selectApplication parses the card's select answer to fill the AID, serial number and startup
 * info. openSession then gives that serial to the SAM as diversifier, gets a SAM challenge, opens
 * the session on the card and starts the SAM digest. While the SAM is open, read, update,
 * increase, decrease, append and get-response exchanges are added to the digest. closeSession
 * passes the SAM's close data to the card and has the SAM check the card's answer. Every card
 * command goes through exchangeApdu, which keeps a repeating stall timer running between commands.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing;

import android.content.Context;
import android.util.Log;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations.DebugImages;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations.sApdu;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions.CardProcessingException;

import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.spirtech.toolbox.spirtechmodule.utils.SpirtechTools;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BasicCalypsoCard implements BasicCard{
// ------------------------------ apdu exchange ----------------------------------

    protected sApdu exchangeApdu(sApdu command) throws Exception {
        // The current keep-alive timer is cancelled before the command is sent, so none of its
        // stall calls fire while this exchange runs.
        Timer timer = keepAliveTimer;
        if (timer != null) {
            timer.cancel();
        }
        sApdu response;
        try {
            D.c("APDUTRANS", 8, " sending the apdu " + SpirtechTools.bytesToHex(command.bytes) + " ");
            response = getTransceiver().transceiveToAPDUFormat(command);
            D.c("APDUTRANS", 8, " the answer from the card is " + SpirtechTools.bytesToHex(response.bytes) + " ");
        } catch (Exception e) {
            // A failed exchange is logged and rethrown without starting a new keep-alive timer, so
            // the card gets no stalls until the next successful exchange.
            D.x("exchangeApdu", getClass(), e);
            throw e;
        }
        // keeps the card awake between two commands
        final Timer newTimer = new Timer();
        // The field is replaced before scheduling, so the next exchangeApdu or closeCommunication
        // cancels this timer through it.
        keepAliveTimer = newTimer;
        // The first stall comes 90 ms after the answer and then every 90 ms, on the Timer's own
        // background thread.
        newTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    BasicCalypsoCard.this.getTransceiver().stall();
                } catch (Exception e) {
                    D.x("run", getClass(), e, "stall pb");
                    // A failed stall cancels the keep-alive timer it runs on; the next
                    // exchangeApdu starts a new one.
                    newTimer.cancel();
                }
            }
        }, 90L, 90L);
        return response;
    }

    // ----------------------------- constants ----------------------------------

    public static final int kKeyIssuing = 0x01;
    /**
     * Key numbers 1 to 3 are each paired with the KIF hex string that openSession passes to the
     * SAM digest init; openSession falls back to the issuing KIF for any other number.
     */
    public static final String kKifIssuing = "21";
    public static final int kKeyLoad = 0x02;
    public static final String kKifLoad = "27";
    public static final int kKeyValidation = 0x03;
    public static final String kKifValidation = "30";

    protected static final byte kApduFabRead = 0x10;

    /**
     * Status words accepted by the checks below; 6200 passes only for increase and decrease, and
     * 6283 only for select.
     */
    protected static final int ksw6283_Invalid = 0x6283;
    protected static final int ksw6200_OK = 0x6200;
    protected static final int ksw9000_OK = 0x9000;
    /**
     * Class bytes: 0x80 for open session, 0x94 for the record, counter and get-response commands,
     * and 0x00 for fab read.
     */
    protected static final byte kApduClaCla = ((byte) 0x80);
    protected static final byte kApduClaRev2 = ((byte) 0x94);
    protected static final byte kApduClaRev3 = ((byte) 0x00);
    protected static final byte kApduInsOpen = ((byte) 0x8A);
    /**
     * Close and select headers as hex strings, holding class, instruction, P1 and P2 in that
     * order.
     */
    protected static final String kApduClose = "948E0000";
    protected static final String kApduSelectApp = "00A40400";
    protected static final String kApduSelectApp2 = "94A40400";
    protected static final byte kApduGetResponse = ((byte) 0xC0);
    protected static final byte kApduInsAppend = ((byte) 0xE2);
    protected static final byte kApduInsRead = ((byte) 0xB2);
    protected static final byte kApduInsUpdate = ((byte) 0xDC);
    protected static final byte kApduInsIncrease = ((byte) 0x32);
    protected static final byte kApduInsDecrease = ((byte) 0x30);
    /**
     * ORed into the low bits of P2 under the shifted record number by readRecord and updateRecord.
     */
    protected static final byte kApduReadOne = ((byte) 0x04);

    protected static final byte kRecordLength = ((byte) 29);


    // ----------------------------- class variables ----------------------------------

    private volatile Timer keepAliveTimer = null;

    // ----------------------------- instance variables ----------------------------------


    protected boolean mRatified;

    /**
     * Set by selectApplication from the select answer; it stays null until a selection succeeds.
     */
    protected String mAID;
    /**
     * Sixteen hex digits taken from the select answer; used as the SAM diversifier and parsed by
     * getSerialNumber.
     */
    protected String mHexSerialNumber;

    /**
     * Seven bytes of startup info as hex, also read from the select answer.
     */
    protected String mStartupInfos;

    protected Context mCtx;

    public BasicCalypsoCard() {
    }

    // ----------------------------- accessors ------------------------------------

    public boolean isConnected() {
        return getTransceiver().isReady();
    }


    public boolean isCalypsoAID() {
        // mAID is null until selectApplication succeeds, so calling this earlier throws
        // NullPointerException; the match is by prefix of the hex AID string.
        return (mAID.startsWith("315449432E494341") || mAID.startsWith("A000000404"));
    }

    protected Timer getKeepAliveTimer() {
        return keepAliveTimer;
    }

    // ----------------------------- instance methods -----------------------------------

    protected void destroyTimer() {
        // Only drops the reference; a timer that was not cancelled first keeps firing, which is
        // why closeCommunication cancels before calling this.
        keepAliveTimer = null;
    }

    @Override
    public void initializeCommunication() throws Exception {
        getTransceiver().open();
    }

    @Override
    public void closeCommunication() {
        // Stops the stalls before the transceiver closes.
        if (getKeepAliveTimer() != null) {
            getKeepAliveTimer().cancel();
            destroyTimer();
        }
        try {
            getTransceiver().close();
        } catch (Exception e) {
            D.x("closeCommunication", getClass(), e, "error on closing transceiver");
        }
        // A SAM still open is terminated; errors from either close are logged, not thrown, so this
        // method never fails.
        if (isSamOpen()) {
            try {
                getSAM().terminate();
            } catch (Exception e) {
                D.x("closeCommunication", getClass(), e, "error on closing SAM");
            }
        }
    }

    @Override
    public long getSerialNumber() throws Exception {
        String s = mHexSerialNumber;
        if (s == null) {
            throw new Exception("no available Serial number. Did you make a select app?");
        }
        // Parsed as an unsigned 64-bit value. Sixteen hex digits with the top bit set, e.g.
        // "8000000000000000", give a negative long with the same bits.
        return new BigInteger(s, 16).longValue();
    }

    public String getHexSerialNumber() {
        return mHexSerialNumber;
    }


    public String getAID() {
        return mAID;
    }

    /**
     * @param ignoreStatus when false, the status word of the card response is read before it is checked
     * @return the last 29 bytes of data returned by the card, or null if the response is too short to contain them
     * @throws Exception
     */
    public byte[] openSession(int keyNumber, int keyKif, int keyKvc, boolean ignoreStatus) throws Exception {
        String kif;
        // The KIF string for the SAM digest comes from keyNumber alone; keyKif only fills P2 of
        // the card command.
        switch (keyNumber) {

            case BasicCalypsoCard.kKeyValidation:
                kif = BasicCalypsoCard.kKifValidation;
                break;
            case BasicCalypsoCard.kKeyLoad:
                kif = BasicCalypsoCard.kKifLoad;
                break;
            default:
                kif = BasicCalypsoCard.kKifIssuing;
                break;
        }

        if (getSAM() == null)
            throw new Exception("openSession command requires a SAM");
        // A terminated SAM is reinitialised before any command is queued on it.
        if (getSAM().isTerminated()) {

            getSAM().init();
        }

        // Uses the serial set by selectApplication, so a selection must come first.
        getSAM().cmdSelectDiversifier(getHexSerialNumber());

        // The SAM's challenge answer becomes the data of the open-session command.
        String rnd16 = getSAM().cmdGetChallenge();


        // P1 packs keyKvc shifted left three with bit 0x80 and the key number, so keyKvc 0 and
        // keyNumber 3 give 0x83; P2 is keyKif shifted left three, so 1 gives 0x08. Values too
        // large for a byte lose their high bits in the cast.
        sApdu response = exchangeApdu(new sApdu(kApduClaCla, kApduInsOpen, (byte) ((keyKvc << 3 | 0x80) | keyNumber & 0xFF), (byte) (keyKif << 3), rnd16));
        if (!ignoreStatus) {
            response.getSW();
        }
        String respString = response.toHexString();

        //succeed
        if (!response.isSwInList(ksw9000_OK)) {
            // The message carries the full answer in hex, status word included.
            throw new Exception("open session failed. Response:" + respString);
        }


        // The digest starts with the chosen KIF, the answer's first byte in the KVC position, and
        // the whole answer minus its four hex digits of status word.
        getSAM().cmdDigestInit(kif, respString.substring(0, 2), respString.substring(0, respString.length() - 4));

        byte[] bytes = response.bytes;
        // An answer of 34 bytes or fewer counts as ratified. A 35-byte answer counts as not
        // ratified.
        mRatified = bytes.length <= 34;
        // A 35-byte answer yields bytes 4 to 32, the 29 bytes just before the status word; answers
        // under 31 bytes return null.
        if (bytes.length >= 31) {
            return Arrays.copyOfRange(bytes, bytes.length - 29 - 2, bytes.length - 2);
        }
        return null;
    }


    public void closeSession() throws Exception {
        // The SAM must still be open from openSession, meaning no terminate has run since.
        if (getSAM() == null)
            throw new Exception("closeSession command requires a SAM");
        if (getSAM().isTerminated())
            throw new Exception("close called while not in a session");

        // Sends every queued digest update together with the digest close, and returns the SAM's
        // data for the card's close command.
        String cmdDigestClose = getSAM().cmdDigestClose();

        sApdu response = exchangeApdu(new sApdu(kApduClose, cmdDigestClose));

        String respClose = response.toHexString();

        if (!response.isSwInList(ksw9000_OK)) {

            // On a refused close the SAM session is ended, so the next openSession starts from
            // init.
            getSAM().terminate();

            throw new Exception("close session failed. Response:" + respClose);
        }

        try {


            // Takes the four bytes just before the status word, e.g. characters 4 to 11 of a
            // 16-character answer, which the SAM checks as the card's signature.
            getSAM().cmdDigestAuthenticate(respClose.substring(respClose.length() - 12, respClose.length() - 4));

            getSAM().terminate();

        } catch (Exception e) {
            // the SAM session is not terminated here if the digest authentication failed
            throw new CardProcessingException("problem in digest auth", 1);
        }
    }

    public byte[] readRecord(int recordNumber, int sfi) throws Exception {
        // P1 is the SFI and P2 the record number shifted left three with 0x04, so record 1 gives
        // 0x0C; record numbers above 31 lose bits in the byte cast.
        sApdu readInitAPDU = new sApdu(
                kApduClaRev2,
                kApduInsRead,
                (byte) sfi,
                (byte) (recordNumber << 3 | kApduReadOne),
                ((byte) 0x00));
        sApdu readRes = exchangeApdu(readInitAPDU);
        String readResponse = readRes.toHexString();
        // Command and answer go into the digest before the status check, so a refused read is
        // still hashed.
        if (isSamOpen()) {
            getSAM().cmdDigestUpdate(readInitAPDU.toHexString());
            getSAM().cmdDigestUpdate(readResponse);
        }
        if (!readRes.isSwInList(ksw9000_OK)) {
            throw new Exception("read failed. Response:" + readResponse);
        }
        byte[] bytes = readRes.bytes;
        // Drops the two status bytes from the returned data.
        return Arrays.copyOfRange(bytes, 0, bytes.length - 2);
    }

    private boolean isSamOpen() {
        // True only while a SAM exists and has not been terminated; this decides whether each
        // exchange feeds the digest.
        return !(getSAM() == null || getSAM().isTerminated());
    }


    /**
     * @param recordNumber
     * @param sfi
     * @param data
     * @throws Exception
     */
    public void updateRecord(int recordNumber, int sfi, byte[] data) throws Exception {
        // Lc is data.length cast to a byte, so data longer than 255 bytes wraps around.
        sApdu initAPDU = new sApdu(
                kApduClaRev2,
                kApduInsUpdate,
                (byte) sfi,
                (byte) (recordNumber << 3 | kApduReadOne),
                ((byte) data.length),
                data);
        sApdu resp = exchangeApdu(initAPDU);
        String response = resp.toHexString();

        if (!resp.isSwInList(ksw9000_OK)) {
            throw new Exception("update failed. Response:" + resp.toHexString());
        }
        // Unlike readRecord, only a successful update is added to the digest.
        if (isSamOpen()) {
            getSAM().cmdDigestUpdate(initAPDU.toHexString());
            getSAM().cmdDigestUpdate(response);
        }
    }


    /**
     * @param recordNumber
     * @param sfi
     * @param amount
     * @param commandData
     * @throws Exception
     * @see #decrease(int recordNumber, int sfi, int amount)
     */

    public void decrease(int recordNumber, int sfi, int amount, byte... commandData) throws Exception {
        // commandData is copied into five zero-filled bytes; bytes past the fifth are dropped, and
        // a shorter array leaves trailing zeros.
        int dataLength = commandData != null ? commandData.length : 0;
        byte[] bytes = {0x00, 0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < dataLength && i < bytes.length; ++i) {
            bytes[i] = commandData[i];

        }
        Log.d("testounet", "derBy:" + bytes[4]);

        // Lc is 3 when commandData is null and 8 otherwise, even for an empty array. The amount
        // goes as three big-endian bytes, so 1000 becomes 00 03 E8 and bits above 24 are dropped.
        sApdu initAPDU = new sApdu(null,
                kApduClaRev2,
                kApduInsDecrease,
                (byte) sfi,
                (byte) (recordNumber << 3),
                /*lc*/(byte) (commandData == null ? 0x03 : 0x08),
                /*data*/(byte) ((amount >>> 16) & 0xff),
                (byte) ((amount >>> 8) & 0xff),
                (byte) ((amount) & 0xff),
                (bytes[0]),
                (bytes[1]),
                (bytes[2]),
                (bytes[3]),
                (bytes[4])
        );
        sApdu resp = exchangeApdu(initAPDU);
        String response = resp.toHexString();

        // A 6200 status is accepted as well as 9000.
        if (!resp.isSwInList(ksw9000_OK, ksw6200_OK)) {
            throw new Exception("decrease failed. Response:" + resp.toHexString());
        }
        if (isSamOpen()) {
            getSAM().cmdDigestUpdate(initAPDU.toHexString());
            getSAM().cmdDigestUpdate(response);
        }
    }

    /**
     * @param recordNumber
     * @param sfi
     * @param amount
     * @throws Exception
     * @see #decrease(int recordNumber, int sfi, int amount, byte... commandData)
     */
    public void decrease(int recordNumber, int sfi, int amount) throws Exception {
        // Same three-byte amount encoding as the variant above, with Lc 3 and no extra data bytes.
        sApdu initAPDU = new sApdu((byte) 0x94, kApduInsDecrease,
                (byte) sfi,
                (byte) (recordNumber << 3),
                (byte) 0x03,
                (byte) ((amount >>> 16) & 0xff),
                (byte) ((amount >>> 8) & 0xff),
                (byte) ((amount) & 0xff)
        );
        sApdu resp = exchangeApdu(initAPDU);
        String response = resp.toHexString();

        if (!resp.isSwInList(ksw9000_OK, ksw6200_OK)) {
            throw new Exception("decrease failed. Response:" + resp.toHexString());
        }
        if (isSamOpen()) {
            getSAM().cmdDigestUpdate(initAPDU.toHexString());
            getSAM().cmdDigestUpdate(response);
        }
    }

    /**
     * @param recordNumber
     * @param sfi
     * @param amount
     * @param commandData
     * @throws Exception
     */
    public void increase(int recordNumber, int sfi, int amount, byte... commandData) throws Exception {
        // Same padding and layout as decrease, with the increase instruction instead.
        int dataLength = commandData != null ? commandData.length : 0;
        byte[] bytes = {0x00, 0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < dataLength && i < bytes.length; ++i) {
            bytes[i] = commandData[i];

        }
        Log.d("testounet", "derBy:" + bytes[4]);
        sApdu initAPDU = new sApdu(null,
                kApduClaRev2,
                kApduInsIncrease,
                (byte) sfi,
                (byte) (recordNumber << 3),
                (byte) (commandData == null ? 0x03 : 0x08),
                (byte) ((amount >>> 16) & 0xff),
                (byte) ((amount >>> 8) & 0xff),
                (byte) ((amount) & 0xff),
                (bytes[0]),
                (bytes[1]),
                (bytes[2]),
                (bytes[3]),
                (bytes[4])
        );
        sApdu resp = exchangeApdu(initAPDU);
        String response = resp.toHexString();

        if (!resp.isSwInList(ksw9000_OK, ksw6200_OK)) {
            throw new Exception("increase failed. Response:" + resp.toHexString());
        }
        if (isSamOpen()) {
            getSAM().cmdDigestUpdate(initAPDU.toHexString());
            getSAM().cmdDigestUpdate(response);
        }
    }

    /**
     * @param recordNumber The record number
     * @param data         the record data
     * @throws Exception
     */
    public void appendRecord(int recordNumber, byte[] data) throws Exception {
        int datalen = data.length;
        // P1 is 0 and P2 is the record number shifted left three with its low bits clear; Lc wraps
        // above 255 bytes as in updateRecord.
        sApdu initAPDU = new sApdu(
                kApduClaRev2,
                kApduInsAppend,
                (byte) 0x00,
                (byte) (recordNumber << 3 | 0x00),
                (byte) data.length,
                data);
        sApdu resp = exchangeApdu(initAPDU);
        String response = resp.toHexString();

        if (!resp.isSwInList(ksw9000_OK)) {
            throw new Exception("append failed. Response:" + resp.toHexString());
        }
        if (isSamOpen()) {
            getSAM().cmdDigestUpdate(initAPDU.toHexString());
            getSAM().cmdDigestUpdate(response);
        }
    }


    public byte[] getResponse() throws Exception {
        // Fetches pending answer data; as in readRecord, the exchange is hashed before its status
        // is checked.
        sApdu cmd = new sApdu(kApduClaRev2, kApduGetResponse,
                ((byte) 0x00),
                ((byte) 0x00),
                ((byte) 0x00));
        sApdu resp = exchangeApdu(cmd);
        String response = resp.toHexString();
        if (isSamOpen()) {
            getSAM().cmdDigestUpdate(cmd.toHexString());
            getSAM().cmdDigestUpdate(response);
        }
        if (!resp.isSwInList(ksw9000_OK)) {
            throw new Exception("read failed. Response:" + response);
        }
        byte[] bytes = resp.bytes;

        return Arrays.copyOfRange(bytes, 0, bytes.length - 2);
    }

    public boolean getRatificationState() {
        // selectApplication sets this to true, and openSession then sets it from the length of its
        // answer.
        return mRatified;
    }

    public String getStartupInfos() {
        return mStartupInfos;
    }

    public String getStartupInfosBytes() {
        return mStartupInfos;
    }


    private static final String[] cardImageList = DebugImages.card8;

    public void abortSession() throws Exception {
        // The SAM is terminated before the card exchange, so it ends up closed even if the abort
        // then fails; the close command goes with no data.
        if (isSamOpen())
            getSAM().terminate();
        sApdu sApdu = exchangeApdu(new sApdu(kApduClose));
        if (!sApdu.isSwInList(ksw9000_OK)) {
            throw new Exception("abort session failed. Response:" + sApdu.toString());
        }
    }

    public byte[] fabRead() throws Exception {
        // Not added to the digest, even while a SAM session is open.
        sApdu fabread = new sApdu(kApduClaRev3, kApduFabRead,
                ((byte) 0x00),
                ((byte) 0x00),
                ((byte) 0x00));
        sApdu fabreadRes = exchangeApdu(fabread);
        String fabreadResponse = fabreadRes.toHexString();

        if (!fabreadRes.isSwInList(ksw9000_OK)) {
            throw new Exception("fabRead failed. Response:" + fabreadResponse);
        }
        byte[] bytes = fabreadRes.bytes;

        return Arrays.copyOfRange(bytes, 0, bytes.length - 2);
    }


    /**
     * @param aid a list of the aid you are searching for on the card, in hexadecimal format
     * @return the index (inside the parameters aid you gave) of the selected application
     * @throws Exception if an aid is too long or if none of the aids could be selected
     */

    public int selectApplication(boolean ignoreTicketingPermission, String... aid) throws Exception {
        // for each aid we get
        for (int i = 0; i < aid.length; i++) {
            String aid_str = aid[i];
            int len = aid_str.length();

            // The limit is 30 hex digits, i.e. 15 bytes; Lc is half the hex length, so an odd
            // length rounds down.
            if (len > 0x1E) {
                throw new Exception("--> AID mName too long");
            }

            // build of the aid apdu
            sApdu sApdu = new sApdu(kApduSelectApp, ((byte) (len / 2)), aid_str);

            sApdu response = exchangeApdu(sApdu);

            // Both 9000 and 6283 count as found. Only on 9000, and only when ticketing permission
            // is not ignored, a get response replaces the answer with its data.
            if (response.isSwInList(ksw9000_OK, ksw6283_Invalid)) {
                if (!ignoreTicketingPermission && response.getSW() == ksw9000_OK) {
                    sApdu = new sApdu(kApduClaRev2, kApduGetResponse, ((byte) 0x00), ((byte) 0x00), ((byte) 0x00));
                    response = exchangeApdu(sApdu);
                }
                byte[] bytes = response.bytes;
                // At least 35 bytes are needed before any offset is read; a shorter answer moves
                // on to the next AID.
                if (bytes.length < 21 + 12 + 2) {
                    continue;
                }
                // length of the AID in the FCI
                int byte1_tag_length = bytes[3];
                // Java bytes are signed, so a length byte of 0x80 or more reads as negative and is
                // skipped. The highest byte read is startup info at L+27, hence L+28 must fit.
                // With L = 8 this needs 36 bytes.
                if (byte1_tag_length < 0 || byte1_tag_length + 28 > bytes.length) {
                    continue;
                }
                // Checks the FCI template tag 6F at offset 0 and tag 84 at offset 2, the AID
                // length byte being at offset 3; any mismatch tries the next AID.
                if (0x6F != (bytes[0] & 0xFF)) {
                    continue;
                }

                if (0x84 != (bytes[2] & 0xFF)) {
                    continue;
                }
                // Seven fixed bytes must follow the AID directly, at offsets L+4 to L+10, e.g. 12
                // to 18 for L = 8.
                if (0xA5 != (bytes[4 + byte1_tag_length] & 0xFF)) {
                    continue;
                }
                if (0x16 != (bytes[5 + byte1_tag_length] & 0xFF)) {
                    continue;
                }
                if (0xBF != (bytes[6 + byte1_tag_length] & 0xFF)) {
                    continue;
                }
                if (0x0C != (bytes[7 + byte1_tag_length] & 0xFF)) {
                    continue;
                }
                if (0x13 != (bytes[8 + byte1_tag_length] & 0xFF)) {
                    continue;
                }
                if (0xC7 != (bytes[9 + byte1_tag_length] & 0xFF)) {
                    continue;
                }
                if (0x08 != (bytes[10 + byte1_tag_length] & 0xFF)) {
                    continue;
                }
                // Two more fixed bytes at L+19 and L+20, just after the serial number; they are
                // compared without masking because both values are below 0x80.
                if (0x53 != (bytes[1 + byte1_tag_length + 18])) {
                    continue;
                }

                if (0x07 != (bytes[1 + byte1_tag_length + 19])) {
                    continue;
                }

                // Layout for L = 8: AID at 4..11, serial at 19..26, startup info at 29..35.
                mAID = response.toHexString(4, byte1_tag_length);
                mHexSerialNumber = response.toHexString(1 + byte1_tag_length + 10, 8);
                mStartupInfos = response.toHexString(byte1_tag_length + 21, 7);
                // A fresh selection resets the ratification flag to true until openSession sets it
                // again.
                mRatified = true;

                // Returns the position in the aid arguments of the first AID whose answer passed
                // every check.
                return i;
            }
        }
        // Reached when every AID was refused or its answer failed a check, and also when the aid
        // list is empty.
        throw new Exception("AID not found");

    }

}
