/*
 * Holds three language strings (common name, native name and code) and carries them across a
 * Parcel. Instances come from the public no-arg constructor plus the setters, from the static
 * factory, from the copy constructor, or from CREATOR when unparcelling. writeToParcel and the
 * Parcel constructor must keep the same three-field order, because the strings are read back by
 * position.
 */
package io.boltt.coin.app.fragment.music;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Zee5LanguageItemData implements Parcelable {

    private String lang_common;
    private String lang_native;
    private String lang_code;

    public String getLang_common() {
        return lang_common;
    }

    public String getLang_native() {
        return lang_native;
    }

    public String getLang_code() {
        return lang_code;
    }

    @NonNull
    public static Zee5LanguageItemData newZee5ItemData(String lang_common, String lang_native, String lang_code) {
        return new Zee5LanguageItemData(lang_common, lang_native, lang_code);
    }

    public void setLang_common(String lang_common) {
        this.lang_common = lang_common;
    }

    public void setLang_native(String lang_native) {
        this.lang_native = lang_native;
    }

    public void setLang_code(String lang_code) {
        this.lang_code = lang_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is common, native, code. The Parcel constructor reads in this same
        // order, so reordering either side would swap the values.
        parcel.writeString(lang_common);
        parcel.writeString(lang_native);
        parcel.writeString(lang_code);
    }

    public static final Parcelable.Creator<Zee5LanguageItemData> CREATOR = new Parcelable.Creator<Zee5LanguageItemData>() {

        @Override
        public Zee5LanguageItemData createFromParcel(Parcel parcel) {
            return new Zee5LanguageItemData(parcel);
        }

        @Override
        public Zee5LanguageItemData[] newArray(int i) {
            return new Zee5LanguageItemData[i];
        }
    };

    private Zee5LanguageItemData(String lang_common, String lang_native, String lang_code) {
        this.lang_common = lang_common;
        this.lang_native = lang_native;
        this.lang_code = lang_code;
    }

    public Zee5LanguageItemData() {
    }

    /**
     * Copies the three references from another instance through its getters. A null argument
     * throws NullPointerException.
     */
    public Zee5LanguageItemData(Zee5LanguageItemData data) {

        this.lang_common = data.getLang_common();
        this.lang_native = data.getLang_native();
        this.lang_code = data.getLang_code();
    }

    private Zee5LanguageItemData(Parcel in) {

        lang_common = in.readString();
        lang_native = in.readString();
        lang_code = in.readString();

    }
}
