/*
 * Stores radio stations in one SQLite table and reads them back as sorted lists. saveStations
 * inserts rows, and updateStation rewrites a station's rating and favourite index, matched by
 * name. Both getters read every row, and getFavouriteStations keeps only rows whose rating is 1.
 * Each getter then passes its list to sortStations, which picks an order from a sort index kept in
 * the SharedPreferences given to the constructor; the full list and favourites use separate
 * indexes. The table is created on first open and dropped and recreated when DATABASE_VERSION
 * rises.
 */
package app.station.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.station.model.RadioStation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StationDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "IrishStationsInfo_V2.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops
     * every stored station.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String TABLE_STATION = "station";
    private static final String KEY_NAME = "station_name";
    private static final String KEY_ICON_ID = "icon_id";
    private static final String KEY_RATING = "rating";
    private static final String KEY_URL_ID = "url_address_id";
    private static final String KEY_FAV_INDEX = "favourite_index";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_GENRE = "genre";
    private static final String KEY_NOW_PLAYING_URL = "now_playing_url";
    private static final String KEY_STATION_ADDED_BY_USER = "station_added_by_user";
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_FLOAT = " FLOAT";
    private static final String TYPE_INTEGER = " INTEGER";
    private static final String COMMA = ",";
    private static final String SELECT_FROM = "SELECT * FROM ";
    private static final String NAME_EQUALS = "station_name=?";
    /**
     * Preference keys holding the chosen sort option; a missing key reads as 0.
     */
    private static final String SHARED_PREFERENCES_SORT_STATIONS_SELECTED_INDEX =
            "SHARED_PREFERENCES_SORT_STATIONS_SELECTED_INDEX";
    private static final String SHARED_PREFERENCES_SORT_FAVOURITE_STATIONS_SELECTED_INDEX =
            "SHARED_PREFERENCES_SORT_FAVOURITE_STATIONS_SELECTED_INDEX";

    public SharedPreferences preferences;

    public void saveStations(List<RadioStation> stationList) {
        SQLiteDatabase db = this.getWritableDatabase();
        // One ContentValues is reused across the loop, and each put overwrites the previous
        // station's value under the same key, so every insert carries only the current station.
        // The location, genre, now-playing URL and user-added columns are never set here and stay
        // null.
        ContentValues values = new ContentValues();
        for (RadioStation station : stationList) {
            values.put(KEY_NAME, station.name);
            values.put(KEY_ICON_ID, station.iconId);
            values.put(KEY_RATING, station.favourite);
            values.put(KEY_URL_ID, station.urlAddressId);
            values.put(KEY_FAV_INDEX, station.favouriteIndex);
            db.insert(TABLE_STATION, null, values);
        }
        db.close();
    }

    public ArrayList<RadioStation> getFavouriteStations() {
        ArrayList<RadioStation> stationList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // SELECT * returns columns in the order onCreate declares them, so index 0 is name, 1
        // icon_id, 2 rating, 3 url_address_id and 4 favourite_index; changing that order breaks
        // these reads.
        Cursor cursor = db.rawQuery(SELECT_FROM + TABLE_STATION, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                RadioStation station = new RadioStation();
                // Only rows whose rating equals 1 count as favourites; a row with rating 0 or 0.5
                // is skipped.
                if (cursor.getFloat(2) == 1) {
                    station.name = cursor.getString(0);
                    station.iconId = cursor.getString(1);
                    station.favourite = cursor.getFloat(2);
                    station.urlAddressId = cursor.getString(3);
                    station.favouriteIndex = cursor.getInt(4);
                    stationList.add(station);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // Uses the favourites sort index, so the favourites list can keep an order separate from
        // the full list.
        sortStations(stationList, true);
        return stationList;
    }

    public ArrayList<RadioStation> getAllStations() {
        ArrayList<RadioStation> stationList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_FROM + TABLE_STATION, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                RadioStation station = new RadioStation();
                station.name = cursor.getString(0);
                station.iconId = cursor.getString(1);
                station.favourite = cursor.getFloat(2);
                station.urlAddressId = cursor.getString(3);
                station.favouriteIndex = cursor.getInt(4);
                stationList.add(station);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        sortStations(stationList, false);
        return stationList;
    }

    public void updateStation(RadioStation station) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_RATING, station.favourite);
        values.put(KEY_FAV_INDEX, station.favouriteIndex);

        // Matches on station name only, so every row sharing that name gets the new rating and
        // favourite index, and a name with no row updates nothing.
        db.update(
                TABLE_STATION,
                values,
                NAME_EQUALS,
                new String[]{station.name}
        );
        db.close();
    }

    /**
     * The database is not opened here; SQLiteOpenHelper opens it, running onCreate if needed, on
     * the first getReadableDatabase or getWritableDatabase call.
     */
    public StationDatabaseHelper(Context context, SharedPreferences preferences) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.preferences = preferences;
    }

    // The sort order is the index stored in the preferences; unknown indexes leave the list as is.
    public final void sortStations(List<RadioStation> list, boolean isForFavourites) {
        Comparator<RadioStation> comparator;
        if (!isForFavourites) {
            // Full-list indexes: 1 sorts names A to Z and 2 sorts them Z to A, comparing
            // lower-cased names so case does not affect order; 0 and any other value leave the
            // database order. Example: Zoo, alpha, Beat with index 1 give alpha, Beat, Zoo.
            switch (preferences.getInt(SHARED_PREFERENCES_SORT_STATIONS_SELECTED_INDEX, 0)) {
                case 1:
                    comparator = new Comparator<RadioStation>() {
                        @Override
                        public int compare(RadioStation o1, RadioStation o2) {
                            return o1.name.toLowerCase().compareTo(o2.name.toLowerCase());
                        }
                    };
                    break;
                case 2:
                    comparator = new Comparator<RadioStation>() {
                        @Override
                        public int compare(RadioStation o1, RadioStation o2) {
                            return o2.name.toLowerCase().compareTo(o1.name.toLowerCase());
                        }
                    };
                    break;
                default:
                    return;
            }
        } else {
            // Favourites indexes: 0 uses RadioStation's natural order and 1 its reverse, while 2
            // and 3 sort by name ascending and descending; any other value returns with the list
            // unsorted.
            switch (preferences.getInt(SHARED_PREFERENCES_SORT_FAVOURITE_STATIONS_SELECTED_INDEX, 0)) {
                case 0:
                    Collections.sort(list);
                    return;
                case 1:
                    comparator = Collections.reverseOrder();
                    break;
                case 2:
                    comparator = new Comparator<RadioStation>() {
                        @Override
                        public int compare(RadioStation o1, RadioStation o2) {
                            return o1.name.toLowerCase().compareTo(o2.name.toLowerCase());
                        }
                    };
                    break;
                case 3:
                    comparator = new Comparator<RadioStation>() {
                        @Override
                        public int compare(RadioStation o1, RadioStation o2) {
                            return o2.name.toLowerCase().compareTo(o1.name.toLowerCase());
                        }
                    };
                    break;
                default:
                    return;
            }
        }
        // Reached only from cases that set a comparator; every other path has already returned.
        Collections.sort(list, comparator);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Nine columns with no primary key or unique constraint, so saveStations can insert the
        // same name more than once.
        String createStationTable = "CREATE TABLE "
                + TABLE_STATION
                + "("
                + KEY_NAME + TYPE_TEXT + COMMA
                + KEY_ICON_ID + TYPE_TEXT + COMMA
                + KEY_RATING + TYPE_FLOAT + COMMA
                + KEY_URL_ID + TYPE_TEXT + COMMA
                + KEY_FAV_INDEX + TYPE_INTEGER + COMMA
                + KEY_LOCATION + TYPE_TEXT + COMMA
                + KEY_GENRE + TYPE_TEXT + COMMA
                + KEY_NOW_PLAYING_URL + TYPE_TEXT + COMMA
                + KEY_STATION_ADDED_BY_USER + TYPE_INTEGER
                + ")";
        db.execSQL(createStationTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table with all saved stations and favourites, then rebuilds the current
        // schema; no rows carry over to the new version.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATION);
        onCreate(db);
    }
}
