/*
 * Started service that plays one stream at a time. Every start command reads the current station's
 * name and address from the "IrishRadioOnline" preferences, goes to the foreground with a
 * notification, drops any previous player and prepares a new one asynchronously. State reaches
 * MainActivity only through local broadcasts carrying two booleans, buffering and paused. A start
 * sends buffering, finished preparation sends playing, focus changes send paused or resumed, and
 * destruction sends paused. isPaused is static, so it is shared across the process and reset on
 * each start and on destroy.
 */
package com.z9.jur.ireland.radio.irishradiostations.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.z9.jur.ireland.radio.irishradiostations.R;
import com.z9.jur.ireland.radio.irishradiostations.activity.MainActivity;

import java.io.IOException;

/**
 * Plays the current station's stream in the foreground and broadcasts its buffering and paused
 * state to MainActivity.
 */
public class ForegroundMusicService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Action name and also the prefix of both extra keys, so receivers read BROADCAST +
     * "_IS_BUFFERING" and BROADCAST + "_IS_PAUSED".
     */
    public static final String BROADCAST = "BROADCAST_BETWEEN_MAIN_ACTIVITY_AND_MUSIC_SERVICE";
    private static final String CHANNEL_ID = "radio_playback";
    private static final int NOTIFICATION_ID = 1;

    /** Whether playback is paused, e.g. while audio focus is lost for a while. */
    public static boolean isPaused = false;

    public MediaPlayer mediaPlayer;

    private AudioManager audioManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = getSharedPreferences("IrishRadioOnline", MODE_PRIVATE);
        String stationName = preferences.getString("CURRENT_RADIO_STATION_NAME", "");
        // Goes to the foreground before any step that can fail, showing the stored station name,
        // or an empty text when none is stored.
        startForeground(NOTIFICATION_ID, buildNotification(stationName));
        isPaused = false;
        // A repeated start replaces the stream: the old player is released before the new one is
        // built, so only one player exists at a time.
        releasePlayer();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested on every start; the returned result is not read, so preparation goes
        // ahead either way.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        // Playback begins only once prepareAsync completes; the broadcast then clears buffering
        // and passes the current isPaused.
        mediaPlayer.setOnPreparedListener(player -> {
            player.start();
            broadcastState(false, isPaused);
        });
        try {
            // If setDataSource or prepareAsync throws, the service stops itself, and onDestroy
            // reports it as paused.
            mediaPlayer.setDataSource(preferences.getString("CURRENT_RADIO_STATION_URL_ADDRESS_ID", ""));
            mediaPlayer.prepareAsync();
            // Sent right after prepareAsync, so the activity shows buffering until the prepared
            // listener reports playing.
            broadcastState(true, isPaused);
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            stopSelf();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service, so
        // a later start must come from the app.
        return START_NOT_STICKY;
    }

    private Notification buildNotification(String stationName) {
        // Tapping the notification opens MainActivity; FLAG_IMMUTABLE keeps whoever fires the
        // PendingIntent from changing its intent.
        PendingIntent openApp = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        // Notification channels exist from Android O on; creating one again with the same id does
        // not add a second channel, so doing it on every start is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(R.drawable.ic_play_button)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(stationName)
                .setContentIntent(openApp)
                .setOngoing(true)
                .build();
    }

    /** Pauses while audio focus is lost and resumes when it comes back. */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus events that arrive before a player exists, or after it was released, are ignored.
        if (mediaPlayer == null) {
            return;
        }
        // Resumes only a pause that a transient loss caused; a gain while already playing does
        // nothing.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (isPaused) {
                mediaPlayer.start();
                isPaused = false;
                broadcastState(false, isPaused);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Only a transient loss pauses, and only while the player is actually playing; other
            // focus changes leave playback as it is.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPaused = true;
                broadcastState(false, isPaused);
            }
        }
    }

    private void broadcastState(boolean isBuffering, boolean paused) {
        Intent intent = new Intent(BROADCAST);
        intent.putExtra(BROADCAST + "_IS_BUFFERING", isBuffering);
        intent.putExtra(BROADCAST + "_IS_PAUSED", paused);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Releases the player and tells MainActivity that nothing plays any more. */
    @Override
    public void onDestroy() {
        // The player is released and focus abandoned, so no later focus change can restart
        // playback.
        releasePlayer();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        isPaused = false;
        // Reports paused and not buffering so the activity shows playback as stopped; isPaused
        // itself is reset to false for the next start.
        broadcastState(false, true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding returns no interface.
        return null;
    }
}
