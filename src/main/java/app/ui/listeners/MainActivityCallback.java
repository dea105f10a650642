package app.ui.listeners;

import app.update.VersionCheckTask;

import com.z9.jur.ireland.radio.irishradiostations.activity.MainActivity;

public class MainActivityCallback implements VersionCheckTask.UpdateListener {

    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The new station data is imported before the list is refreshed, so the refresh can show
     * them.
     */
    @Override
    public void onVersionChecked(String stationData) {
        activity.importStations(stationData);
        activity.refreshStationList();
    }

    @Override
    public void onUpdateRequired() {
        activity.showUpdateDialog();
    }
}
