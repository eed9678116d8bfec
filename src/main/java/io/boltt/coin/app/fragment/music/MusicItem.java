/*
 * Holds one music category and carries it between screens as a Parcelable. writeToParcel writes
 * the name, the URL and the tracks in that order. The Parcel constructor, reached through CREATOR,
 * reads them back in the same order. No setters are shown, so in this class the fields are only
 * filled by the parcel constructor.
 */
package io.boltt.coin.app.fragment.music;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One category of the songs reply: its name, an optional page URL and its tracks.
 */
public class MusicItem implements Parcelable {

    private String cat_name;
    private String cat_url;
    private ArrayList<Tracks> tracks;

    public static final Creator<MusicItem> CREATOR = new Creator<MusicItem>() {
        @Override
        public MusicItem createFromParcel(Parcel source) {
            return new MusicItem(source);
        }

        @Override
        public MusicItem[] newArray(int size) {
            return new MusicItem[size];
        }
    };

    public MusicItem() {
    }

    /**
     * The reading order must match writeToParcel exactly. createTypedArrayList rebuilds each track
     * through Tracks.CREATOR and returns null when a null list was written.
     */
    protected MusicItem(Parcel in) {
        cat_name = in.readString();
        cat_url = in.readString();
        tracks = in.createTypedArrayList(Tracks.CREATOR);
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_url() {
        return cat_url;
    }

    public ArrayList<Tracks> getTracks() {
        return tracks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cat_name);
        dest.writeString(cat_url);
        // writeTypedList accepts a null list and marks it, so it reads back as null rather than
        // empty.
        dest.writeTypedList(tracks);
    }
}
