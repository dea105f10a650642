/*
 * Tests the sleep timer screen opened from the main menu, and the volume bar tied to STREAM_MUSIC.
 * The timer test starts playback and opens SleepTimerActivity with the intent that MainActivity
 * sent. It checks the two-digit picker text and the zero-time toast, then sets one minute and
 * advances the main looper clock to show the service is stopped exactly at 60 seconds, after the
 * timer screen is gone. The volume test checks the bar's range and position against AudioManager,
 * that the bar and the volume-down key set the stream, and that volume up leaves the bar alone
 * while its layout is closed.
 */
package com.z9.jur.ireland.radio.irishradiostations;

import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.createStartedService;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.idle;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.imageOf;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.row;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.select;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.z9.jur.ireland.radio.irishradiostations.activity.MainActivity;
import com.z9.jur.ireland.radio.irishradiostations.activity.SleepTimerActivity;
import com.z9.jur.ireland.radio.irishradiostations.service.ForegroundMusicService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerAndVolumeTest {

    @Test
    public void sleepTimerStopsPlaybackOnceItsTimeHasPassed() {
        MainActivity activity = start();
        row(activity, 0).performClick();
        ServiceController<ForegroundMusicService> service = createStartedService(activity);
        // Selecting the countdown menu item starts SleepTimerActivity. That recorded intent is
        // then used to build the screen, so it gets the same extras.
        select(activity, R.id.menu_countdown_timer);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SleepTimerActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<SleepTimerActivity> timer = Robolectric.buildActivity(SleepTimerActivity.class, opened).setup();
        // Setting 5 hours shows "05" and the minutes show "00", so both pickers pad to two digits.
        timer.get().hoursPicker.setValue(5);
        assertEquals("05", shownValue(timer.get().hoursPicker));
        assertEquals("00", shownValue(timer.get().minutesPicker));
        // With 0 hours and 0 minutes the start button only shows the no-time toast and the screen
        // stays open.
        timer.get().hoursPicker.setValue(0);
        timer.get().findViewById(R.id.activity_sleep_timer_btn_start).performClick();
        assertEquals(timer.get().getString(R.string.sleep_timer_no_time), ShadowToast.getTextOfLatestToast());
        assertFalse(timer.get().isFinishing());

        timer.get().minutesPicker.setValue(1);
        timer.get().findViewById(R.id.activity_sleep_timer_btn_start).performClick();
        // One minute is accepted, and the screen finishes itself right away.
        assertTrue(timer.get().isFinishing());
        // The timer screen is destroyed before any time passes, so the countdown must keep running
        // without it.
        timer.pause().stop().destroy();
        // At 59 s no stop is queued yet. One more second reaches the full 60 s and queues the stop
        // of ForegroundMusicService.
        shadowOf(Looper.getMainLooper()).idleFor(59, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(ForegroundMusicService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The host destroys the stopped service; the screen follows.
        service.destroy();
        idle();
        assertEquals(R.drawable.ic_play_button, imageOf(activity.playPauseButton));
    }

    /** The text that the picker's own input field shows. */
    private static String shownValue(NumberPicker picker) {
        // Scans only the direct children for the first EditText and returns null when there is
        // none.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                return ((EditText) picker.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void volumeBarFollowsAndSetsTheMusicVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The music volume starts at 4, with no flags, before the activity reads it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        MainActivity activity = start();
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Volume up before the bar is opened leaves the progress at 4.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up);
        assertEquals(4, activity.volumeSeekBar.getProgress());

        // Opening the layout gives the bar the stream's maximum as its max and the current volume,
        // 4, as its progress.
        activity.openOrCloseVolumeButton.performClick();
        assertEquals(View.VISIBLE, activity.volumeBarLayout.getVisibility());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), activity.volumeSeekBar.getMax());
        assertEquals(4, activity.volumeSeekBar.getProgress());
        // Moving the bar to 7 sets the stream to 7. The volume-down key is consumed (returns true)
        // and lowers the stream by one step, to 6.
        activity.volumeSeekBar.setProgress(7);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // While the layout is closed, a volume-up press does not move the bar, so it keeps 6.
        activity.openOrCloseVolumeButton.performClick();
        assertEquals(View.GONE, activity.volumeBarLayout.getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up);
        assertEquals(6, activity.volumeSeekBar.getProgress());
    }
}
