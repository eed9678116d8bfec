/*
 * Data holder for one game entry: presentation fields such as name, description, link, orientation
 * and thumbnails at three sizes, plus a list of category strings. Instances come from the static
 * factory, the public copy or empty constructors, or from a Parcel through CREATOR. writeToParcel
 * and the private Parcel constructor must handle the fields in exactly the same order and with the
 * same types, because a Parcel stores values by position, not by name. Every field also has a
 * plain getter and setter.
 */
package io.boltt.coin.app.fragment.games;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class Game implements Parcelable {

    /**
     * Used by Android to rebuild Game objects and arrays from a Parcel. GameItem also uses it to
     * read its typed list of games.
     */
    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel source) {
            return new Game(source);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    /**
     * Plain double, written first and read first in the parcel.
     */
    private double aspect_ratio;
    private String date;
    private String description;
    private boolean highscores_enabled;
    private String link;
    private String live_status;
    private String name;
    private String orientation;
    private String package_id;
    private String thumb;
    private String thumb_120;
    private String thumb_180;
    private String thumb_60;
    /**
     * Holds whatever list was passed in, with no copy made. The copy constructor and setCategories
     * share the caller's list, so changes to it show through both objects.
     */
    private ArrayList<String> categories;

    /**
     * Public route to the private all-fields constructor. It passes its arguments through
     * unchanged and in the same order.
     */
    @NonNull
    public static Game newGame(double aspect_ratio,
                               ArrayList<String> categories,
                               String date,
                               String description,
                               boolean highscores_enabled,
                               String link,
                               String live_status,
                               String name,
                               String orientation,
                               String package_id,
                               String thumb,
                               String thumb_120,
                               String thumb_180,
                               String thumb_60) {
        return new Game(aspect_ratio, categories, date, description, highscores_enabled, link, live_status, name, orientation, package_id, thumb, thumb_120, thumb_180, thumb_60);
    }

    public double getAspect_ratio() {
        return aspect_ratio;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getLive_status() {
        return live_status;
    }

    public String getName() {
        return name;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumb_120() {
        return thumb_120;
    }

    public String getThumb_180() {
        return thumb_180;
    }

    public String getThumb_60() {
        return thumb_60;
    }

    public boolean isHighscores_enabled() {
        return highscores_enabled;
    }

    public void setAspect_ratio(double aspect_ratio) {
        this.aspect_ratio = aspect_ratio;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHighscores_enabled(boolean highscores_enabled) {
        this.highscores_enabled = highscores_enabled;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumb_120(String thumb_120) {
        this.thumb_120 = thumb_120;
    }

    public void setThumb_180(String thumb_180) {
        this.thumb_180 = thumb_180;
    }

    public void setThumb_60(String thumb_60) {
        this.thumb_60 = thumb_60;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is the wire format: double, list, two strings, boolean as int, then nine strings.
     * Adding a field means inserting it at the same position in Game(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.aspect_ratio);
        // Uses the generic list writer, so each category string is written with a type tag.
        dest.writeList(this.categories);
        dest.writeString(this.date);
        dest.writeString(this.description);
        // Booleans go out as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(this.highscores_enabled ? 1 : 0);
        dest.writeString(this.link);
        dest.writeString(this.live_status);
        dest.writeString(this.name);
        dest.writeString(this.orientation);
        dest.writeString(this.package_id);
        dest.writeString(this.thumb);
        dest.writeString(this.thumb_120);
        dest.writeString(this.thumb_180);
        dest.writeString(this.thumb_60);
    }

    /**
     * Each argument is stored in the field of the same name.
     */
    private Game(double aspect_ratio,
                 ArrayList<String> categories,
                 String date,
                 String description,
                 boolean highscores_enabled,
                 String link,
                 String live_status,
                 String name,
                 String orientation,
                 String package_id,
                 String thumb,
                 String thumb_120,
                 String thumb_180,
                 String thumb_60) {
        this.aspect_ratio = aspect_ratio;
        this.categories = categories;
        this.date = date;
        this.description = description;
        this.highscores_enabled = highscores_enabled;
        this.link = link;
        this.live_status = live_status;
        this.name = name;
        this.orientation = orientation;
        this.package_id = package_id;
        this.thumb = thumb;
        this.thumb_120 = thumb_120;
        this.thumb_180 = thumb_180;
        this.thumb_60 = thumb_60;
    }

    /**
     * Leaves every reference field null, aspect_ratio 0.0 and highscores_enabled false. The
     * setters are then used to fill it in.
     */
    public Game() {
    }

    /**
     * Shallow copy through the getters. Strings are immutable, but the categories list object is
     * shared with the source game.
     */
    public Game(Game game) {
        this.aspect_ratio = game.getAspect_ratio();
        this.categories = game.getCategories();
        this.date = game.getDate();
        this.description = game.getDescription();
        this.highscores_enabled = game.isHighscores_enabled();
        this.link = game.getLink();
        this.live_status = game.getLive_status();
        this.name = game.getName();
        this.orientation = game.getOrientation();
        this.package_id = game.getPackage_id();
        this.thumb = game.getThumb();
        this.thumb_120 = game.getThumb_120();
        this.thumb_180 = game.getThumb_180();
        this.thumb_60 = game.getThumb_60();
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them. Any mismatch shifts every
     * later field.
     */
    private Game(Parcel in) {
        this.aspect_ratio = in.readDouble();
        // A fresh list is created first because readList fills an existing list rather than
        // returning one.
        this.categories = new ArrayList<>();
        in.readList(categories, null);
        this.date = in.readString();
        this.description = in.readString();
        // Any value other than 1, including 0, becomes false.
        this.highscores_enabled = in.readInt() == 1;
        this.link = in.readString();
        this.live_status = in.readString();
        this.name = in.readString();
        this.orientation = in.readString();
        this.package_id = in.readString();
        this.thumb = in.readString();
        this.thumb_120 = in.readString();
        this.thumb_180 = in.readString();
        this.thumb_60 = in.readString();
    }
}
