/*
 * Click listener that cancels the given dialog; the activity argument is accepted but not stored.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.z9.jur.ireland.radio.irishradiostations.activity.MainActivity;

public class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissClickListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
