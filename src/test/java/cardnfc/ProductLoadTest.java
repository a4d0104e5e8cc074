package cardnfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ccm.spirtech.calypsocardmanager.front.SpiCardManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 2: after an order is paid, the card manager runs the sales server's command exchange that
 * writes the product onto the card; an unpaid order is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimShadowTelephonyManager.class, application = android.app.Application.class)
public class ProductLoadTest {

    private String order(SpiCardManager ccm) throws Exception {
        assertEquals(974, Devices.await(l -> ccm.productGetFareOffer("app-1", true, l))[0]);
        assertNull(Devices.await(l -> ccm.productDetails(0x1701, l))[2]);
        Object[] added = Devices.await(l -> ccm.productAdd(0x1701, null, null, l));
        assertEquals(1, ((JSONObject) added[1]).getJSONArray("contracts").length());
        return ((JSONObject) Devices.await(l -> ccm.productPurchase("rider@example.org", l))[1]).getString("loadingSessionId");
    }

    @Test
    public void writesThePaidProductOntoTheCard() throws Exception {
        Devices d = new Devices();
        SpiCardManager ccm = d.boundCardManager();
        String order = order(ccm);
        d.sales.paidOrders.add(order);

        Object[] load = Devices.await(l -> ccm.productLoad(order, l));

        assertNull(load[2]);
        JSONObject receipt = ((JSONObject) load[1]).getJSONObject("receipt");
        assertEquals("succes", receipt.getString("Statut"));
        JSONObject contract = (JSONObject) ((JSONObject) Devices.await(l -> ccm.contentsRead(false, l))[1])
                .getJSONArray("contracts").get(0);
        assertEquals(String.valueOf(0x1701), contract.getString("CodeProduit"));
        assertEquals("Pass 7 jours", contract.getString("Libelle"));
    }

    @Test
    public void refusesAnUnpaidOrder() throws Exception {
        Devices d = new Devices();
        SpiCardManager ccm = d.boundCardManager();
        String order = order(ccm);

        Object[] load = Devices.await(l -> ccm.productLoad(order, l));

        assertEquals(402, ((JSONObject) load[2]).getInt("errorCode"));
        assertTrue(d.sim.readRecord(Devices.AID, 0x09, 1)[0] == 0);
    }
}
