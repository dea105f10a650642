/*
 * Seek bar listener that sets the music stream volume directly from the bar's position.
 */
package app.ui.listeners;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.z9.jur.ireland.radio.irishradiostations.activity.MainActivity;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final AudioManager audioManager;

    public VolumeSeekListener(MainActivity activity, AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is used as the volume index itself, so progress 5 sets index 5; flag 0 shows no
        // system volume UI. This runs for both user and programmatic changes.
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                progress,
                0
        );
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
