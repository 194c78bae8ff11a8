package androidx.activity;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;

import org.json.JSONArray;

/** The jobs' text helpers: values as JSON array text, and quiet closing. */
public final class n {
    private n() {
    }

    /** The strings as a JSON array, nulls included. */
    public static String a(String[] values) {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value == null ? org.json.JSONObject.NULL : value);
        }
        return array.toString();
    }

    /** The samples as a JSON array. */
    public static String b(Collection<?> samples) {
        return new JSONArray(samples).toString();
    }

    /** Closes quietly; null is allowed. */
    public static void d(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
