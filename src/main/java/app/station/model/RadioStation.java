/*
 * Plain data holder for one station row, read and written through its public fields; the
 * comparison looks at favouriteIndex alone and ignores every other field.
 */
package app.station.model;

/**
 * One radio station as the "station" table stores it. The natural order puts the most recently
 * added favourite (the highest favouriteIndex) first.
 */
public class RadioStation implements Comparable<RadioStation> {

    public String name;

    /** Name of the drawable that shows the station. */
    public String iconId;

    /** 1 for a favourite, 0 otherwise. */
    public float favourite;

    /** The stream address. */
    public String urlAddressId;

    /** Order in which the station became a favourite; -1 when it is none. */
    public int favouriteIndex;

    public RadioStation() {
    }

    /**
     * favourite and favouriteIndex are not set here and keep Java's default of 0.
     */
    public RadioStation(String name, String iconId, String urlAddressId) {
        this.name = name;
        this.iconId = iconId;
        this.urlAddressId = urlAddressId;
    }

    @Override
    public int compareTo(RadioStation other) {
        // The arguments are swapped to give descending order: indexes 3 and 1 give compare(1, 3) <
        // 0, so 3 sorts first, and -1 sorts after every favourite.
        return Integer.compare(other.favouriteIndex, favouriteIndex);
    }
}
