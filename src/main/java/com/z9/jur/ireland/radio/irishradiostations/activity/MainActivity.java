package com.z9.jur.ireland.radio.irishradiostations.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ServiceUtils;
import app.ui.listeners.MainActivityCallback;
import app.ui.listeners.OpenStoreClickListener;
import app.ui.listeners.DismissClickListener;
import app.ui.listeners.VolumeSeekListener;
import app.station.db.StationDatabaseHelper;
import app.station.model.RadioStation;
import com.z9.jur.ireland.radio.irishradiostations.task.PlaybackTask;
import app.update.VersionCheckTask;
import com.z9.jur.ireland.radio.irishradiostations.adapter.StationListAdapter;
import com.z9.jur.ireland.radio.irishradiostations.adapter.StationActionListener;
import com.z9.jur.ireland.radio.irishradiostations.adapter.StationDataListener;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.z9.jur.ireland.radio.irishradiostations.R;
import com.z9.jur.ireland.radio.irishradiostations.customView.VerticalSeekBar;
import com.z9.jur.ireland.radio.irishradiostations.service.ForegroundMusicService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements StationActionListener, StationDataListener, View.OnClickListener {

    public static String searchQuery = "";

    public InterstitialAd interstitialAd;

    public InterstitialAd sleepTimerInterstitialAd;

    public StationListAdapter stationsAdapter;

    public ImageView selectedRadioIcon;

    public ImageView rewindButton;

    public ImageView playPauseButton;

    public ImageView forwardButton;

    public ImageView openOrCloseVolumeButton;

    public TextView emptyListView;

    public TextView radioStationNameView;

    public TextView artistAndSongView;

    public RecyclerView stationsList;

    public VersionCheckTask versionCheckTask;

    public StationDatabaseHelper stationDatabase;

    public View volumeBarLayout;

    public VerticalSeekBar volumeSeekBar;

    public ProgressBar loadingBar;

    public SharedPreferences preferences;

    public Intent serviceIntent;

    public PlaybackTask playbackTask;

    public int playCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Everything below reads or writes these preferences, so they are loaded first; the
        // database helper receives them too.
        preferences = getSharedPreferences("IrishRadioOnline", MODE_PRIVATE);
        Context context = getApplicationContext();

        // Initialize the Mobile Ads SDK.

        MobileAds.initialize(context, getString(R.string.app_admob_id));
        AdView topBannerAd = findViewById(R.id.activity_main_av_top_banner);
        Bundle extras = new Bundle();
        // Setting "max_ad_content_rating" to "G" limits the ads to general audiences. The banner
        // and the sleep timer interstitial each get their own Bundle and request.
        extras.putString("max_ad_content_rating", "G");
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = adRequestBuilder.build();
        topBannerAd.loadAd(adRequest);

        // The play interstitial is not loaded here; its first load is requested from playStation
        // once the play count reaches 3.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.main_activity_interstitial_ad_unit_id));

        sleepTimerInterstitialAd = new InterstitialAd(this);
        sleepTimerInterstitialAd.setAdUnitId(getString(R.string.main_activity_interstitial_ad_unit_id_after_open_sleep_timer));

        Bundle extras2 = new Bundle();
        extras2.putString("max_ad_content_rating", "G");
        adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras2);
        adRequest = adRequestBuilder.build();
        sleepTimerInterstitialAd.loadAd(adRequest);

        stationsList = findViewById(R.id.activity_main_rv_radio_stations_list);
        stationsList.addItemDecoration(new BottomPaddingDecoration(getResources().getDimension(R.dimen.last_card_bottom_padding)));
        stationsList.addItemDecoration(new DividerItemDecoration(stationsList.getContext(), LinearLayoutManager.VERTICAL));
        selectedRadioIcon = findViewById(R.id.layout_main_control_bar_iv_selected_radio_icon);
        rewindButton = findViewById(R.id.layout_main_control_bar_iv_rewind_button);
        playPauseButton = findViewById(R.id.layout_main_control_bar_ib_play_pause_button);
        forwardButton = findViewById(R.id.layout_main_control_bar_ib_forward_button);
        openOrCloseVolumeButton = findViewById(R.id.activity_main_iv_open_or_close_volume_bar);
        volumeBarLayout = findViewById(R.id.activity_main_inc_volume_layout);
        volumeSeekBar = findViewById(R.id.layout_volume_seekbar_sk_change_volume);
        loadingBar = findViewById(R.id.layout_main_control_bar_pb_loading_bar);
        emptyListView = findViewById(R.id.activity_main_emtpy_list_textView);
        radioStationNameView = findViewById(R.id.layout_main_control_bar_tv_radio_station_name);
        artistAndSongView = findViewById(R.id.layout_main_control_bar_tv_artist_and_song_name);
        // The adapter and the database helper must exist before importStations and
        // refreshStationList below fill them.
        stationsAdapter = new StationListAdapter(this, this, this);
        // Setup the database helper object
        stationDatabase = new StationDatabaseHelper(this, preferences);
        // Read the bundled station list from the assets
        String json = null;
        InputStream is;
        try {
            is = getAssets().open("irish_radio_stations.json");
            // The whole asset is read in one go into a buffer sized by available(). If opening it
            // throws, json stays null and is still passed on.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The bundled list replaces the table only when its version is newer than the stored one
        // or the table is empty.
        importStations(json);
        // Update the adapter objects list with all the stations
        refreshStationList();
        // Mark the marquee TextView as selected to start the scrolling effect
        artistAndSongView.setSelected(true);
        radioStationNameView.setSelected(true);
        // Apply saved station name String to its TextView
        artistAndSongView.setText(preferences.getString("CURRENT_RADIO_STATION_NAME", ""));
        // Set the ImageView ON CLICK listeners
        rewindButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        openOrCloseVolumeButton.setOnClickListener(this);
        // Initialize the rewind image resource
        rewindButton.setImageResource(R.drawable.ic_rewind_button);

        /*
         * Initialize the playPauseButton's image resource from the Service sided boolean variable
         * If the music service is not running, the play image resource is set.
         * If the service is running, the image resource depends on its paused state.
         * */
        if (ServiceUtils.isServiceRunning(ForegroundMusicService.class, this)) {
            if (ForegroundMusicService.isPaused) {
                playPauseButton.setImageResource(R.drawable.ic_play_button);
            } else {
                playPauseButton.setImageResource(R.drawable.ic_pause_button);
            }
            // Only create and execute the playback interval task if the music service is running.
            playbackTask = new PlaybackTask(this);
            playbackTask.execute();
        } else {
            playPauseButton.setImageResource(R.drawable.ic_play_button);
        }
        forwardButton.setImageResource(R.drawable.ic_forward_button);
        // Intent used to start and stop the music service
        serviceIntent = new Intent(this, ForegroundMusicService.class);
        // Call the method to update the current station display
        updateCurrentStationDisplay();
        /*
         * Initialize and setup the custom Toolbar
         */
        Toolbar toolbar = findViewById(R.id.activity_main_toolbar_menu);
        setSupportActionBar(toolbar);
        /*
         * Setup the volume management
         * The process:
         * - Check if the AudioManager object is not null
         * - Setup the volumeSeekBar maximum steps allowed
         * - Setup the volumeSeekbar starting point
         * - Set the volumeSeekbar on progress changed listener
         */
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Initialize the volume seekbar with the Media stream values
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, audioManager));
        }
        // Update SharedPreferences number of opened app record
        preferences.edit().putInt("SHARED_PREFERENCES_OPEN_APP_COUNT", preferences.getInt("SHARED_PREFERENCES_OPEN_APP_COUNT", 0) + 1).apply();
        // Register broadcast receivers
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackStateReceiver, new IntentFilter("BROADCAST_BETWEEN_MAIN_ACTIVITY_AND_MUSIC_SERVICE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(metadataReceiver, new IntentFilter("BROADCAST_BETWEEN_MAIN_ACTIVITY_AND_GET_METADATA"));
        // Initialize the version check task
        versionCheckTask = new VersionCheckTask(
                getString(R.string.url_app_version),
                getString(R.string.url_radio_stations_data),
                preferences.getInt("CURRENT_DATABASE_VERSION_INDEX", 0));
        versionCheckTask.listener = new MainActivityCallback(this);
        versionCheckTask.execute();
    }

    /**
     * The dialog cannot be cancelled, so only its buttons act. Update opens the store page and
     * leaves the dialog up; Close ends the process with System.exit(1).
     */
    public void showUpdateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_update_app);
        Button btnUpdate = dialog.findViewById(R.id.dialog_update_app_btn_update);
        Button btnClose = dialog.findViewById(R.id.dialog_update_app_btn_close);

        btnUpdate.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_play_app_url_address))));
        });

        btnClose.setOnClickListener(view -> System.exit(1));

        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Initialize the menu
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Initialize the menu's toolbar objects
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // The checkmark mirrors the stored favourites flag, so the menu matches the list that is
        // shown after a restart.
        boolean isFavouriteStationListActive = preferences.getBoolean("SHARED_PREFERENCES_IS_FAVOURITE_STATIONS_SELECTED", false);
        MenuItem menuItem = menu.findItem(R.id.menu_favourite_stations);
        // Check if the menuItem is checked or not
        if (!isFavouriteStationListActive) {
            menuItem.setChecked(false);
        } else {
            menuItem.setChecked(true);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // This method is triggered when the user submits the query
            @Override
            public boolean onQueryTextSubmit(String query) {
                List<RadioStation> stationList;
                boolean isStationExists = false;
                // The list of all the stations in the app, used to search for all those stations
                if (preferences.getBoolean("SHARED_PREFERENCES_IS_FAVOURITE_STATIONS_SELECTED", false)) {
                    stationList = stationDatabase.getFavouriteStations();
                } else {
                    stationList = stationDatabase.getAllStations();
                }
                // An empty query restores the full list of the active mode and looks up the
                // current station's index in it. If the station is not found, the stored position
                // is left as it was.
                if (query == null || query.length() == 0) {
                    // Update the screen cards values and return false to mark the query as unsubmitted
                    stationsAdapter.stationList.clear();
                    stationsAdapter.stationList.addAll(stationList);
                    stationsAdapter.notifyDataSetChanged();
                    // Set the value the search query string to empty
                    searchQuery = "";
                    // Search through the station list for the current selected stations
                    String currentSelectedStationName = preferences.getString("CURRENT_RADIO_STATION_NAME", "");
                    // Used to navigate through the station list
                    for (int i = 0; i < stationList.size(); i++) {
                        // Check if the return from the query is equal with the current station name that is saved
                        if (stationList.get(i).name.toUpperCase().equals(currentSelectedStationName.toUpperCase())) {
                            // Apply the position as the current station position
                            preferences.edit().putInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", i).apply();
                            break;
                        }
                    }
                    return false;
                }
                // Create a list that will hold all the stations that match the query
                List<RadioStation> resultStationList = new ArrayList<>();
                // Check every station with the text from the search box
                for (RadioStation station : stationList) {
                    // Check if the users query has any matches
                    if (station.name.toUpperCase().contains(query.toUpperCase())) {
                        // Update the search query list with that station that has the query value
                        resultStationList.add(station);
                    }
                }
                // Search through the station list for the current selected stations
                String currentSelectedStationName = preferences.getString("CURRENT_RADIO_STATION_NAME", "");
                // Check if the current station name is not blank
                if (!currentSelectedStationName.equals("")) {
                    // Used to navigate through the station list
                    for (int i = 0; i < resultStationList.size(); i++) {
                        // Check if the return from the query is equal with the current station name that is saved
                        if (resultStationList.get(i).name.toUpperCase().equals(currentSelectedStationName.toUpperCase())) {
                            // Apply the position as the current station position
                            preferences.edit().putInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", i).apply();
                            // Mark that the station exists in the current station list
                            isStationExists = true;
                            break;
                        }
                    }
                }
                // Check if there is no station with the selected name in the saved List
                if (!isStationExists) {
                    // Apply -1 as the current station position, mark as not selected
                    preferences.edit().putInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", -1).apply();
                }
                // Update the label and Adapter's List Objects with the resultStationList
                searchQuery = query;
                stationsAdapter.stationList.clear();
                stationsAdapter.stationList.addAll(resultStationList);
                stationsAdapter.notifyDataSetChanged();
                // Return false to let the widget take care of it
                return false;
            }

            // This method is triggered whenever the query text changes
            @Override
            public boolean onQueryTextChange(String query) {
                List<RadioStation> stationList;
                boolean isStationExists = false;
                // The list of all the stations in the app, used to search for all those stations
                if (preferences.getBoolean("SHARED_PREFERENCES_IS_FAVOURITE_STATIONS_SELECTED", false)) {
                    stationList = stationDatabase.getFavouriteStations();
                } else {
                    stationList = stationDatabase.getAllStations();
                }
                if (query == null || query.length() == 0) {
                    // Update the screen cards values and return false to mark the query as unsubmitted
                    stationsAdapter.stationList.clear();
                    stationsAdapter.stationList.addAll(stationList);
                    stationsAdapter.notifyDataSetChanged();
                    // Set the value the search query string to empty
                    searchQuery = "";
                    // Search through the station list for the current selected stations
                    String currentSelectedStationName = preferences.getString("CURRENT_RADIO_STATION_NAME", "");
                    // Used to navigate through the station list
                    for (int i = 0; i < stationList.size(); i++) {
                        // Check if the return from the query is equal with the current station name that is saved
                        if (stationList.get(i).name.toUpperCase().equals(currentSelectedStationName.toUpperCase())) {
                            // Apply the position as the current station position
                            preferences.edit().putInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", i).apply();
                            break;
                        }
                    }
                    return false;
                }
                // Create a list that will hold all the stations that match the query
                List<RadioStation> resultStationList = new ArrayList<>();
                // Check every station with the text from the search box
                for (RadioStation station : stationList) {
                    // Check if the users query has any matches
                    if (station.name.toUpperCase().contains(query.toUpperCase())) {
                        // Update the search query list with that station that has the query value
                        resultStationList.add(station);
                    }
                }
                // Search through the station list for the current selected stations
                String currentSelectedStationName = preferences.getString("CURRENT_RADIO_STATION_NAME", "");
                // Check if the current station name is not blank
                if (!currentSelectedStationName.equals("")) {
                    // Used to navigate through the station list
                    for (int i = 0; i < resultStationList.size(); i++) {
                        // Check if the return from the query is equal with the current station name that is saved
                        if (resultStationList.get(i).name.toUpperCase().equals(currentSelectedStationName.toUpperCase())) {
                            // Apply the position as the current station position
                            preferences.edit().putInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", i).apply();
                            // Mark that the station exists in the current station list
                            isStationExists = true;
                            break;
                        }
                    }
                }
                // Check if there is no station with the selected name in the saved List
                if (!isStationExists) {
                    // Apply -1 as the current station position, mark as not selected
                    preferences.edit().putInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", -1).apply();
                }
                // Update the label and Adapter's List Objects with the resultStationList
                searchQuery = query;
                stationsAdapter.stationList.clear();
                stationsAdapter.stationList.addAll(resultStationList);
                stationsAdapter.notifyDataSetChanged();
                // Return false to let the widget take care of it
                return false;
            }
        });
        // Return the super method
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Check the menuItem variable id for the clicked menuItem
        if (menuItem.getItemId() == R.id.menu_favourite_stations) {
            // Check if the menuItem is checked
            if (!menuItem.isChecked()) {
                // Set the favouriteStationList boolean as true
                preferences.edit().putBoolean("SHARED_PREFERENCES_IS_FAVOURITE_STATIONS_SELECTED", true).apply();
                // Set the Menu menuItem checked as true
                menuItem.setChecked(true);
                // Update the Adapter's List Objects List of Objects
                StationDatabaseHelper database = new StationDatabaseHelper(this, preferences);
                List<RadioStation> favouriteStations = database.getFavouriteStations();
                stationsAdapter.stationList.clear();
                stationsAdapter.stationList.addAll(favouriteStations);
                stationsAdapter.notifyDataSetChanged();
                // With no favourites the method returns early and the stored position is left as
                // it was for the previous list.
                if (stationsAdapter.getItemCount() > 0) {
                    // Mark that the RecyclerView has contents
                    emptyListView.setVisibility(View.GONE);
                } else {
                    // Mark that the RecyclerView is empty
                    emptyListView.setVisibility(View.VISIBLE);
                    // Return super
                    return super.onOptionsItemSelected(menuItem);
                }
                // Search through the station list for the current selected stations
                String currentSelectedStationName = preferences.getString("CURRENT_RADIO_STATION_NAME", "");
                // Used to navigate through the station list
                for (int i = 0; i < stationsAdapter.stationList.size(); i++) {
                    // Check if the return from the query is equal with the current station name that is saved
                    if (stationsAdapter.stationList.get(i).name.toUpperCase().equals(currentSelectedStationName.toUpperCase())) {
                        // Apply the position as the current station position
                        preferences.edit().putInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", i).apply();
                        break;
                    }
                }
            } else {
                // Set the favouriteStationList boolean as false
                preferences.edit().putBoolean("SHARED_PREFERENCES_IS_FAVOURITE_STATIONS_SELECTED", false).apply();
                // Remove the Menu menuItem check
                menuItem.setChecked(false);
                // Update the Adapter's List Objects List of Objects
                StationDatabaseHelper database = new StationDatabaseHelper(this, preferences);
                List<RadioStation> allStations = database.getAllStations();
                stationsAdapter.stationList.clear();
                stationsAdapter.stationList.addAll(allStations);
                stationsAdapter.notifyDataSetChanged();
                // Mark that the RecyclerView has contents
                emptyListView.setVisibility(View.GONE);
                // Search through the station list for the current selected stations
                String currentSelectedStationName = preferences.getString("CURRENT_RADIO_STATION_NAME", "");
                // Used to navigate through the station list
                for (int i = 0; i < stationsAdapter.stationList.size(); i++) {
                    // Check if the return from the query is equal with the current station name that is saved
                    if (stationsAdapter.stationList.get(i).name.toUpperCase().equals(currentSelectedStationName.toUpperCase())) {
                        // Apply the position as the current station position
                        preferences.edit().putInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", i).apply();
                        break;
                    }
                }
            }
        } else if (menuItem.getItemId() == R.id.menu_privacy_policy) {
            // Initialize the intent to go to the site
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url_address)));
            startActivity(intent);
        } else if (menuItem.getItemId() == R.id.menu_countdown_timer) {
            startActivity(new Intent(this, SleepTimerActivity.class));
            // The timer activity is started first. A loaded ad is shown; otherwise a load is
            // requested so an ad can be ready on a later visit.
            if (sleepTimerInterstitialAd.isLoaded()) {
                sleepTimerInterstitialAd.show();
            } else {
                Bundle extras = new Bundle();
                extras.putString("max_ad_content_rating", "G");
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                sleepTimerInterstitialAd.loadAd(adRequest);

            }
        } else if (menuItem.getItemId() == R.id.menu_more_apps) {
            // Initialize the intent to go to the more apps page
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_url_address)));
            startActivity(intent);
        } else if (menuItem.getItemId() == R.id.menu_rate_app) {
            // Initialize the intent to go to the Google Play page
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_play_app_url_address)));
            startActivity(intent);
        } else if (menuItem.getItemId() == R.id.menu_stations_sort) {
            // Check which list is active
            if (!preferences.getBoolean("SHARED_PREFERENCES_IS_FAVOURITE_STATIONS_SELECTED", false)) {
                // Inflate the sort stations dialog
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_stations_sort);
                RadioGroup rgSortStations = dialog.findViewById(R.id.dialog_stations_sort_rg_sort_group);
                // Retrieve the SharedPreferences stored sort index value
                int selectedSortIndex = preferences.getInt("SHARED_PREFERENCES_SORT_STATIONS_SELECTED_INDEX", 0);
                // Get the radio button from the group components by the index that was stored into Shared Preferences
                RadioButton rbSelectedButton = (RadioButton) rgSortStations.getChildAt(selectedSortIndex);
                // Set the selection for that radio button.
                rbSelectedButton.setChecked(true);
                rgSortStations.setOnCheckedChangeListener((group, checkedId) -> {
                    switch (checkedId) {
                        case R.id.dialog_stations_sort_rb_sort_by_default:
                            // Save the sort index
                            preferences.edit().putInt("SHARED_PREFERENCES_SORT_STATIONS_SELECTED_INDEX", 0).apply();
                            // Refresh the current list
                            refreshStationList();
                            dialog.dismiss();
                            break;
                        case R.id.dialog_stations_sort_rb_sort_alphabetic_a_z:
                            // Save the sort index
                            preferences.edit().putInt("SHARED_PREFERENCES_SORT_STATIONS_SELECTED_INDEX", 1).apply();
                            // Refresh the current list
                            refreshStationList();
                            dialog.dismiss();
                            break;
                        case R.id.dialog_stations_sort_rb_sort_alphabetic_z_a:
                            // Save the sort index
                            preferences.edit().putInt("SHARED_PREFERENCES_SORT_STATIONS_SELECTED_INDEX", 2).apply();
                            // Refresh the current list
                            refreshStationList();
                            dialog.dismiss();
                            break;
                    }
                });
                dialog.show();
            } else {
                // Inflate the sort stations dialog
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_favourite_stations_sort);
                RadioGroup rgSortStations = dialog.findViewById(R.id.dialog_favourite_stations_sort_rg_sort_group);
                // Retrieve the SharedPreferences stored sort index value
                int selectedSortIndex = preferences.getInt("SHARED_PREFERENCES_SORT_FAVOURITE_STATIONS_SELECTED_INDEX", 0);
                // Get the radio button from the group components by the index that was stored into Shared Preferences
                RadioButton rbSelectedButton = (RadioButton) rgSortStations.getChildAt(selectedSortIndex);
                // Set the selection for that radio button.
                rbSelectedButton.setChecked(true);
                rgSortStations.setOnCheckedChangeListener((group, checkedId) -> {
                    switch (checkedId) {
                        case R.id.dialog_favourite_stations_sort_rb_sort_by_last_to_first:
                            // Save the sort index
                            preferences.edit().putInt("SHARED_PREFERENCES_SORT_FAVOURITE_STATIONS_SELECTED_INDEX", 0).apply();
                            // Refresh the current list
                            refreshStationList();
                            dialog.dismiss();
                            break;
                        case R.id.dialog_favourite_stations_sort_rb_sort_by_first_to_last:
                            // Save the sort index
                            preferences.edit().putInt("SHARED_PREFERENCES_SORT_FAVOURITE_STATIONS_SELECTED_INDEX", 1).apply();
                            // Refresh the current list
                            refreshStationList();
                            dialog.dismiss();
                            break;
                        case R.id.dialog_favourite_stations_sort_rb_sort_alphabetic_a_z:
                            // Save the sort index
                            preferences.edit().putInt("SHARED_PREFERENCES_SORT_FAVOURITE_STATIONS_SELECTED_INDEX", 2).apply();
                            // Refresh the current list
                            refreshStationList();
                            dialog.dismiss();
                            break;
                        case R.id.dialog_favourite_stations_sort_rb_sort_alphabetic_z_a:
                            // Save the sort index
                            preferences.edit().putInt("SHARED_PREFERENCES_SORT_FAVOURITE_STATIONS_SELECTED_INDEX", 3).apply();
                            // Refresh the current list
                            refreshStationList();
                            dialog.dismiss();
                            break;
                    }
                });
                dialog.show();
            }
        }
        // Return super method
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the broadcast receivers that onCreate registered
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playbackStateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(metadataReceiver);
        // searchQuery is static and would otherwise carry the old filter into the next activity
        // instance.
        searchQuery = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Change volume by Volume Keys
        if (volumeBarLayout != null && volumeBarLayout.getVisibility() != View.GONE) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // Increase the volume
                volumeSeekBar.setProgress(volumeSeekBar.getProgress() + 1);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // Decrease the volume
                volumeSeekBar.setProgress(volumeSeekBar.getProgress() - 1);
                return true;
            }
        }
        // Otherwise let the activity handle the key
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_main_control_bar_iv_rewind_button) {
            RadioStation station;
            // Play the first station if no station was selected yet
            if (preferences.getString("CURRENT_RADIO_STATION_NAME", "").equals("")) {
                if (stationsAdapter.getItemCount() > 0) {
                    station = stationsAdapter.stationList.get(0);
                    playStation(station, 0);
                    return;
                }
            }
            // -1 means the current station is not in the shown list, e.g. after a search filtered
            // it out. Rewind then starts at the first item.
            int oldPosition = preferences.getInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", -1);
            if (oldPosition != -1) {
                int newPosition = (oldPosition - 1);
                // Check if the new position is not lower than the minimum possible value, and a radio station exists on the new position.
                if (!(newPosition < 0) && stationsAdapter.getItemCount() > newPosition) {
                    station = stationsAdapter.stationList.get(newPosition);
                    // Move back one position in the Adapter's List Objects and play the new station.
                    playStation(station, newPosition);
                } else if (stationsAdapter.getItemCount() > 0) {
                    station = stationsAdapter.stationList.get(stationsAdapter.getItemCount() - 1);
                    // Pass the last radio station in the Adapter's List Objects and update the current position.
                    playStation(station, stationsAdapter.getItemCount() - 1);
                }
            } else {
                if (stationsAdapter.getItemCount() > 0) {
                    station = stationsAdapter.stationList.get(0);
                    // Pass the first radio station in the Adapter's List Objects and update the current position.
                    playStation(station, 0);
                }
            }
        } else if (view.getId() == R.id.layout_main_control_bar_ib_play_pause_button) {
            // Check if the music service is running
            if (ServiceUtils.isServiceRunning(ForegroundMusicService.class, this)) {
                if (ForegroundMusicService.isPaused) {
                    stopService(serviceIntent);
                } else {
                    // Hide the loading bar, stop the service and return.
                    loadingBar.setVisibility(View.GONE);
                    stopService(serviceIntent);
                    playPauseButton.setImageResource(R.drawable.ic_play_button);
                    return;
                }
                // Play the current station
                playStation(new RadioStation(preferences.getString("CURRENT_RADIO_STATION_NAME", ""), preferences.getString("CURRENT_RADIO_STATION_ICON_ID", ""), preferences.getString("CURRENT_RADIO_STATION_URL_ADDRESS_ID", "")),
                        preferences.getInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", -1));
            } else {
                // Check if the saved station name / icon Shared Preferences are not empty
                if (preferences.getString("CURRENT_RADIO_STATION_NAME", "").equals("")
                        || preferences.getString("CURRENT_RADIO_STATION_ICON_ID", "").equals("")) {
                    return;
                }
                // Play the current station
                playStation(new RadioStation(preferences.getString("CURRENT_RADIO_STATION_NAME", ""), preferences.getString("CURRENT_RADIO_STATION_ICON_ID", ""), preferences.getString("CURRENT_RADIO_STATION_URL_ADDRESS_ID", "")),
                        preferences.getInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", -1));
            }
        } else if (view.getId() == R.id.layout_main_control_bar_ib_forward_button) {
            RadioStation station;
            // Play the first station if no station was selected yet
            if (preferences.getString("CURRENT_RADIO_STATION_NAME", "").equals("")) {
                if (stationsAdapter.getItemCount() > 0) {
                    station = stationsAdapter.stationList.get(0);
                    playStation(station, 0);
                    return;
                }
            }
            int oldPosition = preferences.getInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", -1);
            if (oldPosition != -1) {
                int newPosition = (oldPosition + 1);
                // Check if a radio station exists on the new position.
                if (newPosition < stationsAdapter.getItemCount()) {
                    station = stationsAdapter.stationList.get(newPosition);
                    // Move forward one position in the Adapter's List Objects and play the new station.
                    playStation(station, newPosition);
                } else if (stationsAdapter.getItemCount() > 0) {
                    station = stationsAdapter.stationList.get(0);
                    // Pass the first radio station in the Adapter's List Objects and update the current position.
                    playStation(station, 0);
                }
            } else if (stationsAdapter.getItemCount() > 0) {
                station = stationsAdapter.stationList.get(0);
                // Pass the first radio station in the Adapter's List Objects and update the current position.
                playStation(station, 0);
            }
        } else if (view.getId() == R.id.activity_main_iv_open_or_close_volume_bar) {
            // Show / Hide the volume control bar and update the current volume seekbar
            if (volumeBarLayout.getVisibility() == View.GONE) {
                // Show the volume Bar
                volumeBarLayout.setVisibility(View.VISIBLE);
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Initialize the volume seekBar
                if (audioManager != null && volumeSeekBar != null) {
                    volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            } else {
                // Hide the volume Bar
                volumeBarLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (preferences != null) {
            // Set the shared preference activity status as ACTIVE
            preferences.edit().putBoolean("SHARED_PREFERENCES_IS_MAIN_ACTIVITY_RUNNING", true).apply();
        }
        // Only create and execute the playback interval task if the music service is running.
        if (ServiceUtils.isServiceRunning(ForegroundMusicService.class, this)) {
            playbackTask = new PlaybackTask(this);
            playbackTask.execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (preferences != null) {
            // Set the shared preference activity status as INACTIVE
            preferences.edit().putBoolean("SHARED_PREFERENCES_IS_MAIN_ACTIVITY_RUNNING", false).apply();
        }
    }

    /**
     * Flips favourite between 0 and 1. A new favourite takes the next value of a stored counter
     * that is only increased here, e.g. counter 4 gives index 5. Removing sets the index to -1 and
     * leaves the counter as it is.
     */
    @Override
    public void toggleFavourite(RadioStation radioStation, int position) {
        // Check if the station is a normal or a favourite station
        if (radioStation.favourite == 0f) {
            // Mark the station as favourite
            radioStation.favourite = 1.0f;
            // Increase the stored favourite index
            preferences.edit().putInt("SHARED_PREFERENCES_FAVOURITE_INDEX", preferences.getInt("SHARED_PREFERENCES_FAVOURITE_INDEX", 0) + 1).apply();
            // Give the station the new favourite index
            radioStation.favouriteIndex = preferences.getInt("SHARED_PREFERENCES_FAVOURITE_INDEX", 0);
        } else {
            // Mark the station as not favourite
            radioStation.favourite = 0.0f;
            // Mark that the station was deleted from the favourite list
            radioStation.favouriteIndex = -1;
        }
        stationDatabase.updateStation(radioStation);

        // Update the current list if the favourite stations is selected
        if (preferences.getBoolean("SHARED_PREFERENCES_IS_FAVOURITE_STATIONS_SELECTED", false)) {
            List<RadioStation> favouriteStations = stationDatabase.getFavouriteStations();
            stationsAdapter.stationList.clear();
            stationsAdapter.stationList.addAll(favouriteStations);
            stationsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStationClicked(RadioStation radioStation, int position) {
        // Pause the current radio station if the user selects the current radio station
        if (preferences.getString("CURRENT_RADIO_STATION_NAME", "").equals(radioStation.name)) {
            if (ServiceUtils.isServiceRunning(ForegroundMusicService.class, this)) {
                if (ForegroundMusicService.isPaused) {
                    stopService(serviceIntent);
                } else {
                    // Hide the loading bar and stop the service if it is running.
                    loadingBar.setVisibility(View.GONE);
                    stopService(serviceIntent);
                    playPauseButton.setImageResource(R.drawable.ic_play_button);
                    return;
                }
            }
        }
        // Start the Music Service
        playStation(radioStation, position);
    }

    /**
     * Makes radioStation the current station and starts playback. A missing network only shows a
     * toast; the service is still started. The station fields and position are written before
     * startService and before updateCurrentStationDisplay, which reads them back. apply() updates
     * the in-memory preferences at once, so those reads see the new values.
     */
    public final void playStation(RadioStation radioStation, int position) {
        // Check if there is a WiFi / 3G connection for the service
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (!(activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable())) {
            Toast.makeText(getApplicationContext(), "Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // Stop the music service if it's running
        if (ServiceUtils.isServiceRunning(ForegroundMusicService.class, this)) {
            stopService(serviceIntent);
        }
        // Set up the current station sharedPreferences
        preferences.edit().putString("CURRENT_RADIO_STATION_ICON_ID", radioStation.iconId).apply();
        preferences.edit().putString("CURRENT_RADIO_STATION_NAME", radioStation.name).apply();
        preferences.edit().putString("CURRENT_RADIO_STATION_URL_ADDRESS_ID", radioStation.urlAddressId).apply();
        // Update the current position in the List Objects;
        preferences.edit().putInt("CURRENT_RADIO_STATION_POSITION_IN_LIST", position).apply();
        // Show the proper UI view
        loadingBar.setVisibility(View.VISIBLE);
        // Start the music service
        startService(serviceIntent);
        // Used to give feedback to user on current station
        updateCurrentStationDisplay();
        // Setup the title and change the playPause button image resource
        artistAndSongView.setText(preferences.getString("CURRENT_RADIO_STATION_NAME", ""));
        playPauseButton.setImageResource(R.drawable.ic_pause_button);
        /*
         * Create and execute the playback interval task
         * */
        playbackTask = new PlaybackTask(this);
        playbackTask.execute();
        // Show the interstitial Ad after 3 presses of the play button
        int pressedPlayButtonCount = preferences.getInt("SHARED_PREFERENCES_PRESSED_PLAY_BUTTON_COUNT", -5);
        if (pressedPlayButtonCount >= 3) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                // The local is reset as well, so the write after this block stores 1 and not the
                // pre-ad count plus one.
                pressedPlayButtonCount = 0;
                preferences.edit().putInt("SHARED_PREFERENCES_PRESSED_PLAY_BUTTON_COUNT", 0).apply();
            } else {
                // Prepare the interstitial ad bundle
                Bundle extras = new Bundle();
                extras.putString("max_ad_content_rating", "G");
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                AdRequest adRequest = adRequestBuilder.build();
                // If the ad is not ready, a new load is requested with the same "G" content rating
                // extras. The count keeps climbing, so every later play retries until an ad is
                // shown.
                interstitialAd.loadAd(adRequest);
            }
        }
        // Update the pressedPlayButtonCount value
        preferences.edit().putInt("SHARED_PREFERENCES_PRESSED_PLAY_BUTTON_COUNT", pressedPlayButtonCount + 1).apply();
        // Show the Rate this app dialog
        if (playCount >= 5) {
            // Check if the user opened the app more than 5 times
            if (preferences.getInt("SHARED_PREFERENCES_OPEN_APP_COUNT", 0) > 5) {
                // Check if the user was presented with the rate window
                if (!preferences.getBoolean("SHARED_PREFERENCES_SHOWED_RATE_APP_DIALOG", false)) {
                    // Initialize the rate app dialog
                    final Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.dialog_rate_app);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Button btnDialogCommentRate = dialog.findViewById(R.id.dialog_rate_app_btn_rate);
                    Button btnNoThanksDialogCommentRate = dialog.findViewById(R.id.dialog_rate_app_btn_no_thanks);
                    btnDialogCommentRate.setOnClickListener(new OpenStoreClickListener(this, dialog));
                    btnNoThanksDialogCommentRate.setOnClickListener(new DismissClickListener(this, dialog));
                    dialog.setCancelable(false);
                    dialog.show();
                    // Update the SharedPreference variable as the Dialog was shown to the user
                    preferences.edit().putBoolean("SHARED_PREFERENCES_SHOWED_RATE_APP_DIALOG", true).apply();
                }
            }
        }
        playCount++;
    }

    /*
     * Receives playback state broadcasts from the music service:
     * - the play / pause state
     * - the buffering state
     * */
    public BroadcastReceiver playbackStateReceiver = new BroadcastReceiver() {
        // A missing paused extra counts as playing, and the icon then follows whether the music
        // service is running. A missing buffering extra hides the loading bar.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Check if we received the current playback state information in the broadcast
            boolean isPaused = intent.getBooleanExtra("BROADCAST_BETWEEN_MAIN_ACTIVITY_AND_MUSIC_SERVICE_IS_PAUSED", false);
            // Update the pause play button ImageResource depending on the pause boolean variable value
            if (playPauseButton != null) {
                if (isPaused) {
                    playPauseButton.setImageResource(R.drawable.ic_play_button);
                } else if (ServiceUtils.isServiceRunning(ForegroundMusicService.class, getApplicationContext())) {
                    playPauseButton.setImageResource(R.drawable.ic_pause_button);
                } else {
                    playPauseButton.setImageResource(R.drawable.ic_play_button);
                }
            }
            // Used to refresh the selected station name
            if (artistAndSongView != null) {
                artistAndSongView.setText(preferences.getString("CURRENT_RADIO_STATION_NAME", ""));
            }
            // Update the current radio station icon display
            updateCurrentStationDisplay();
            // Check if the radio station is buffering
            if (intent.getBooleanExtra("BROADCAST_BETWEEN_MAIN_ACTIVITY_AND_MUSIC_SERVICE_IS_BUFFERING", false)) {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }
    };

    /*
     * - This receiver gets the metadata broadcasts of the current station.
     * */
    public BroadcastReceiver metadataReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, Intent intent) {
            // Get the Artist name and the Song title from the intent
            String artist = intent.getStringExtra("BROADCAST_BETWEEN_MAIN_ACTIVITY_AND_GET_METADATA_SONG_ARTIST_NAME");
            String title = intent.getStringExtra("BROADCAST_BETWEEN_MAIN_ACTIVITY_AND_GET_METADATA_SONG_TITLE_NAME");
            // Get the station name the metadata was broadcast for
            String currentStationName = intent.getStringExtra("BROADCAST_BETWEEN_MAIN_ACTIVITY_AND_GET_METADATA_CURRENT_STATION");
            // update the views
            if (artist != null && title != null && ((title.equals("") && artist.equals("")) || (title.equals("null") && artist.equals("null")))) {
                if (!artistAndSongView.getText().equals(preferences.getString("CURRENT_RADIO_STATION_NAME", ""))) {
                    artistAndSongView.setText(preferences.getString("CURRENT_RADIO_STATION_NAME", ""));
                }
                // Check if the radioStationName TextView is visible
                if (radioStationNameView.getVisibility() == View.VISIBLE) {
                    radioStationNameView.setVisibility(View.GONE);
                }
            } else {
                // Display the station name if there is no icon for the current station and the name is not visible
                if (getResources().getIdentifier(preferences.getString("CURRENT_RADIO_STATION_ICON_ID", ""), "drawable", getPackageName()) == 0) {
                    if (radioStationNameView.getVisibility() == View.GONE) {
                        radioStationNameView.setVisibility(View.VISIBLE);
                    }
                }
                // Update the artistAndSongView text value if the current station name is not null
                if (currentStationName != null && artistAndSongView != null) {
                    // Check if the artist and the title names are different than the current artistAndSongView text field text
                    if (!artistAndSongView.getText().equals(artist + " - " + title)) {
                        // Check if the current station name that the metadata was broadcast for, is equal to the current station name value inside the Shared Preferences
                        if (!currentStationName.equals(preferences.getString("CURRENT_RADIO_STATION_NAME", ""))) {
                            return;
                        }
                        // Check if the song title value is null, if it is not then update the value depending on the title value
                        if (title == null) {
                            return;
                        } else {
                            // An empty title shows the artist alone, e.g. "Artist" rather than
                            // "Artist - ".
                            if (title.equals("")) {
                                artistAndSongView.setText(artist);
                            } else {
                                artistAndSongView.setText(artist + " - " + title);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Replaces the station table with the stations in json and keeps the user's favourites. The
     * stored database version is updated only after the whole import succeeds.
     */
    public final void importStations(String json) {
        try {
            //getting our jsonobject
            JSONObject jsonObject = new JSONObject(json).getJSONObject("irishRadio");
            // Get the stationDatabaseVersion value
            int remoteStationDatabaseVersion = jsonObject.getInt("stationDatabaseVersion");
            // Check if the is new version of the database
            if (remoteStationDatabaseVersion <= preferences.getInt("CURRENT_DATABASE_VERSION_INDEX", 0)) {
                // The version is not newer than the stored one. Check to see if the database is empty
                // Open the database for operation
                SQLiteDatabase database = stationDatabase.getWritableDatabase();
                // Check if the database is empty
                long count = DatabaseUtils.queryNumEntries(database, "station");
                database.close();
                // Import the data only if the database is empty
                if (count != 0) {
                    return;
                }
            }
            // Get the station json object from the information
            JSONObject stationJSON = new JSONObject(json).getJSONObject("irishRadio").getJSONObject("station");
            // Get the station keys
            Iterator<String> stationNames = stationJSON.keys();
            // Get the list of favourite stations
            List<RadioStation> favouriteStationList = stationDatabase.getFavouriteStations();
            // Sort the stations by their numeric key
            Map<Integer, RadioStation> sortedStationMap = new TreeMap<>();
            while (stationNames.hasNext()) {
                String stationName = stationNames.next();
                JSONObject currentStation = stationJSON.getJSONObject(stationName);
                // Build the RadioStation object
                RadioStation radioStation = new RadioStation();
                // Set the station properties
                radioStation.name = currentStation.getString("name");
                radioStation.iconId = currentStation.getString("iconUrlAddress");
                radioStation.urlAddressId = currentStation.getString("radioUrlAddress");
                // No matter of what happened the station is set to non favourite
                radioStation.favourite = 0.0f;
                // -1 marks the station as not in the favourite list
                radioStation.favouriteIndex = -1;
                // Add the station into the map
                sortedStationMap.put(Integer.valueOf(stationName), radioStation);
            }
            // Open the database and delete the current database only after every station parsed.
            SQLiteDatabase database = stationDatabase.getWritableDatabase();
            database.delete("station", null, null);
            database.close();
            // Save the sorted radio stations into the database
            stationDatabase.saveStations(new ArrayList<>(sortedStationMap.values()));

            // Restore the favourite stations that existed before the import
            for (RadioStation station : favouriteStationList) {
                stationDatabase.updateStation(station);
            }
            // Save the new database version if everything went well
            preferences.edit().putInt("CURRENT_DATABASE_VERSION_INDEX", remoteStationDatabaseVersion).apply();
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the adapter list from the database for the active mode. Only the favourites mode can
     * show the empty text. The layout manager and adapter are set again on every call.
     */
    public final void refreshStationList() {
        // Initialize the stations List
        if (preferences.getBoolean("SHARED_PREFERENCES_IS_FAVOURITE_STATIONS_SELECTED", false)) {
            List<RadioStation> favouriteStations = stationDatabase.getFavouriteStations();
            stationsAdapter.stationList.clear();
            stationsAdapter.stationList.addAll(favouriteStations);
            stationsAdapter.notifyDataSetChanged();
            if (stationsAdapter.getItemCount() <= 0) {
                // Mark the RecyclerView as empty
                emptyListView.setVisibility(View.VISIBLE);
            } else {
                emptyListView.setVisibility(View.GONE);
            }
        } else {
            List<RadioStation> allStations = stationDatabase.getAllStations();
            stationsAdapter.stationList.clear();
            stationsAdapter.stationList.addAll(allStations);
            stationsAdapter.notifyDataSetChanged();
            emptyListView.setVisibility(View.GONE);
        }
        // Set the layout manager and the stationsAdapter of the RecyclerView
        stationsList.setLayoutManager(new LinearLayoutManager(this));
        stationsList.setAdapter(stationsAdapter);
    }

    // This method is used to update the current selected station view
    public final void updateCurrentStationDisplay() {
        // Show the station icon if it exists, otherwise the station name
        String currentRadioStationIconId = preferences.getString("CURRENT_RADIO_STATION_ICON_ID", "");
        if (!currentRadioStationIconId.equals("")) {
            int stationIconResource = getResources().getIdentifier(currentRadioStationIconId, "drawable", getPackageName());
            if (stationIconResource != 0) {
                selectedRadioIcon.setVisibility(View.VISIBLE);
                radioStationNameView.setVisibility(View.GONE);
                selectedRadioIcon.setImageResource(stationIconResource);
            } else {
                selectedRadioIcon.setVisibility(View.GONE);
                radioStationNameView.setVisibility(View.VISIBLE);
                if (!radioStationNameView.getText().equals(preferences.getString("CURRENT_RADIO_STATION_NAME", ""))) {
                    radioStationNameView.setText(preferences.getString("CURRENT_RADIO_STATION_NAME", ""));
                }
            }
        }
    }

    // This class adds padding below the last item of the RecyclerView
    public class BottomPaddingDecoration extends RecyclerView.ItemDecoration {

        public int bottomPadding;

        public BottomPaddingDecoration(float bottomPadding) {
            // The dimension is cut to an int, e.g. 24.75 becomes 24.
            this.bottomPadding = (int) bottomPadding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == stationsAdapter.getItemCount() - 1) {
                outRect.bottom = bottomPadding;
            }
        }
    }
}
