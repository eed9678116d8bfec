/*
 * Holds one category (an id, a name, an int vertical value and a list of Zee5ItemData entries) and
 * lets it be passed through a Parcel. Fields are read back by position, so writeToParcel and the
 * private Parcel constructor must keep the same order: two strings, an int, then the typed list.
 * CREATOR is what Android uses to rebuild an instance.
 */
package io.boltt.coin.app.fragment.music;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Zee5Item implements Parcelable {


    private String category_id;
    private String category_name;
    private int vertical;
    private ArrayList<Zee5ItemData> data;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    /**
     * Returns the held list itself, so a caller's changes to it show up in this item.
     */
    public ArrayList<Zee5ItemData> getData() {
        return data;
    }

    public int getVertical() {
        return vertical;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setData(ArrayList<Zee5ItemData> data) {
        this.data = data;
    }

    public void setVertical(int vertical) {
        this.vertical = vertical;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category_id);
        dest.writeString(this.category_name);
        dest.writeInt(this.vertical);
        // Each element is written with its own writeToParcel, and a null list is read back as
        // null.
        dest.writeTypedList(this.data);
    }

    private Zee5Item(Parcel in) {
        this.category_id = in.readString();
        this.category_name = in.readString();
        this.vertical = in.readInt();
        // Elements are rebuilt with Zee5ItemData.CREATOR, which must match the type written above.
        this.data = in.createTypedArrayList(Zee5ItemData.CREATOR);
    }

    public static final Creator<Zee5Item> CREATOR = new Creator<Zee5Item>() {
        @Override
        public Zee5Item createFromParcel(Parcel source) {
            return new Zee5Item(source);
        }

        @Override
        public Zee5Item[] newArray(int size) {
            return new Zee5Item[size];
        }
    };
}
