/*
 * Copies each band number, in array order, into a new JSON array; an empty array gives an empty
 * JSONArray, and a null one throws NullPointerException in the loop.
 */
package app.util;

import org.json.JSONArray;

/** A cell's band numbers as a JSON array. */
public final class BandsConverter {
    private BandsConverter() {}

    public static JSONArray convert(int[] bands) {
        JSONArray array = new JSONArray();
        for (int band : bands) {
            array.put(band);
        }
        return array;
    }
}
