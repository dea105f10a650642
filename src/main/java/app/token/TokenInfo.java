/*
 * Holds an instance token together with the app version and timestamp it was saved with, and
 * converts between that record and a stored string. encode writes a JSON object with token,
 * appVersion and timestamp keys. parse reads such an object back, or treats any other non-empty
 * string as a bare token.
 */
package app.token;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenInfo {

  /**
   * Seven days, 604,800,000 milliseconds.
   */
  public static final long maxAgeMillis = TimeUnit.DAYS.toMillis(7);
  public final String token;
  public final String appVersion;
  public final long timestamp;

  public TokenInfo(String token, String appVersion, long timestamp) {
    this.token = token;
    this.appVersion = appVersion;
    this.timestamp = timestamp;
  }

  /** Accepts either a JSON object or a bare token string. */
  public static TokenInfo parse(String tokenString) {
    // Null or empty input yields null rather than a token.
    if (TextUtils.isEmpty(tokenString)) {
      return null;
    }
    // A missing key or malformed JSON throws JSONException, which is logged and turned into null.
    if (tokenString.startsWith("{")) {
      try {
        JSONObject json = new JSONObject(tokenString);
        return new TokenInfo(
            json.getString("token"), json.getString("appVersion"), json.getLong("timestamp"));
      } catch (JSONException e) {
        Log.w("FirebaseInstanceId", "Failed to parse token: " + e);
        return null;
      }
    }
    // A bare string keeps only the token, with appVersion null and timestamp 0.
    return new TokenInfo(tokenString, null, 0);
  }

  public static String getToken(TokenInfo tokenInfo) {
    if (tokenInfo == null) {
      return null;
    }
    return tokenInfo.token;
  }

  public static String encode(String token, String appVersion, long timestamp) {
    try {
      JSONObject json = new JSONObject();
      json.put("token", token);
      json.put("appVersion", appVersion);
      json.put("timestamp", timestamp);
      return json.toString();
    } catch (JSONException e) {
      Log.w("FirebaseInstanceId", "Failed to encode token: " + e);
      return null;
    }
  }
}
