/*
 * Checks that a SessionRecord, built with a start time, a label and an end time, turns each result
 * it is given into an entry on the ResultSession it holds. The test reads back the first entry and
 * expects the three values as top-level fields and the result itself nested under RESULT.
 */
package app.throughput;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionRecordTest {
    @Test
    public void eachResultReachesTheSessionWithItsStartEndAndLabel() throws Exception {
        ResultSession session = new ResultSession();
        new SessionRecord(session, 100L, "download", 900L).onResult(new JSONObject().put("SPEED", 42));

        JSONObject entry = session.results.getJSONObject(0);
        assertEquals(100L, entry.getLong("START_TIME"));
        assertEquals("download", entry.getString("LABEL"));
        assertEquals(900L, entry.getLong("END_TIME"));
        assertEquals(42, entry.getJSONObject("RESULT").getInt("SPEED"));
    }
}
