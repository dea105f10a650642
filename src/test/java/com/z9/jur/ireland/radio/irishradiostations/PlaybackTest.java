/*
 * Robolectric tests drive MainActivity and ForegroundMusicService through playback. They cover a
 * row tap with no network, the started service playing that row's stream, audio focus pausing and
 * resuming it, and a second tap stopping it. They also cover the control bar wrapping at both
 * ends, the rate dialog and interstitial counters kept in preferences, and the now-playing text
 * read from a StandInServer. Each test starts from start(), acts on views, then checks the screen,
 * the shadow application's queues of started and stopped service intents, and the shared
 * preferences. Robolectric never creates a service from startService by itself, so tests build it
 * with createStartedService or set serviceRuns. They call idle() after events so that work posted
 * to the main thread reaches the activity before the asserts.
 */
package com.z9.jur.ireland.radio.irishradiostations;

import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.createStartedService;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.idle;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.imageOf;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.preferences;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.row;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.serverPort;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.serviceRuns;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.z9.jur.ireland.radio.irishradiostations.activity.MainActivity;
import com.z9.jur.ireland.radio.irishradiostations.service.ForegroundMusicService;
import com.z9.jur.ireland.radio.irishradiostations.task.PlaybackTask;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * The Robolectric application, whose shadow records every service intent that is started or
     * stopped.
     */
    private static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The station name MainActivity saved last, or an empty string when none is saved yet.
     */
    private static String current() {
        return preferences().getString("CURRENT_RADIO_STATION_NAME", "");
    }

    @Test
    public void tapPlaysTheStationInTheServiceAndTapAgainStopsIt() {
        MainActivity activity = start();
        // With no active network, the tap takes the no-connection path: a toast, while the loading
        // bar stays visible.
        shadowOf((ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(activity, 1).performClick();
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.loadingBar.getVisibility());

        // The data source proves that row 1 is Today FM, whose stream is
        // localhost:8089/stream/today_fm. Once it plays, the loading bar hides and the control bar
        // shows the pause icon, the name and the station icon.
        ServiceController<ForegroundMusicService> service = createStartedService(activity);
        assertEquals(DataSource.toDataSource("http://localhost:8089/stream/today_fm"),
                shadowOf(service.get().mediaPlayer).getDataSource());
        assertTrue(service.get().mediaPlayer.isPlaying());
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        assertEquals(R.drawable.ic_pause_button, imageOf(activity.playPauseButton));
        assertEquals("Today FM", activity.artistAndSongView.getText().toString());
        assertEquals(View.VISIBLE, activity.selectedRadioIcon.getVisibility());

        // Audio focus lost for a while pauses, and its return resumes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) application().getSystemService(
                Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss must only pause. The static isPaused flag and the activity's button
        // both follow, and the button only after idle() lets the posted update arrive.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle();
        assertTrue(ForegroundMusicService.isPaused);
        assertEquals(R.drawable.ic_play_button, imageOf(activity.playPauseButton));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertFalse(ForegroundMusicService.isPaused);
        assertEquals(R.drawable.ic_pause_button, imageOf(activity.playPauseButton));

        // Tapping the row that is already playing stops the service and must not queue a new
        // start.
        row(activity, 1).performClick();
        assertEquals(ForegroundMusicService.class.getName(),
                shadowOf(application()).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(application()).getNextStartedService());
        assertEquals(R.drawable.ic_play_button, imageOf(activity.playPauseButton));
        // The button is checked again after teardown, so nothing the destroyed service posts flips
        // it back to pause.
        service.destroy();
        idle();
        assertEquals(R.drawable.ic_play_button, imageOf(activity.playPauseButton));

        // A closed screen no longer gets the service's broadcasts.
        serviceRuns(true);
        // With serviceRuns(true) a new screen shows the pause icon. This one is taken through its
        // whole lifecycle before the broadcast, so keeping the pause icon shows it no longer
        // receives.
        MainActivity closed = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        // The extra set to true tells receivers that playback is paused.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("BROADCAST_BETWEEN_MAIN_ACTIVITY_AND_MUSIC_SERVICE")
                .putExtra("BROADCAST_BETWEEN_MAIN_ACTIVITY_AND_MUSIC_SERVICE_IS_PAUSED", true));
        idle();
        assertEquals(R.drawable.ic_play_button, imageOf(activity.playPauseButton));
        assertEquals(R.drawable.ic_pause_button, imageOf(closed.playPauseButton));
    }

    /**
     * The first forward press selects index 0, RTE Radio 1. Rewind from 0 wraps to index 4, Spin
     * 1038, so there are five bundled stations. Forward from 4 wraps back to 0, and one more press
     * gives index 1, Today FM.
     */
    @Test
    public void controlBarWrapsAtTheEndsAndPlayPauseStopsAndRestarts() {
        MainActivity activity = start();
        activity.forwardButton.performClick();
        assertEquals("RTE Radio 1", current());
        activity.rewindButton.performClick();
        assertEquals("Spin 1038", current());
        assertEquals(4, preferences().getInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", -1));
        activity.forwardButton.performClick();
        assertEquals("RTE Radio 1", current());
        activity.forwardButton.performClick();
        assertEquals("Today FM", current());

        // The play/pause button's action depends on whether the service is reported running.
        // Running, it stops the service and shows play. Not running, it starts the service for the
        // saved station.
        serviceRuns(true);
        activity.playPauseButton.performClick();
        assertEquals(R.drawable.ic_play_button, imageOf(activity.playPauseButton));
        assertNotNull(shadowOf(application()).getNextStoppedService());
        serviceRuns(false);
        // Drops start intents queued by the earlier clicks, so getNextStartedService returns the
        // one made by this click.
        shadowOf(application()).clearStartedServices();
        activity.playPauseButton.performClick();
        assertEquals(ForegroundMusicService.class.getName(),
                shadowOf(application()).getNextStartedService().getComponent().getClassName());
        assertEquals("Today FM", current());
        assertEquals(R.drawable.ic_pause_button, imageOf(activity.playPauseButton));
    }

    @Test
    public void rateDialogShowsOnceAfterFivePlaysWhenOpenedMoreThanFiveTimes() {
        // The open count is set to 5 before start, so the count is past five for this run.
        preferences().edit().putInt("SHARED_PREFERENCES_OPEN_APP_COUNT", 5).apply();
        MainActivity activity = start();
        // Five plays show no dialog. The sixth press is the first one after five plays, and it
        // opens the dialog.
        for (int i = 0; i < 5; i++) {
            activity.forwardButton.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        activity.forwardButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The rate button closes the dialog and opens the store address from resources.
        dialog.findViewById(R.id.dialog_rate_app_btn_rate).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.google_play_app_url_address), store.getDataString());

        // A further play must not build a new dialog, so the latest dialog is still the same
        // instance.
        activity.forwardButton.performClick();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialIsRequestedAfterThreePlaysThenShownAndTheCountStartsAgain() {
        // The play count starts at 0, so the plays are counted from here.
        preferences().edit().putInt("SHARED_PREFERENCES_PRESSED_PLAY_BUTTON_COUNT", 0).apply();
        MainActivity activity = start();
        // Three plays request nothing, the fourth asks the ad to load but shows nothing, and the
        // fifth shows it. After that the stored count is 1, so the showing play counts as the
        // first of the next round.
        for (int i = 0; i < 3; i++) {
            activity.forwardButton.performClick();
        }
        assertEquals(0, activity.interstitialAd.loadRequests);
        activity.forwardButton.performClick();
        assertEquals(1, activity.interstitialAd.loadRequests);
        assertEquals(0, activity.interstitialAd.shown);
        activity.forwardButton.performClick();
        assertEquals(1, activity.interstitialAd.shown);
        assertEquals(1, preferences().getInt("SHARED_PREFERENCES_PRESSED_PLAY_BUTTON_COUNT", -1));
    }

    @Test
    public void nowPlayingShowsTheStreamTitleOrTheStationName() throws Exception {
        // The server listens on the app's port and gives rte_radio_1 a stream title. The try
        // closes the server when the test ends.
        try (StandInServer server = new StandInServer(serverPort())) {
            server.setStreamTitle("rte_radio_1", "Artist - Title");
            MainActivity activity = start();
            serviceRuns(true);
            row(activity, 0).performClick();
            // playbackTask.get blocks this thread for up to 10 s until the background read
            // finishes. idle() then runs on the main thread what that read posted.
            activity.playbackTask.get(10, TimeUnit.SECONDS);
            idle();
            assertEquals("Artist - Title", activity.artistAndSongView.getText().toString());

            // With the title removed, moving the main looper clock by one interval starts the next
            // read, and the text falls back to the station name.
            server.setStreamTitle("rte_radio_1", null);
            shadowOf(Looper.getMainLooper()).idleFor(PlaybackTask.INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
            activity.playbackTask.get(10, TimeUnit.SECONDS);
            idle();
            assertEquals("RTE Radio 1", activity.artistAndSongView.getText().toString());
        }
    }
}
