package net.galdatix;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class for storing information around an
 * event tracking entry.
 */
public final class EventRecord {

  /**
   * The name of the event.
   */
  public String name;
  /**
   * Repeat count; 0 keeps OCCURRENCES out of the JSON.
   */
  public int occurrences;

  /**
   * The parameters around the event.
   */
  public EventParam[] params;
  /**
   * The time of the event.
   */
  public long time;

  /**
   * Instantiates an EventRecord object with the given name and parameters.
   *
   * @param name   The name of the event.
   * @param params The tracking parameters of the event.
   * @param time   The time of the event.
   */
  public EventRecord(String name, EventParam[] params, long time) {
    // Starts occurrences at 0, so no OCCURRENCES key is written for this record.
    this(name, params, time, 0);
  }

  public EventRecord(String name, EventParam[] params, long time, int occurrences) {
    this.name = name;
    this.params = params;
    this.time = time;
    this.occurrences = occurrences;
  }

  /**
   * A null or empty list gives "[]".
   */
  public static String toJson(ArrayList<EventRecord> events) {
    JSONArray jsonArray = new JSONArray();

    if (events != null) {
      for (EventRecord event : events) {
        jsonArray.put(event.toJson());
      }
    }

    return jsonArray.toString();
  }

  /**
   * Params become top-level keys beside NAME and TIME, so a param keyed NAME or TIME overwrites
   * them.
   */
  private JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("NAME", name);
      json.put("TIME", time);
      boolean hasParams = params != null && params.length != 0;

      // OCCURRENCES is written with or without parameters
      if (hasParams) {
        for (EventParam param : params) {
          // A null param value removes the key instead of storing null.
          json.put(param.key, param.value);
        }
      }

      if (occurrences > 0) {
        json.put("OCCURRENCES", occurrences);
      }
    } catch (JSONException ignored) {
    }
    return json;
  }

  /**
   * Compares only name and params; time and occurrences are ignored. A null name throws
   * NullPointerException.
   */
  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof EventRecord)) {
      return false;
    }
    EventRecord other = (EventRecord) obj;
    if (!this.name.equals(other.name)) {
      return false;
    }
    return Arrays.equals(this.params, other.params);
  }

  @Override
  public final int hashCode() {
    // Uses the same fields as equals, so records differing only in time or occurrences hash alike.
    int hash = 31 * this.name.hashCode();
    return hash + Arrays.hashCode(this.params);
  }

  /**
   * A class to hold parameter information with an event.
   */
  public static final class EventParam {
    /**
     * The key for the parameter value.
     */
    public final String key;
    /**
     * The value for the given key.
     */
    public Object value;

    /**
     * Instantiates this object, giving an initial value and key to it.
     *
     * @param value The parameter value to set up initially.
     * @param key   The key corresponding to the parameter value.
     */
    public EventParam(Object value, String key) {
      this.key = key;
      this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
      if (this == other) {
        return true;
      } else if (!(other instanceof EventParam)) {
        return false;
      }

      EventParam otherParam = (EventParam) other;
      if (!this.key.equals(otherParam.key)) {
        return false;
      }

      if (this.value != null) {
        return this.value.equals(otherParam.value);
      } else {
        return otherParam.value == null;
      }
    }

    @Override
    public final int hashCode() {
      // A null value contributes 0, matching equals, which treats two null values as equal.
      return 31 * this.key.hashCode() + (this.value != null ? this.value.hashCode() : 0);
    }

    @Override
    public final String toString() {
      // No separator is used: key "id" with value 7 gives "id7".
      return this.key + this.value;
    }
  }
}
