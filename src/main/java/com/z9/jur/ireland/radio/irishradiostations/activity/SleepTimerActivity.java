/*
 * Screen for the sleep timer. onCreate sets up two number pickers, for 0–23 hours and 0–59
 * minutes, and a start button. startTimer turns the choice into a delay, posts a stop of
 * ForegroundMusicService to the main looper and closes the screen. The posted runnable holds only
 * the application context, so nothing refers to this activity after finish. Each start posts a new
 * runnable on a new Handler and none is ever removed, so timers started one after another all
 * fire.
 */
package com.z9.jur.ireland.radio.irishradiostations.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Toast;

import app.ui.listeners.HoursFormatter;
import app.ui.listeners.MinutesFormatter;

import com.z9.jur.ireland.radio.irishradiostations.R;
import com.z9.jur.ireland.radio.irishradiostations.service.ForegroundMusicService;

/**
 * Picks hours and minutes; once that time has passed the music service is stopped. The timer runs
 * on the main looper with the application context, so it outlives this screen.
 */
public class SleepTimerActivity extends Activity {

    public NumberPicker hoursPicker;
    public NumberPicker minutesPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the layout inflates
        // with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_timer);
        hoursPicker = findViewById(R.id.activity_sleep_timer_np_hours);
        hoursPicker.setMinValue(0);
        hoursPicker.setMaxValue(23);
        hoursPicker.setFormatter(new HoursFormatter(this));
        minutesPicker = findViewById(R.id.activity_sleep_timer_np_minutes);
        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(59);
        minutesPicker.setFormatter(new MinutesFormatter(this));
        Button startButton = findViewById(R.id.activity_sleep_timer_btn_start);
        startButton.setOnClickListener(view -> startTimer());
    }

    public void startTimer() {
        // Total minutes: 1 h 30 m gives 90, and the delay below becomes 90 * 60000 = 5,400,000 ms.
        long minutes = hoursPicker.getValue() * 60L + minutesPicker.getValue();
        // A choice of 0 h 0 m is refused with a toast and the screen stays open, so no zero-delay
        // stop is posted.
        if (minutes == 0) {
            Toast.makeText(this, R.string.sleep_timer_no_time, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the application context is captured by the runnable, so the stop can still be sent
        // after this activity is gone.
        Context application = getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> application.stopService(new Intent(application, ForegroundMusicService.class)),
                minutes * 60_000L);
        Toast.makeText(this, getString(R.string.sleep_timer_started, hoursPicker.getValue(), minutesPicker.getValue()),
                Toast.LENGTH_SHORT).show();
        // The screen closes right after posting; the timer keeps running on the main looper.
        finish();
    }
}
