/*
 * Writes one cell's common JSON fields once, at construction, into the public json object, which
 * subclasses then extend. toString returns that object as text. The additionalPlmns overloads turn
 * an identity's additional PLMN set into a JSON array, one overload per identity type.
 */
package net.galdatix;

import android.annotation.SuppressLint;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.telephony.DeviceSdk;

/**
 * A cell's JSON: the fields every cell type has are written here, each subclass adds its own.
 */
public abstract class CellInfoBase {
  public final JSONObject json = new JSONObject();

  /**
   * Lint is silenced because the API checks go through deviceSdk, which lint cannot follow.
   */
  @SuppressLint("NewApi")
  protected CellInfoBase(CellInfo cellInfo, DeviceSdk deviceSdk) {
    try {
      json.put("registered", cellInfo.isRegistered());
      // getTimestampMillis exists from API 30; older devices fall back to getTimeStamp.
      json.put("timestamp", deviceSdk.isAtLeastApi30() ? cellInfo.getTimestampMillis() : cellInfo.getTimeStamp());
      // Below API 28 the key is still written, holding JSONObject.NULL.
      json.put("connection_status", deviceSdk.isAtLeastApi28() ? cellInfo.getCellConnectionStatus() : JSONObject.NULL);
    } catch (JSONException ignored) {
    }
  }

  /**
   * getAdditionalPlmns is available from API 30, and this method does not check the level itself.
   */
  @SuppressLint("NewApi")
  protected static JSONArray additionalPlmns(CellIdentityGsm identity) {
    return new JSONArray(identity.getAdditionalPlmns());
  }

  @SuppressLint("NewApi")
  protected static JSONArray additionalPlmns(CellIdentityWcdma identity) {
    return new JSONArray(identity.getAdditionalPlmns());
  }

  @SuppressLint("NewApi")
  protected static JSONArray additionalPlmns(CellIdentityTdscdma identity) {
    return new JSONArray(identity.getAdditionalPlmns());
  }

  @SuppressLint("NewApi")
  protected static JSONArray additionalPlmns(CellIdentityNr identity) {
    return new JSONArray(identity.getAdditionalPlmns());
  }

  @Override
  public String toString() {
    return json.toString();
  }
}
