package app.request;

import org.json.JSONException;
import org.json.JSONObject;

import app.mapper.DeviceInfoMapper;
import app.result.ParseResult;

/**
 * An interface for parsing a response into a `ParseResult`.
 */
public interface ResponseParser {
  /**
   * Parses the provided `JSONObject` with the help of the given `DeviceInfoMapper`.
   *
   * @param deviceInfoMapper A `DeviceInfoMapper`.
   * @param json             The `JSONObject` to parse.
   * @return A `ParseResult` object with the data parsed from the `JSONObject`.
   * @throws JSONException if the `JSONObject` cannot be read.
   */
  ParseResult parse(DeviceInfoMapper deviceInfoMapper, JSONObject json) throws JSONException;
}
