/*
 * Parcelable group of games under one category id. It is flattened by writing the id and then each
 * Game through that class's own parcel code, and it is rebuilt in the same order.
 */
package io.boltt.coin.app.fragment.games;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GameItem implements Parcelable {

    public static final Creator<GameItem> CREATOR = new Creator<GameItem>() {
        @Override
        public GameItem createFromParcel(Parcel source) {
            return new GameItem(source);
        }

        @Override
        public GameItem[] newArray(int size) {
            return new GameItem[size];
        }
    };

    /**
     * Both fields are null until the setters are called, unless the object was rebuilt from a
     * parcel.
     */
    private String cat_id;
    private ArrayList<Game> games;

    public String getCat_id() {
        return cat_id;
    }

    public ArrayList<Game> getGames() {
        return games;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setGames(ArrayList<Game> games) {
        this.games = games;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cat_id);
        // Each Game is written through Game.writeToParcel with no class name, which is why the
        // reader needs Game.CREATOR.
        dest.writeTypedList(this.games);
    }

    public GameItem() {
    }

    private GameItem(Parcel in) {
        this.cat_id = in.readString();
        // Creates a new list, so an unparcelled item never shares a list with its source.
        this.games = in.createTypedArrayList(Game.CREATOR);
    }
}
