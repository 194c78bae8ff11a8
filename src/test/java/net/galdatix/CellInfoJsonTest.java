/*
 * Builds one CellInfo of each radio type from Android's constructors. It wraps each in the
 * matching cell info class with a DeviceSdk, then checks selected keys of the JSON object that
 * class exposes in its json field. Signal strengths are default-constructed, so only identity
 * fields and the registered flag carry chosen values.
 */
package net.galdatix;

import static org.junit.Assert.assertEquals;

import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import app.telephony.DeviceSdk;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CellInfoJsonTest {
    private final DeviceSdk sdk = new DeviceSdk();

    @Test
    public void eachCellTypeWritesItsIdentityAsJson() throws Exception {
        // Identity arguments are positional; the test reads 345 back as cid and "310" as mcc, and
        // the single additional PLMN comes back as a one-element array.
        JSONObject gsm = new GsmCellInfo(new CellInfoGsm(0, true, 1L, new CellIdentityGsm(12, 345, 60, 7, "310", "260",
                null, null, Collections.singleton("23415")), new CellSignalStrengthGsm()), sdk).json;
        assertEquals("gsm", gsm.getString("type"));
        assertEquals("310", gsm.getString("mcc"));
        assertEquals(345, gsm.getInt("cid"));
        assertEquals("23415", gsm.getJSONArray("additional_plmns").getString(0));
        // registered follows the CellInfo's second constructor argument.
        assertEquals(true, gsm.getBoolean("registered"));

        JSONObject wcdma = new WcdmaCellInfo(new CellInfoWcdma(0, false, 1L, new CellIdentityWcdma(21, 4321, 99, 10700,
                "234", "15", null, null, Collections.emptyList(), null), new CellSignalStrengthWcdma()), sdk).json;
        assertEquals("wcdma", wcdma.getString("type"));
        // uarfcn comes from the fourth identity argument, 10700.
        assertEquals(10700, wcdma.getInt("uarfcn"));

        JSONObject tdscdma = new TdscdmaCellInfo(new CellInfoTdscdma(0, false, 1L, new CellIdentityTdscdma("460", "00",
                30, 4000, 12, 10054, null, null, Collections.emptyList(), null), new CellSignalStrengthTdscdma()), sdk).json;
        assertEquals("tdscdma", tdscdma.getString("type"));
        assertEquals(12, tdscdma.getInt("cpid"));

        JSONObject cdma = new CdmaCellInfo(new CellInfoCdma(0, false, 1L, new CellIdentityCdma(3, 4, 5, 0, 0, null, null),
                new CellSignalStrengthCdma()), sdk).json;
        assertEquals("cdma", cdma.getString("type"));
        // basestation_id comes from the third CDMA identity argument, 5.
        assertEquals(5, cdma.getInt("basestation_id"));

        JSONObject nr = new NrCellInfo(new CellInfoNr(0, true, 1L, new CellIdentityNr(101, 77, 620000, new int[]{78},
                "310", "410", 123456L, null, null, Collections.emptyList()), new CellSignalStrengthNr()), sdk).json;
        assertEquals("nr", nr.getString("type"));
        // nci is read with getLong because the NR cell identity is a long.
        assertEquals(123456L, nr.getLong("nci"));
        assertEquals(78, nr.getJSONArray("bands").getInt(0));
        // A default CellSignalStrengthNr still yields a csi_cqi_report key, as an empty array.
        assertEquals(0, nr.getJSONArray("csi_cqi_report").length());
    }
}
