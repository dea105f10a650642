/*
 * Runs one background check per execute. doInBackground fetches two texts over HTTP off the main
 * thread and packs the outcome into a Result. onPostExecute then runs on the main thread and turns
 * that Result into exactly one listener call, or none. The listener field is read only at that
 * point, so it may be set at any time before the task finishes. A newer app version ends the check
 * before the station data is fetched.
 */
package app.update;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the app-version address for the newest app version. A newer one than the installed
 * APP_VERSION_CODE asks for an update; otherwise station data newer than the stored database
 * version is handed to the listener as JSON text. No answer, or a bad one, calls nothing.
 */
public class VersionCheckTask extends AsyncTask<Void, Void, VersionCheckTask.Result> {

    /** The installed version; the manifest's android:versionCode matches it. */
    public static final int APP_VERSION_CODE = 1;

    /**
     * Used as both the connect and the read timeout of every request; a timeout surfaces as an
     * IOException, so the check ends with no listener call.
     */
    private static final int TIMEOUT_MILLIS = 5_000;

    public interface UpdateListener {

        /** Station data newer than the stored one, as JSON text. */
        void onVersionChecked(String stationData);

        void onUpdateRequired();
    }

    /** What the check found: an update, new station data, or nothing (both empty). */
    public static final class Result {

        final boolean updateRequired;
        final String stationData;

        Result(boolean updateRequired, String stationData) {
            this.updateRequired = updateRequired;
            this.stationData = stationData;
        }
    }

    public final String appVersionUrl;
    public final String stationDataUrl;
    public final int databaseVersion;

    public UpdateListener listener;

    public VersionCheckTask(String appVersionUrl, String stationDataUrl, int databaseVersion) {
        this.appVersionUrl = appVersionUrl;
        this.stationDataUrl = stationDataUrl;
        this.databaseVersion = databaseVersion;
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            // The version text must hold only an integer, with surrounding whitespace allowed:
            // "2\n" trims to 2, which is greater than 1, so an update is asked for.
            int newestVersion = Integer.parseInt(read(appVersionUrl).trim());
            if (newestVersion > APP_VERSION_CODE) {
                return new Result(true, null);
            }
            String stationData = read(stationDataUrl);
            // The station data must be a JSON object with irishRadio.stationDatabaseVersion; the
            // listener later gets the whole text, not just this number.
            int remoteVersion = new JSONObject(stationData).getJSONObject("irishRadio").getInt("stationDatabaseVersion");
            // Remote data that is equal or older falls through to null, the same outcome as a
            // failed request.
            if (remoteVersion > databaseVersion) {
                return new Result(false, stationData);
            }
        } catch (IOException | NumberFormatException | JSONException e) {
            Log.w("VersionCheckTask", "No usable answer: " + e);
        }
        // null means there is nothing to report, and onPostExecute then calls no listener method.
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        // With no listener set, the result is dropped silently.
        if (result == null || listener == null) {
            return;
        }
        if (result.updateRequired) {
            listener.onUpdateRequired();
        } else {
            listener.onVersionChecked(result.stationData);
        }
    }

    /**
     * Reads the whole response body as UTF-8 text. An HTTP error status makes getInputStream throw
     * an IOException. The connection is disconnected in every case.
     */
    private static String read(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }
}
