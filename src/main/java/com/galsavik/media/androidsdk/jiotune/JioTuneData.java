package com.galsavik.media.androidsdk.jiotune;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * model to hold individual crbt or tune data
 */

public class JioTuneData implements Parcelable {

    //tune title
    public String title;

    //tune description
    public String subTitle;

    //image url of tune
    public String imageUrl;

    //vcode for setting jiotune
    public String vCode;

    //digital service id of a tune
    public String digitalServiceId;

    //tune active or not
    public boolean active;

    /**
     * Stores the references as given, so any field may be null; no copying or validation is done.
     */
    public JioTuneData(String title, String subTitle, String imageUrl, String vCode, String digitalServiceId,
                       boolean active) {
        this.title = title;
        this.subTitle = subTitle;
        this.imageUrl = imageUrl;
        this.vCode = vCode;
        this.digitalServiceId = digitalServiceId;
        this.active = active;
    }

    public void setDigitalServiceId(String digitalServiceId) {
        this.digitalServiceId = digitalServiceId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getvCode() {
        return vCode;
    }

    public boolean isActive() {
        return active;
    }

    //status on tunes
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by
     * this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special-content flags are reported.
        return 0;
    }

    /**
     * setters and getters
     */

    public String getDigitalServiceId() {
        return digitalServiceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings go into one array in this fixed order, so a reader must take them back
        // from a single string array in the same order: title, subTitle, imageUrl, vCode,
        // digitalServiceId.
        dest.writeStringArray(new String[]{title, subTitle, imageUrl, vCode, digitalServiceId});
        dest.writeByte((byte) (active ? 1 : 0));
    }

    public static final Parcelable.Creator<JioTuneData> CREATOR = new Parcelable.Creator<JioTuneData>() {
        @Override
        public JioTuneData createFromParcel(Parcel in) {
            String[] data = in.createStringArray();
            boolean active = in.readByte() != 0;
            return new JioTuneData(data[0], data[1], data[2], data[3], data[4], active);
        }

        @Override
        public JioTuneData[] newArray(int size) {
            return new JioTuneData[size];
        }
    };
}
