/*
 * Static helpers that turn arrays and collections of values into JSON array strings.
 */
package util;

import java.util.Collection;

import org.json.JSONArray;

/** The jobs' values as JSON array text. */
public final class JsonArrays {
    private JsonArrays() {
    }

    /** The strings as a JSON array, nulls included. */
    public static String ofStrings(String[] values) {
        JSONArray array = new JSONArray();
        for (String value : values) {
            // JSONObject.NULL keeps a null entry as a JSON null, so a three-element array with one
            // null still gives three entries.
            array.put(value == null ? org.json.JSONObject.NULL : value);
        }
        return array.toString();
    }

    /** The samples as a JSON array. */
    public static String ofSamples(Collection<?> samples) {
        return new JSONArray(samples).toString();
    }
}
