/*
 * Plays a whole start-up against StandInServer and writes out what the screen shows, instead of
 * asserting anything. The server listens on the port of the app's own version-check URL and serves
 * the files under stubs/standin, plus a stream title for rte_radio_1. The run waits on each
 * background task with get, then idles the main looper so the results are applied before printing.
 * Before the tap, ShadowMediaPlayer is given media info for the first station's address and
 * ActivityManager's shadow lists the service as running. Then the service is built from the
 * activity's own serviceIntent, since Robolectric never starts it by itself.
 */
package com.z9.jur.ireland.radio.irishradiostations;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.z9.jur.ireland.radio.irishradiostations.activity.MainActivity;
import com.z9.jur.ireland.radio.irishradiostations.service.ForegroundMusicService;
import com.z9.jur.ireland.radio.irishradiostations.task.PlaybackTask;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/**
 * Starts the app as a user would: the stand-in server, MainActivity with its version check, then a
 * tap on the first station. Prints what the screen shows and saves it as target/start-screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Taking the port from url_app_version makes the server answer where the activity looks,
        // whatever that port is.
        int port = Uri.parse(context.getString(R.string.url_app_version)).getPort();
        try (StandInServer server = new StandInServer(port)) {
            // The paths are relative to the working directory, so the test must run from the
            // module root.
            server.serveFile("/app_version", Paths.get("stubs/standin/app_version.txt"));
            server.serveFile("/radio_stations_data", Paths.get("stubs/standin/radio_stations_data.json"));
            server.setStreamTitle("rte_radio_1", "The Frames - Fitzcarraldo");

            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            // Waits up to 10 s for the version check, then runs what it posted to the main thread.
            activity.versionCheckTask.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            print(activity, "after the start and the version check");

            // A tap on the first row; the host creates the started service and runs the stream.
            String address = activity.stationsAdapter.stationList.get(0).urlAddressId;
            // ShadowMediaPlayer can prepare only data sources that have media info. Here duration
            // and preparation delay are both 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(0, 0));
            // Listing ForegroundMusicService among running services makes a query of running
            // services find it.
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(activity, ForegroundMusicService.class);
            shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                    .setServices(Collections.singletonList(running));
            activity.stationsList.getChildAt(0).performClick();
            // Flags 0 and start id 1, with the same intent the tap prepared, so the service plays
            // the tapped station.
            Robolectric.buildService(ForegroundMusicService.class, activity.serviceIntent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            // The next now-playing read follows the first after its interval.
            shadowOf(Looper.getMainLooper()).idleFor(PlaybackTask.INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
            // Waits for the read started after the interval, so the printed text reflects the
            // second read.
            activity.playbackTask.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            print(activity, "after a tap on the first station");
            save(activity.getWindow().getDecorView(), "target/start-screen.png");
        }
    }

    /**
     * Prints the toolbar title, then one line per adapter row with " *" when favourite is 1f, then
     * the control bar. The button state is read from the resource id the drawable was created
     * from.
     */
    private static void print(MainActivity activity, String when) {
        System.out.println("== Screen " + when);
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < activity.stationsAdapter.stationList.size(); i++) {
            System.out.println("  row " + i + ": " + activity.stationsAdapter.stationList.get(i).name
                    + (activity.stationsAdapter.stationList.get(i).favourite == 1f ? " *" : ""));
        }
        System.out.println("Control bar: station "
                + shown(activity.radioStationNameView) + ", icon "
                + (activity.selectedRadioIcon.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", text '" + activity.artistAndSongView.getText() + "', "
                + (activity.loadingBar.getVisibility() == View.VISIBLE ? "loading" : "not loading") + ", button "
                + (shadowOf(activity.playPauseButton.getDrawable()).getCreatedFromResId() == R.drawable.ic_pause_button ? "pause" : "play"));
    }

    private static String shown(TextView view) {
        // Quotes the text when the view is visible, otherwise prints "(name hidden)".
        return view.getVisibility() == View.VISIBLE ? "'" + view.getText() + "'" : "(name hidden)";
    }

    private static void save(View view, String path) throws Exception {
        // Uses the view's laid-out size. A zero width or height makes createBitmap throw, so the
        // view must already be measured and laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path + " (" + view.getWidth() + "x" + view.getHeight() + ")");
    }
}
