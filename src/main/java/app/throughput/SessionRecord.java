/*
 * Ties a result session to a start time, label and end time that are fixed at construction. When a
 * JSON result callback arrives later, it is routed to that session's handleResult together with
 * those captured values.
 */
package app.throughput;

import app.callback.JsonResultCallback;

import org.json.JSONObject;

public final class SessionRecord implements JsonResultCallback {
    public final ResultSession session;
    public final long startTime;
    public final String label;
    public final long endTime;

    @Override
    public final void onResult(JSONObject json) {
        this.session.handleResult(json, this.startTime, this.label, this.endTime);
    }

    public SessionRecord(ResultSession session, long startTime, String label, long endTime) {
        this.session = session;
        this.startTime = startTime;
        this.label = label;
        this.endTime = endTime;
    }
}
