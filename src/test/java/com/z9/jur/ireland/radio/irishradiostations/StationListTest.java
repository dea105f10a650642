/*
 * Tests how MainActivity fills, filters, sorts and replaces its station list, comparing names
 * through shownNames with BUNDLED as the default order. The rows used show that order as RTE Radio
 * 1, Today FM, Newstalk, Classic Hits, Spin 1038. Covered here: the saved station in the control
 * bar, and the rule in importStations that only newer data or an empty table gets replaced, with
 * favourites kept. Also covered: star taps and the favourites-only view, the search filter and the
 * saved position, both sort dialogs storing their choice in preferences, and the menu links.
 */
package com.z9.jur.ireland.radio.irishradiostations;

import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.BUNDLED;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.idle;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.imageOf;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.menuItem;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.preferences;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.row;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.select;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.shownNames;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.start;
import static com.z9.jur.ireland.radio.irishradiostations.AppTestSupport.station;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SearchView;

import com.z9.jur.ireland.radio.irishradiostations.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StationListTest {

    private static String data(int version, String... names) {
        StringBuilder stations = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // A comma goes before every entry but the first, so the object stays valid JSON.
            stations.append(i == 0 ? "" : ",").append('"').append(i + 1).append("\":{\"name\":\"").append(names[i])
                    .append("\",\"iconUrlAddress\":\"none\",\"radioUrlAddress\":\"http://localhost/").append(i).append("\"}");
        }
        return "{\"irishRadio\":{\"stationDatabaseVersion\":" + version + ",\"station\":{" + stations + "}}}";
    }

    @Test
    public void startShowsTheBundledStationsInKeyOrderAndTheSavedStation() {
        // Saves a station name with an icon id that has no drawable before the activity starts.
        preferences().edit().putString("CURRENT_RADIO_STATION_NAME", "Newstalk")
                .putString("CURRENT_RADIO_STATION_ICON_ID", "station_newstalk").apply();
        MainActivity activity = start();

        assertEquals("Irish Radio Stations", activity.getSupportActionBar().getTitle());
        assertEquals(BUNDLED, shownNames(activity));
        // A fresh start records database version 1 for the bundled data.
        assertEquals(1, preferences().getInt("CURRENT_DATABASE_VERSION_INDEX", 0));
        // No drawable has the saved icon id: the control bar shows the name.
        assertEquals(View.VISIBLE, activity.radioStationNameView.getVisibility());
        assertEquals("Newstalk", activity.radioStationNameView.getText().toString());
        assertEquals(View.GONE, activity.selectedRadioIcon.getVisibility());
        assertEquals(R.drawable.ic_play_button, imageOf(activity.playPauseButton));

        // station_today_fm names an existing drawable, so refreshing the display swaps the name
        // for the icon.
        preferences().edit().putString("CURRENT_RADIO_STATION_ICON_ID", "station_today_fm").apply();
        activity.updateCurrentStationDisplay();
        assertEquals(View.VISIBLE, activity.selectedRadioIcon.getVisibility());
        assertEquals(View.GONE, activity.radioStationNameView.getVisibility());
    }

    @Test
    public void importReplacesOnlyNewerDataOrAnEmptyTableAndKeepsFavourites() {
        MainActivity activity = start();
        // Marks Today FM before any import, to check that the favourite survives a replacement.
        activity.toggleFavourite(station(activity, "Today FM"), 1);

        // Version 1 equals the stored version and the second text is not JSON, so neither import
        // changes the table.
        activity.importStations(data(1, "Same version"));
        activity.importStations("{not json");
        activity.refreshStationList();
        assertEquals(BUNDLED, shownNames(activity));

        activity.importStations(data(2, "Today FM", "New Station"));
        activity.refreshStationList();
        assertEquals(Arrays.asList("Today FM", "New Station"), shownNames(activity));
        assertEquals(1f, station(activity, "Today FM").favourite, 0f);
        assertEquals(2, preferences().getInt("CURRENT_DATABASE_VERSION_INDEX", 0));
        // Newer data with an entry that lacks its name leaves the table and the favourites.
        activity.importStations(data(3, "No Name").replace("\"name\"", "\"title\""));
        activity.refreshStationList();
        assertEquals(Arrays.asList("Today FM", "New Station"), shownNames(activity));
        assertEquals(1f, station(activity, "Today FM").favourite, 0f);
        assertEquals(2, preferences().getInt("CURRENT_DATABASE_VERSION_INDEX", 0));

        // With the table emptied, even version 1, older than the stored 2, is imported.
        activity.stationDatabase.getWritableDatabase().delete("station", null, null);
        activity.importStations(data(1, "Older But Table Empty"));
        activity.refreshStationList();
        assertEquals(Arrays.asList("Older But Table Empty"), shownNames(activity));
    }

    @Test
    public void starAndRowTapAndTheFavouritesMenu() {
        MainActivity activity = start();
        // The first select turns the favourites view on. With no favourites the list is empty and
        // the empty view shows.
        select(activity, R.id.menu_favourite_stations);
        assertTrue(menuItem(activity, R.id.menu_favourite_stations).isChecked());
        assertEquals(0, shownNames(activity).size());
        assertEquals(View.VISIBLE, activity.emptyListView.getVisibility());

        // The second select turns the view off again, so rows 2 (Newstalk) and 0 (RTE Radio 1) are
        // starred from the full list, in that order.
        select(activity, R.id.menu_favourite_stations);
        ImageView star = row(activity, 2).findViewById(R.id.item_radio_station_iv_favourite);
        star.performClick();
        assertEquals(R.drawable.ic_favourite_on, imageOf(star));
        row(activity, 0).findViewById(R.id.item_radio_station_iv_favourite).performClick();

        select(activity, R.id.menu_favourite_stations);
        // Last added first.
        assertEquals(Arrays.asList("RTE Radio 1", "Newstalk"), shownNames(activity));
        assertEquals(View.GONE, activity.emptyListView.getVisibility());
        // Unstarring inside the favourites view removes the row at once.
        row(activity, 1).findViewById(R.id.item_radio_station_iv_favourite).performClick();
        assertEquals(Arrays.asList("RTE Radio 1"), shownNames(activity));

        // A tap in the filtered view saves that row's name and stream address.
        row(activity, 0).performClick();
        assertEquals("RTE Radio 1", preferences().getString("CURRENT_RADIO_STATION_NAME", ""));
        assertEquals("http://localhost:8089/stream/rte_radio_1", preferences().getString("CURRENT_RADIO_STATION_URL_ADDRESS_ID", ""));

        // A third select turns the favourites view off again and restores the full default list.
        select(activity, R.id.menu_favourite_stations);
        assertFalse(menuItem(activity, R.id.menu_favourite_stations).isChecked());
        assertEquals(BUNDLED, shownNames(activity));
    }

    @Test
    public void searchFiltersByNameIgnoringCase() {
        MainActivity activity = start();
        // Selects Newstalk, saving position 2.
        row(activity, 2).performClick();
        SearchView search = (SearchView) menuItem(activity, R.id.menu_search).getActionView();

        // "n" matches Newstalk and Spin 1038. The saved position follows Newstalk to index 0.
        search.setQuery("n", false);
        assertEquals(Arrays.asList("Newstalk", "Spin 1038"), shownNames(activity));
        assertEquals(0, preferences().getInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", -2));
        // "fm" matches "Today FM" despite case. Newstalk is filtered out, so the position becomes
        // -1. Clearing the query restores position 2.
        search.setQuery("fm", true);
        assertEquals(Arrays.asList("Today FM"), shownNames(activity));
        assertEquals(-1, preferences().getInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", -2));

        search.setQuery("", false);
        assertEquals(BUNDLED, shownNames(activity));
        assertEquals(2, preferences().getInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", -2));
    }

    @Test
    public void bothSortDialogsStoreAndApplyTheirChoice() {
        MainActivity activity = start();
        // The default choice is checked first. Checking Z-A closes the dialog at once, stores
        // index 2 and sorts the names in reverse.
        select(activity, R.id.menu_stations_sort);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.dialog_stations_sort_rg_sort_group);
        assertEquals(R.id.dialog_stations_sort_rb_sort_by_default, group.getCheckedRadioButtonId());
        group.check(R.id.dialog_stations_sort_rb_sort_alphabetic_z_a);
        assertFalse(dialog.isShowing());
        assertEquals(2, preferences().getInt("SHARED_PREFERENCES_SORT_STATIONS_SELECTED_INDEX", 0));
        assertEquals(Arrays.asList("Today FM", "Spin 1038", "RTE Radio 1", "Newstalk", "Classic Hits"), shownNames(activity));

        select(activity, R.id.menu_stations_sort);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_stations_sort_rg_sort_group))
                .check(R.id.dialog_stations_sort_rb_sort_by_default);
        assertEquals(BUNDLED, shownNames(activity));

        // Stars go to Today FM, Spin 1038 and RTE Radio 1 in that order. The favourites view then
        // lists them last added first.
        row(activity, 1).findViewById(R.id.item_radio_station_iv_favourite).performClick();
        row(activity, 4).findViewById(R.id.item_radio_station_iv_favourite).performClick();
        row(activity, 0).findViewById(R.id.item_radio_station_iv_favourite).performClick();
        select(activity, R.id.menu_favourite_stations);
        assertEquals(Arrays.asList("RTE Radio 1", "Spin 1038", "Today FM"), shownNames(activity));
        // While favourites are shown, the same menu item opens the favourites sort dialog, where
        // last-to-first is checked by default.
        select(activity, R.id.menu_stations_sort);
        dialog = ShadowDialog.getLatestDialog();
        group = dialog.findViewById(R.id.dialog_favourite_stations_sort_rg_sort_group);
        assertEquals(R.id.dialog_favourite_stations_sort_rb_sort_by_last_to_first, group.getCheckedRadioButtonId());
        // First-to-last is stored as index 1 and gives the order in which the stars were added.
        group.check(R.id.dialog_favourite_stations_sort_rb_sort_by_first_to_last);
        assertEquals(1, preferences().getInt("SHARED_PREFERENCES_SORT_FAVOURITE_STATIONS_SELECTED_INDEX", 0));
        assertEquals(Arrays.asList("Today FM", "Spin 1038", "RTE Radio 1"), shownNames(activity));
        select(activity, R.id.menu_stations_sort);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_favourite_stations_sort_rg_sort_group))
                .check(R.id.dialog_favourite_stations_sort_rb_sort_alphabetic_a_z);
        assertEquals(Arrays.asList("RTE Radio 1", "Spin 1038", "Today FM"), shownNames(activity));
    }

    @Test
    public void linksOpenTheirAddresses() {
        MainActivity activity = start();
        // Each menu item in items pairs with the string resource at the same index in addresses.
        int[] items = {R.id.menu_privacy_policy, R.id.menu_more_apps, R.id.menu_rate_app};
        int[] addresses = {R.string.privacy_policy_url_address, R.string.more_apps_url_address, R.string.google_play_app_url_address};
        for (int i = 0; i < items.length; i++) {
            select(activity, items[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(addresses[i]), intent.getDataString());
        }
        idle();
    }
}
