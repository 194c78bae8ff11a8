/*
 * Collects JSON results into one array, each wrapped with its start time, end time and label.
 */
package app.throughput;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session of JSON results: each result is kept with the start time, end time and label that its
 * SessionRecord binds.
 */
public final class ResultSession {
    public final JSONArray results = new JSONArray();

    /**
     * Synchronized so that concurrent calls each append a whole entry; if building the entry
     * throws JSONException, the result is dropped and nothing is added.
     */
    public synchronized void handleResult(JSONObject json, long startTime, String label, long endTime) {
        try {
            results.put(new JSONObject().put("START_TIME", startTime).put("LABEL", label)
                    .put("END_TIME", endTime).put("RESULT", json));
        } catch (JSONException ignored) {
        }
    }
}
