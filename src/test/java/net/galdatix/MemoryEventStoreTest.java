/*
 * Feeds MemoryEventStore one event, three exceptions and a prebuilt record, then reads its JSON
 * export back. An exception identical to an earlier one merges into that entry: OCCURRENCES counts
 * both and TIME stays the first, 50 not 60. Reset leaves an empty array.
 */
package net.galdatix;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryEventStoreTest {
    @Test
    public void exportsEventsAsJsonAndCountsRepeatedExceptions() throws Exception {
        MemoryEventStore store = new MemoryEventStore();
        store.addEvent("NETWORK_DETECTED", new EventRecord.EventParam[]{new EventRecord.EventParam(13, "TYPE")}, 42L);
        store.addException(new IllegalStateException("boom"), 50L);
        store.addException(new IllegalStateException("boom"), 60L);
        store.addException(new IllegalArgumentException("other"), 70L);
        // The record's last argument, 2, comes back as its OCCURRENCES.
        store.addRecord(new EventRecord("STALL", null, 80L, 2));

        JSONArray json = new JSONArray(store.toJson());
        assertEquals(4, json.length());
        JSONObject first = json.getJSONObject(0);
        assertEquals("NETWORK_DETECTED", first.getString("NAME"));
        assertEquals(42L, first.getLong("TIME"));
        // Each EventParam becomes a key of its own, named by its second argument, with its first
        // argument as the value.
        assertEquals(13, first.getInt("TYPE"));
        JSONObject repeated = json.getJSONObject(1);
        assertEquals("java.lang.IllegalStateException", repeated.getString("CLASS_NAME"));
        assertEquals(2, repeated.getInt("OCCURRENCES"));
        assertEquals(50L, repeated.getLong("TIME"));
        assertEquals(1, json.getJSONObject(2).getInt("OCCURRENCES"));
        assertEquals(2, json.getJSONObject(3).getInt("OCCURRENCES"));

        store.reset();
        assertEquals("[]", store.toJson());
    }
}
