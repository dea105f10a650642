/*
 * NumberPicker formatter that pads hour values to two digits, so 5 shows as 05 and 12 as 12.
 */
package app.ui.listeners;

import android.widget.NumberPicker;

import com.z9.jur.ireland.radio.irishradiostations.activity.SleepTimerActivity;

public class HoursFormatter implements NumberPicker.Formatter {

    public HoursFormatter(SleepTimerActivity activity) {
    }

    @Override
    public String format(int value) {
        return String.format("%02d", value);
    }
}
