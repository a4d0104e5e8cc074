package cardnfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ccm.spirtech.calypsocardmanager.front.SpiCardManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: the card manager reads the card on the SIM, as the ticketing SDK's card source calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimShadowTelephonyManager.class, application = android.app.Application.class)
public class CardReadTest {

    @Test
    public void readsTheContractsOfTheSimCard() throws Exception {
        Devices d = new Devices();
        SpiCardManager ccm = d.boundCardManager();
        // a personalised card holding one 7-day pass (tariff type 17h) in contract record 1
        d.sim.writeRecord(Devices.AID, 0x07, 1, Devices.record(6, 1, 14, 9000, 4, 1, 8, 0));
        d.sim.writeRecord(Devices.AID, 0x1E, 1, Devices.record(16, 0x1701, 5, 1));
        d.sim.writeRecord(Devices.AID, 0x09, 1, Devices.record(16, 0x1701, 14, 10000, 14, 10007));

        Object[] read = Devices.await(l -> ccm.contentsRead(false, l));

        assertEquals(973, read[0]);
        JSONObject content = (JSONObject) read[1];
        assertEquals(String.valueOf(0x12345678L), content.getJSONObject("cardInfo").getString("NumeroSerie"));
        assertTrue(content.getJSONObject("cardInfo").getBoolean("Personnalisee"));
        assertEquals(1, content.getJSONArray("contracts").length());
        JSONObject contract = content.getJSONArray("contracts").getJSONObject(0);
        assertEquals(String.valueOf(0x1701), contract.getString("CodeProduit"));
        assertEquals("26/05/2024 23:59", contract.getString("DateFinValidite"));

        Object[] info = Devices.await(ccm::getInformation);
        assertEquals(978, info[0]);
        assertTrue(((JSONObject) info[1]).has("ccmVersion"));
    }
}
