/*
 * Click listener that opens the store page URL held in a string resource through a view intent,
 * then cancels its dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.z9.jur.ireland.radio.irishradiostations.R;
import com.z9.jur.ireland.radio.irishradiostations.activity.MainActivity;

public class OpenStoreClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public OpenStoreClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(activity.getString(R.string.google_play_app_url_address));
        storeIntent.setData(uri);

        // If no installed app can handle the link, startActivity throws and the dialog is not
        // cancelled.
        activity.startActivity(storeIntent);

        dialog.cancel();
    }
}
