/*
 * Holds one media item's seven string fields (id, name, type, cover image, url, uri and thumbnail
 * url) and lets it pass between Android components as a Parcelable. An instance can come from the
 * static factory, from the empty constructor followed by setters, from the copy constructor, or
 * from CREATOR rebuilding it out of a Parcel filled by writeToParcel. The Parcel constructor and
 * writeToParcel must handle the fields in exactly the same order.
 */
package io.boltt.coin.app.fragment.music;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Tracks implements Parcelable {

    private String id;
    private String name;
    private String type;
    private String cover_img;
    private String url;
    private String uri;
    private String timg_url;

    @NonNull
    public static Tracks newProduct(String id, String name, String type, String cover_img, String url, String uri, String timg_url) {
        return new Tracks(id, name, type, cover_img, url, uri, timg_url);
    }

    private Tracks(String id, String name, String type, String cover_img, String url, String uri, String timg_url) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.cover_img = cover_img;
        this.url = url;
        this.uri = uri;
        this.timg_url = timg_url;
    }

    public Tracks() {

    }

    /**
     * Copies each field through its getter, so the two objects can afterwards be changed
     * independently through their setters; a null argument throws NullPointerException at the
     * first getter.
     */
    public Tracks(Tracks products) {
        this.id = products.getId();
        this.name = products.getName();
        this.type = products.getType();
        this.cover_img = products.getCover_img();
        this.url = products.getUrl();
        this.uri = products.getUri();
        this.timg_url = products.getTimg_url();
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTimg_url() {
        return timg_url;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimg_url(String timg_url) {
        this.timg_url = timg_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; if one side is reordered,
     * values land in the wrong fields, for example name would be read into id.
     */
    private Tracks(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.cover_img = in.readString();
        this.url = in.readString();
        this.uri = in.readString();
        this.timg_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.cover_img);
        dest.writeString(this.url);
        dest.writeString(this.uri);
        dest.writeString(this.timg_url);
    }

    @Override
    public int describeContents() {
        // Zero means the written contents hold no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR; the platform calls createFromParcel to
     * rebuild a Tracks and newArray to allocate a typed array whose entries start null.
     */
    public static final Creator<Tracks> CREATOR = new Creator<Tracks>() {
        @Override
        public Tracks createFromParcel(Parcel in) {
            return new Tracks(in);
        }

        @Override
        public Tracks[] newArray(int size) {
            return new Tracks[size];
        }
    };
}
