/*
 * Static helpers that Robolectric tests use to drive MainActivity. start builds and sets up the
 * activity, select presses a toolbar menu item, shownNames and row read the station list after
 * forcing a layout pass, and station finds a station by name in the activity's database.
 * serviceRuns and createStartedService play the system's part for ForegroundMusicService. The
 * first sets the running-services list that ServiceUtils reads; the second creates the service
 * from the next start intent the app sent, with a playable stream. idle must follow most actions,
 * since posted work runs only when the main looper is drained.
 */
package com.z9.jur.ireland.radio.irishradiostations;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.station.model.RadioStation;

import com.z9.jur.ireland.radio.irishradiostations.activity.MainActivity;
import com.z9.jur.ireland.radio.irishradiostations.service.ForegroundMusicService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the tests do as the user or as the host (Robolectric) around MainActivity. */
final class AppTestSupport {

    /** The bundled stations in the order of their keys. */
    static final List<String> BUNDLED =
            Arrays.asList("RTE Radio 1", "Today FM", "Newstalk", "Classic Hits", "Spin 1038");

    private AppTestSupport() {
    }

    /** The preferences that the app keeps. */
    static SharedPreferences preferences() {
        // Same file name and mode 0 (private) as the app uses, so tests read and set the app's own
        // values.
        return RuntimeEnvironment.getApplication().getSharedPreferences("IrishRadioOnline", 0);
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted during setup.
        idle();
        return activity;
    }

    static void idle() {
        // Runs everything already due on the main looper; delayed work runs only after the clock
        // has advanced past its time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The port that the app's server addresses name. */
    static int serverPort() {
        // Taken from the url_app_version resource; Uri.getPort gives -1 when the address names no
        // port.
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url_app_version)).getPort();
    }

    /** The station names as the list shows them. */
    static List<String> shownNames(MainActivity activity) {
        // Only rows that RecyclerView has laid out are children, so a long list yields just the
        // rows that fit.
        ViewGroup rows = laidOut(activity.stationsList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.item_radio_station_tv_name)).getText().toString());
        }
        return names;
    }

    static View row(MainActivity activity, int position) {
        return laidOut(activity.stationsList).getChildAt(position);
    }

    /** The host's part: the layout pass that follows a change of the list's data. */
    private static ViewGroup laidOut(ViewGroup list) {
        // Measures and lays out at the list's current size with EXACTLY specs, so RecyclerView
        // creates and binds rows for its current data without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list;
    }

    static MenuItem menuItem(MainActivity activity, int id) {
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.activity_main_toolbar_menu);
        return toolbar.getMenu().findItem(id);
    }

    static void select(MainActivity activity, int id) {
        // Calls the handler directly, as a tap on the item would, then idles so that posted work
        // runs.
        activity.onOptionsItemSelected(menuItem(activity, id));
        idle();
    }

    static int imageOf(ImageView view) {
        // The resource id the drawable was created from, for comparison with R.drawable ids such
        // as ic_favourite_on.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static RadioStation station(MainActivity activity, String name) {
        for (RadioStation station : activity.stationDatabase.getAllStations()) {
            if (station.name.equals(name)) {
                return station;
            }
        }
        // null when no station has that name.
        return null;
    }

    /** The host's part: the activity manager lists the music service as running, or not. */
    static void serviceRuns(boolean runs) {
        Context context = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (runs) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(context, ForegroundMusicService.class);
            services.add(info);
        }
        // Replaces the whole list, so false leaves no service running at all.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** The host's part: creates the service that the app started, with its stream decodable. */
    static ServiceController<ForegroundMusicService> createStartedService(MainActivity activity) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        String address = activity.preferences.getString("CURRENT_RADIO_STATION_URL_ADDRESS_ID", "");
        // Registers the stored address with ShadowMediaPlayer so that setDataSource and
        // preparation succeed; MediaInfo(1000, 0) gives a 1000 ms stream with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The fake running-services list includes the service, as the real system's list would
        // once it starts.
        serviceRuns(true);
        ServiceController<ForegroundMusicService> controller =
                Robolectric.buildService(ForegroundMusicService.class, started).create().startCommand(0, 1);
        idle();
        return controller;
    }
}
