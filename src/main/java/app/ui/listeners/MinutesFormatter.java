/*
 * NumberPicker formatter that pads minute values to two digits, so 7 shows as 07 and 45 as 45.
 */
package app.ui.listeners;

import android.widget.NumberPicker;

import com.z9.jur.ireland.radio.irishradiostations.activity.SleepTimerActivity;

public class MinutesFormatter implements NumberPicker.Formatter {

    public MinutesFormatter(SleepTimerActivity activity) {
    }

    @Override
    public String format(int value) {
        return String.format("%02d", value);
    }
}
