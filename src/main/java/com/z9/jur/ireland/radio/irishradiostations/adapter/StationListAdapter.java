/*
 * RecyclerView adapter over the public stationList, which callers fill and change themselves; the
 * adapter never edits the list and makes no notify calls of its own. onCreateViewHolder inflates
 * one row layout. onBindViewHolder fills the row from the station at that position and wires two
 * click handlers that pass the bound station and position on to the two listeners.
 */
package com.z9.jur.ireland.radio.irishradiostations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.station.model.RadioStation;

import com.z9.jur.ireland.radio.irishradiostations.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a station: its icon (when a drawable has the station's icon id), its name and the
 * favourite star. A tap on the row plays the station, a tap on the star toggles the favourite.
 */
public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.StationViewHolder> {

    /**
     * Owned by the caller, who must notify the adapter after changing it, since nothing here does.
     */
    public final List<RadioStation> stationList = new ArrayList<>();

    public final Context context;
    public final StationActionListener actionListener;
    public final StationDataListener dataListener;

    public StationListAdapter(Context context, StationActionListener actionListener, StationDataListener dataListener) {
        this.context = context;
        this.actionListener = actionListener;
        this.dataListener = dataListener;
    }

    @Override
    public int getItemCount() {
        return stationList.size();
    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves the attaching to RecyclerView.
        return new StationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_radio_station, parent, false));
    }

    @Override
    public void onBindViewHolder(StationViewHolder holder, int position) {
        RadioStation station = stationList.get(position);
        holder.nameView.setText(station.name);
        // Looks up a drawable named by iconId at run time; 0 means no such drawable exists.
        int iconResource = context.getResources().getIdentifier(station.iconId, "drawable", context.getPackageName());
        if (iconResource != 0) {
            holder.iconView.setImageResource(iconResource);
            // VISIBLE is set again because holders are reused, and a row hidden for an earlier
            // station would otherwise stay hidden.
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so the missing icon takes no space in the row.
            holder.iconView.setVisibility(View.GONE);
        }
        showFavourite(holder.favouriteView, station);
        // The handlers capture this bind's station and position; binding the holder again replaces
        // both handlers.
        holder.itemView.setOnClickListener(view -> actionListener.onStationClicked(station, position));
        holder.favouriteView.setOnClickListener(view -> {
            dataListener.toggleFavourite(station, position);
            // Redraws only the star, from station.favourite after the listener has had its chance
            // to change it, without rebinding the row.
            showFavourite(holder.favouriteView, station);
        });
    }

    private static void showFavourite(ImageView favouriteView, RadioStation station) {
        // Only exactly 1 counts as a favourite; any other float shows the off star.
        favouriteView.setImageResource(station.favourite == 1f ? R.drawable.ic_favourite_on : R.drawable.ic_favourite_off);
    }

    /**
     * Looks up the three views once per inflated row, so binds reuse them without findViewById.
     */
    public static class StationViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView nameView;
        public final ImageView favouriteView;

        public StationViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_radio_station_iv_icon);
            nameView = itemView.findViewById(R.id.item_radio_station_tv_name);
            favouriteView = itemView.findViewById(R.id.item_radio_station_iv_favourite);
        }
    }
}
