/*
 * Polls for now-playing titles with a chain of one-shot AsyncTasks. Each task reads the title in
 * doInBackground, splits it and broadcasts it; onPostExecute then posts the next task to the main
 * looper. MainActivity.playbackTask marks the live chain. A task that is no longer stored there,
 * or that finds the activity's running flag false in its preferences, neither reads nor schedules,
 * so replacing that field or clearing the flag ends the old chain. The check runs again when the
 * delay ends, together with a check that ForegroundMusicService is running.
 */
package com.z9.jur.ireland.radio.irishradiostations.task;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.ServiceUtils;

import com.z9.jur.ireland.radio.irishradiostations.activity.MainActivity;
import com.z9.jur.ireland.radio.irishradiostations.service.ForegroundMusicService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads the current station's now-playing title once (ICY metadata, "Artist - Title") and
 * broadcasts it to MainActivity. While the activity is in front, this is still its playback task
 * and the music service runs, the next read follows after INTERVAL_MILLIS, so no run holds the
 * AsyncTask executor.
 */
public class PlaybackTask extends AsyncTask<Void, Void, Void> {

    public static final String BROADCAST = "BROADCAST_BETWEEN_MAIN_ACTIVITY_AND_GET_METADATA";
    public static final long INTERVAL_MILLIS = 10_000;
    private static final int TIMEOUT_MILLIS = 5_000;

    public final MainActivity activity;

    public PlaybackTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Both conditions are read again at every step, because the activity can change them during
     * the read or the delay.
     */
    private boolean isCurrent() {
        return activity.playbackTask == this
                && activity.preferences.getBoolean("SHARED_PREFERENCES_IS_MAIN_ACTIVITY_RUNNING", false);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (!isCurrent()) {
            return null;
        }
        SharedPreferences preferences = activity.preferences;
        String stationName = preferences.getString("CURRENT_RADIO_STATION_NAME", "");
        String streamTitle;
        try {
            streamTitle = readStreamTitle(preferences.getString("CURRENT_RADIO_STATION_URL_ADDRESS_ID", ""));
        } catch (IOException | IllegalArgumentException e) {
            // A failed read ends this step without a broadcast; onPostExecute still runs and
            // schedules the next try.
            return null;
        }
        String artist = streamTitle;
        String title = "";
        // Splits at the first " - ": "A - B - C" gives artist "A" and title "B - C"; without a
        // separator the whole text is the artist and the title is empty.
        int separator = streamTitle.indexOf(" - ");
        if (separator >= 0) {
            artist = streamTitle.substring(0, separator);
            title = streamTitle.substring(separator + 3);
        }
        Intent intent = new Intent(BROADCAST);
        intent.putExtra(BROADCAST + "_SONG_ARTIST_NAME", artist);
        intent.putExtra(BROADCAST + "_SONG_TITLE_NAME", title);
        intent.putExtra(BROADCAST + "_CURRENT_STATION", stationName);
        // Local broadcast, so only receivers inside this app get it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        return null;
    }

    /** Schedules the next read; it runs only if the music service runs by then. */
    @Override
    protected void onPostExecute(Void nothing) {
        if (isCurrent()) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (isCurrent() && ServiceUtils.isServiceRunning(ForegroundMusicService.class, activity)) {
                    // Stored before execute so that the new task is current when its
                    // doInBackground checks.
                    activity.playbackTask = new PlaybackTask(activity);
                    activity.playbackTask.execute();
                }
            }, INTERVAL_MILLIS);
        }
    }

    /**
     * Asks the stream for ICY metadata and reads its first StreamTitle; "" when the stream sends
     * none.
     */
    public static String readStreamTitle(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        // Asks an ICY server to interleave metadata with the audio; without this header no
        // icy-metaint comes back.
        connection.setRequestProperty("Icy-MetaData", "1");
        try (InputStream in = connection.getInputStream()) {
            // icy-metaint is the number of audio bytes between metadata blocks; a missing or
            // non-positive value means the stream sends no metadata.
            int metaInterval = connection.getHeaderFieldInt("icy-metaint", -1);
            if (metaInterval <= 0) {
                return "";
            }
            // Skips exactly one interval of audio; the next byte is the metadata length in 16-byte
            // units, so 2 means a 32-byte block and 0 gives an empty block and the result "".
            readFully(in, metaInterval);
            int length = in.read();
            if (length < 0) {
                throw new IOException("Stream ended before its metadata");
            }
            String metadata = new String(readFully(in, length * 16), StandardCharsets.UTF_8);
            int start = metadata.indexOf("StreamTitle='");
            if (start < 0) {
                return "";
            }
            start += "StreamTitle='".length();
            // "StreamTitle='A - B';StreamUrl='';" gives "A - B"; without a closing "';" the rest
            // of the block is kept and trim strips trailing padding.
            int end = metadata.indexOf("';", start);
            return (end < 0 ? metadata.substring(start) : metadata.substring(start, end)).trim();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads exactly count bytes, looping because read may deliver fewer than asked; an early end
     * of stream is an IOException, never a short array.
     */
    private static byte[] readFully(InputStream in, int count) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(count);
        byte[] buffer = new byte[Math.max(1, Math.min(count, 8192))];
        while (out.size() < count) {
            int read = in.read(buffer, 0, Math.min(buffer.length, count - out.size()));
            if (read < 0) {
                throw new IOException("Stream ended early");
            }
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
