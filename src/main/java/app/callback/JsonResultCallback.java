/*
 * A callback that is handed a result as one JSON object.
 */
package app.callback;

import org.json.JSONObject;

/** Receives a result as JSON. */
public interface JsonResultCallback {
    void onResult(JSONObject json);
}
