/*
 * Tests the start-up version check against StandInServer, which serves an app version and station
 * data written to a temporary folder. A version newer than 1 shows the update dialog and leaves
 * the list alone. Version "1" with newer station data replaces the list, and answers that cannot
 * be parsed change nothing. startWith waits for versionCheckTask before the server closes, so
 * every answer is read while the server is still up.
 */
package com.z9.jur.ireland.radio.irishradiostations;

import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.BUNDLED;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.idle;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.serverPort;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.shownNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.z9.jur.ireland.radio.irishradiostations.activity.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts MainActivity against the stand-in serving these answers, and lets the check finish. */
    private MainActivity startWith(String appVersion, String stationData) throws Exception {
        // The server exists only inside this try. Waiting on the task and idling must finish
        // before return, and a second call can reuse the port.
        try (StandInServer server = new StandInServer(serverPort())) {
            server.serveFile("/app_version", write("app_version", appVersion));
            server.serveFile("/radio_stations_data", write("radio_stations_data", stationData));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.versionCheckTask.get(10, TimeUnit.SECONDS);
            idle();
            return activity;
        }
    }

    private Path write(String name, String text) throws Exception {
        // Writes UTF-8 text, replacing any earlier file of the same name, and returns the path to
        // serve.
        return Files.write(folder.getRoot().toPath().resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void newerAppVersionShowsTheUpdateDialog() throws Exception {
        // "2" is newer than the installed version, and the empty station data leaves the bundled
        // list.
        MainActivity activity = startWith("2", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The update button opens the store address with ACTION_VIEW.
        dialog.findViewById(R.id.dialog_update_app_btn_update).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.google_play_app_url_address), store.getDataString());
        assertEquals(BUNDLED, shownNames(activity));
    }

    @Test
    public void sameVersionWithNewerStationDataShowsTheNewStations() throws Exception {
        // The stub data is version 2 and adds Radio Nova before Spin 1038.
        String data = new String(Files.readAllBytes(Paths.get("stubs/standin/radio_stations_data.json")), StandardCharsets.UTF_8);
        MainActivity activity = startWith("1", data);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("RTE Radio 1", "Today FM", "Newstalk", "Classic Hits", "Radio Nova", "Spin 1038"),
                shownNames(activity));
        assertEquals(2, activity.preferences.getInt("CURRENT_DATABASE_VERSION_INDEX", 0));
    }

    @Test
    public void badAnswersChangeNothing() throws Exception {
        // A version that is not a number shows no dialog and leaves the list.
        MainActivity activity = startWith("not a number", "");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(BUNDLED, shownNames(activity));

        // Truncated JSON leaves both the list and the stored version 1 unchanged.
        activity = startWith("1", "{\"irishRadio\": ");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(BUNDLED, shownNames(activity));
        assertEquals(1, activity.preferences.getInt("CURRENT_DATABASE_VERSION_INDEX", 0));
    }
}
