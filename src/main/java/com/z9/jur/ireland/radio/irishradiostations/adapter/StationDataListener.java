/*
 * Callback for the star tap; right after it returns, the adapter redraws the star from
 * station.favourite.
 */
package com.z9.jur.ireland.radio.irishradiostations.adapter;

import app.station.model.RadioStation;

/**
 * Told when the favourite star of a row is tapped.
 */
public interface StationDataListener {

    void toggleFavourite(RadioStation radioStation, int position);
}
