package cardnfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.BasicCalypsoCard;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.SAM;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations.sApdu;
import ccm.spirtech.calypsocardmanager.front.SpiCardManager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.card.CalypsoCard;

/** The rules the card jobs rest on: APDU status words and the card manager's integrity checks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimShadowTelephonyManager.class, application = android.app.Application.class)
public class CardRulesTest {

    /** A Calypso card whose commands reach the card stand-in directly. */
    private static BasicCalypsoCard over(CalypsoCard card) {
        Transceiver t = new Transceiver() {
            public void open() { }
            public boolean isReady() { return true; }
            public void close() { }
            public void stall() { }
            public byte[] transceive(byte[] m) { return card.answer(m); }
            public byte[] transceive(String m) { return transceive(new sApdu(m).bytes); }
            public byte[] transceive(sApdu m) { return transceive(m.bytes); }
            public sApdu transceiveToSAPDUFormat(String m) { return new sApdu(transceive(m)); }
            public sApdu transceiveToSAPDUFormat(byte[] m) { return new sApdu(transceive(m)); }
            public sApdu transceiveToAPDUFormat(sApdu m) { return new sApdu(transceive(m)); }
            public String transceiveToStr(String m) { return new sApdu(transceive(m)).toHexString(); }
            public String transceiveToStr(byte[] m) { return new sApdu(transceive(m)).toHexString(); }
            public String transceiveToStr(sApdu m) { return new sApdu(transceive(m)).toHexString(); }
        };
        // No SAM is supplied; the tests that use this card call only select, serial number,
        // startup info and read.
        return new BasicCalypsoCard() {
            public Transceiver getTransceiver() { return t; }
            public SAM getSAM() { return null; }
        };
    }

    @Test
    public void apduStatusWordsDecideEachCardCommand() throws Exception {
        // One file 0x07 with a single record under the transit AID, on a card whose serial number
        // is 0x0102030405060708.
        CalypsoCard card = new CalypsoCard(0x0102030405060708L).addFile(Devices.AID, 0x07, 1);
        card.writeRecord(Devices.AID, 0x07, 1, new byte[]{0x11, 0x22});
        BasicCalypsoCard calypso = over(card);
        try {
            calypso.selectApplication(true, "A0000004040125999999");
            fail("an absent application (6A82) must not be selected");
        } catch (Exception e) {
            assertEquals("AID not found", e.getMessage());
        }
        // A successful select returns 0 and leaves the serial number readable.
        assertEquals(0, calypso.selectApplication(true, Devices.AID));
        assertEquals(0x0102030405060708L, calypso.getSerialNumber());
        byte[] record = calypso.readRecord(0x07, 1);
        // The read returns the full 29-byte record even though only two bytes were written; 0x22
        // at index 1 shows the written bytes start at offset 0.
        assertEquals(29, record.length);
        assertEquals(0x22, record[1]);
        try {
            calypso.readRecord(0x07, 2);
            fail("an absent record (6A83) must not be read");
        } catch (Exception e) {
            // The failing read's message ends with the card's status word, so only the suffix is
            // checked.
            assertTrue(e.getMessage().endsWith("6A83"));
        }
    }

    @Test
    public void selectReadsASerialNumberWithItsTopBitSetAndTheStartupInfo() throws Exception {
        // With the top bit set the serial number is negative as a signed long, so this checks that
        // all 64 bits survive the select.
        BasicCalypsoCard calypso = over(new CalypsoCard(0x8000000000000001L).addFile(Devices.AID, 0x07, 1));
        assertEquals(0, calypso.selectApplication(true, Devices.AID));
        assertEquals(0x8000000000000001L, calypso.getSerialNumber());
        assertEquals("0CC025D7200113", calypso.getStartupInfos());
    }

    @Test
    public void cardManagerChecksItsCallsBeforeTheCard() throws Exception {
        Devices d = new Devices();
        SpiCardManager ccm = d.boundCardManager();
        // Both refusals are thrown before any card work, with the error name at the start of the
        // message; startsWith leaves the trailing detail free.
        try {
            ccm.aidRegister(new ArrayList<>(), null, null, Collections.singletonList(Devices.SALES),
                    "aa5e781f30d80864c778cb26bfc3ef2e6024355d", new JSONObject());
            fail("an external-card registration without its transport service must be refused");
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("INCORRECT_PARAMETERS"));
        }
        try {
            ccm.aidRegister(new ArrayList<>(), null, null, Collections.singletonList(Devices.SALES), "other", new JSONObject());
            fail("an unknown server type must be refused");
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("ILLEGAL_SERVER_TYPE"));
        }
        // a load before any purchase, of an order this purchase did not make, of an unpaid order
        assertEquals(-117, ((JSONObject) Devices.await(l -> ccm.productLoad("R1", l))[2]).getInt("errorCode"));
        // Fare offer, product details, adding product 0x1701 (the sales server's one product) and
        // purchase must run in this order, each awaited, so that each call sees the state the
        // previous one left.
        Devices.await(l -> ccm.productGetFareOffer("app-1", true, l));
        Devices.await(l -> ccm.productDetails(0x1701, l));
        Devices.await(l -> ccm.productAdd(0x1701, null, null, l));
        Object[] purchase = Devices.await(l -> ccm.productPurchase("rider@example.org", l));
        // The purchase's loadingSessionId is the order the later loads refer to.
        String order = ((JSONObject) purchase[1]).getString("loadingSessionId");
        // Each refused load reports its error code in the error slot, index 2 of the awaited
        // result.
        assertEquals(-109, ((JSONObject) Devices.await(l -> ccm.productLoad("R999", l))[2]).getInt("errorCode"));
        assertEquals(402, ((JSONObject) Devices.await(l -> ccm.productLoad(order, l))[2]).getInt("errorCode"));
        // After all the refused loads the first byte of record 1 of file 0x09 on the SIM is still
        // zero.
        assertEquals(0, d.sim.readRecord(Devices.AID, 0x09, 1)[0]);
    }
}
