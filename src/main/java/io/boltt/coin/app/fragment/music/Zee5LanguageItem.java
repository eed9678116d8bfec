/*
 * Holds a success flag, a message and a list of Zee5ItemData, and moves them between components
 * through a Parcel. The private Parcel constructor reads the fields back in the same order that
 * writeToParcel writes them, so both sides must change together.
 */
package io.boltt.coin.app.fragment.music;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Zee5LanguageItem implements Parcelable {

    private boolean success;
    private String message;
    private ArrayList<Zee5ItemData> data;

    public ArrayList<Zee5ItemData> getData() {
        return data;
    }

    public void setData(ArrayList<Zee5ItemData> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The boolean is stored as an int, 1 for true and 0 for false, and is read back as true
        // only for 1.
        parcel.writeInt(success ? 1 : 0);
        parcel.writeString(message);
        parcel.writeTypedList(data);
    }

    public static final Parcelable.Creator<Zee5LanguageItem> CREATOR = new Parcelable.Creator<Zee5LanguageItem>() {

        @Override
        public Zee5LanguageItem createFromParcel(Parcel parcel) {
            return new Zee5LanguageItem(parcel);
        }

        @Override
        public Zee5LanguageItem[] newArray(int i) {
            return new Zee5LanguageItem[i];
        }
    };

    private Zee5LanguageItem(Parcel in) {
        success = in.readInt() == 1;
        message = in.readString();
        data = in.createTypedArrayList(Zee5ItemData.CREATOR);
    }
}
