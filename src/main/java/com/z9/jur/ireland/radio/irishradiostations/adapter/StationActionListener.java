/*
 * Callback the adapter calls with the tapped row's station and the position it was bound at.
 */
package com.z9.jur.ireland.radio.irishradiostations.adapter;

import app.station.model.RadioStation;

/**
 * Told when a row of the station list is tapped.
 */
public interface StationActionListener {

    void onStationClicked(RadioStation radioStation, int position);
}
