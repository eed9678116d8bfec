/*
 * Holds one media entry as 29 string fields and carries it through a Parcel. An instance can be
 * built empty and filled with setters, copied from another instance, or made in one call with the
 * newZee5ItemData factory, which forwards to a private constructor. writeToParcel and the Parcel
 * constructor move the same 29 fields in one fixed order, and CREATOR lets Android and Zee5Item
 * rebuild instances from that stream.
 */
package io.boltt.coin.app.fragment.music;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Zee5ItemData implements Parcelable {
    /**
     * Every field is a string and may be null. releasedate and release_date, like insertdate and
     * insert_date, are separate fields filled from different factory arguments, so each pair can
     * hold different values.
     */
    private String id, zee5_id, rating, duration, title, description, age_rating, asset_type,
            content_owner, business_type, is_subtitle, original_title, audio_lang, asset_subtype,
            image, releasedate, insertdate, epoch, on_air, link, web_url, deeplink_url,
            status,created_at,updated_at, release_date,insert_date, episode_number, drm_key_id;

    public String getAge_rating() {
        return age_rating;
    }

    public String getAsset_subtype() {
        return asset_subtype;
    }

    public String getAsset_type() {
        return asset_type;
    }

    public String getAudio_lang() {
        return audio_lang;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public String getContent_owner() {
        return content_owner;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDeeplink_url() {
        return deeplink_url;
    }

    public String getDescription() {
        return description;
    }

    public String getDrm_key_id() {
        return drm_key_id;
    }

    public String getDuration() {
        return duration;
    }

    public String getEpisode_number() {
        return episode_number;
    }

    public String getEpoch() {
        return epoch;
    }

    public String getId() {
        return id;
    }

    /**
     * image is filled from the factory's _bg_image argument.
     */
    public String getImage() {
        return image;
    }

    /**
     * insert_date comes from the factory's _insert_datetime argument; getInsertdate returns the
     * other field, filled from _inserted_date.
     */
    public String getInsert_date() {
        return insert_date;
    }

    public String getInsertdate() {
        return insertdate;
    }

    public String getIs_subtitle() {
        return is_subtitle;
    }

    /**
     * link is filled from the factory's _url argument.
     */
    public String getLink() {
        return link;
    }

    public String getOn_air() {
        return on_air;
    }

    public String getOriginal_title() {
        return original_title;
    }

    public String getRating() {
        return rating;
    }

    /**
     * release_date comes from _release_datetime; getReleasedate returns the separate field filled
     * from _release_date.
     */
    public String getRelease_date() {
        return release_date;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getWeb_url() {
        return web_url;
    }

    public String getZee5_id() {
        return zee5_id;
    }

    /**
     * Each setter replaces one field and checks nothing, so null or empty values are stored as
     * given.
     */
    public void setAge_rating(String age_rating) {
        this.age_rating = age_rating;
    }

    public void setAsset_subtype(String asset_subtype) {
        this.asset_subtype = asset_subtype;
    }

    public void setAsset_type(String asset_type) {
        this.asset_type = asset_type;
    }

    public void setAudio_lang(String audio_lang) {
        this.audio_lang = audio_lang;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setContent_owner(String content_owner) {
        this.content_owner = content_owner;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDeeplink_url(String deeplink_url) {
        this.deeplink_url = deeplink_url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrm_key_id(String drm_key_id) {
        this.drm_key_id = drm_key_id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEpisode_number(String episode_number) {
        this.episode_number = episode_number;
    }

    public void setEpoch(String epoch) {
        this.epoch = epoch;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInsert_date(String insert_date) {
        this.insert_date = insert_date;
    }

    public void setInsertdate(String insertdate) {
        this.insertdate = insertdate;
    }

    public void setIs_subtitle(String is_subtitle) {
        this.is_subtitle = is_subtitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOn_air(String on_air) {
        this.on_air = on_air;
    }

    public void setOriginal_title(String original_title) {
        this.original_title = original_title;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public void setZee5_id(String zee5_id) {
        this.zee5_id = zee5_id;
    }

    /**
     * Copies all 29 fields through the source's getters; strings are immutable, so later setter
     * calls on either object leave the other unchanged. A null obj throws NullPointerException.
     */
    public Zee5ItemData(Zee5ItemData obj){
        this.id=obj.getId();
        this.zee5_id=obj.getZee5_id();
        this.rating=obj.getRating();
        this.duration=obj.getDuration();
        this.title=obj.getTitle();
        this.description=obj.getDescription();
        this.age_rating=obj.getAge_rating();
        this.asset_type = obj.getAsset_type();
        this.content_owner=obj.getContent_owner();
        this.business_type=obj.getBusiness_type();
        this.is_subtitle=obj.getIs_subtitle();
        this.original_title=obj.getOriginal_title();
        this.audio_lang=obj.getAudio_lang();
        this.asset_subtype=obj.getAsset_subtype();
        this.image=obj.getImage();
        this.releasedate=obj.getReleasedate();
        this.insertdate=obj.getInsertdate();
        this.epoch=obj.getEpoch();
        this.on_air=obj.getOn_air();
        this.link=obj.getLink();
        this.web_url=obj.getWeb_url();
        this.deeplink_url=obj.getDeeplink_url();
        this.status=obj.getStatus();
        this.created_at=obj.getCreated_at();
        this.updated_at=obj.getUpdated_at();
        this.release_date=obj.getRelease_date();
        this.insert_date=obj.getInsert_date();
        this.episode_number= obj.getEpisode_number();
        this.drm_key_id=obj.getDrm_key_id();
    }
    /**
     * Forwards every argument, in the same order, to the private constructor and never returns
     * null. All 39 parameters are strings, so a swapped argument still compiles and lands in the
     * wrong field; keep the order in step with the constructor.
     */
    @NonNull
    public static Zee5ItemData newZee5ItemData(String _id, String _zee5_id,
                                               String _rating, String _duration, String _channel_id, String _title, String _description,
                                               String _age_rating, String _asset_type, String _content_owner, String _business_type,
                                               String _is_subtitle, String _original_title, String _audio_lang, String _audio_language,
                                               String _short_title, String _release_year, String _tag, String _asset_subtype, String _bg_image,
                                               String _release_date, String _inserted_date, String _epoch, String _on_air, String _url,
                                               String _web_url, String _deeplink_url, String _status, String _created_at, String _updated_at,
                                               String _release_datetime, String _insert_datetime, String _season_number, String _tv_show,
                                               String _season_name, String _episode_number, String _drm_key_id, String _release_datetime2,
                                               String _insert_datetime2) {

        return new Zee5ItemData(_id, _zee5_id, _rating, _duration, _channel_id, _title, _description,
                _age_rating, _asset_type, _content_owner, _business_type, _is_subtitle, _original_title,
                _audio_lang, _audio_language, _short_title, _release_year, _tag, _asset_subtype,
                _bg_image, _release_date, _inserted_date, _epoch, _on_air, _url, _web_url, _deeplink_url,
                _status, _created_at, _updated_at, _release_datetime, _insert_datetime, _season_number,
                _tv_show, _season_name, _episode_number, _drm_key_id, _release_datetime2, _insert_datetime2);
    }
    /**
     * Argument names and field names differ in places: _bg_image goes to image, _url to link,
     * _release_date to releasedate, _inserted_date to insertdate, _release_datetime to
     * release_date and _insert_datetime to insert_date.
     */
    private Zee5ItemData(String _id, String _zee5_id, String _rating, String _duration, String _channel_id,
                         String _title, String _description, String _age_rating, String _asset_type, String _content_owner,
                         String _business_type, String _is_subtitle, String _original_title, String _audio_lang, String _audio_language,
                         String _short_title, String _release_year, String _tag, String _asset_subtype,
                         String _bg_image, String _release_date, String _inserted_date, String _epoch, String _on_air, String _url,
                         String _web_url, String _deeplink_url, String _status, String _created_at, String _updated_at,
                         String _release_datetime, String _insert_datetime, String _season_number, String _tv_show,
                         String _season_name, String _episode_number, String _drm_key_id, String _release_datetime2,
                         String _insert_datetime2) {

             this.id=_id;
             this.zee5_id=_zee5_id;
             this.rating=_rating;
             this.duration=_duration;
             this.title=_title;
             this.description=_description;
             this.age_rating=_age_rating;
             this.asset_type = _asset_type;
             this.content_owner=_content_owner;
             this.business_type=_business_type;
             this.is_subtitle=_is_subtitle;
             this.original_title=_original_title;
             this.audio_lang=_audio_lang;
             this.asset_subtype=_asset_subtype;
             this.image=_bg_image;
             this.releasedate=_release_date;
             this.insertdate=_inserted_date;
             this.epoch=_epoch;
             this.on_air=_on_air;
             this.link=_url;
             this.web_url=_web_url;
             this.deeplink_url=_deeplink_url;
             this.status=_status;
             this.created_at=_created_at;
             this.updated_at=_updated_at;
             this.release_date=_release_datetime;
             this.insert_date=_insert_datetime;
             this.episode_number= _episode_number;
             this.drm_key_id=_drm_key_id;
    }

    /**
     * Leaves every field null; values are then filled in with the setters.
     */
    public Zee5ItemData(){}

    /**
     * Reads the 29 strings in exactly the order writeToParcel writes them. A new field must be
     * added at the same position in both, or every later field gets a neighbour's value.
     */
    private Zee5ItemData(Parcel in) {
        this.id = in.readString();
        this.zee5_id = in.readString();
        this.rating = in.readString();
        this.duration = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.age_rating = in.readString();
        this.asset_type = in.readString();
        this.content_owner = in.readString();
        this.business_type = in.readString();
        this.is_subtitle = in.readString();
        this.original_title = in.readString();
        this.audio_lang = in.readString();
        this.asset_subtype = in.readString();
        this.image = in.readString();
        this.releasedate = in.readString();
        this.insertdate = in.readString();
        this.epoch = in.readString();
        this.on_air = in.readString();
        this.link = in.readString();
        this.web_url = in.readString();
        this.deeplink_url = in.readString();
        this.status = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.release_date = in.readString();
        this.insert_date = in.readString();
        this.episode_number = in.readString();
        this.drm_key_id = in.readString();
    }


    @Override
    public int describeContents() {
        // Zero because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a null field comes back as null after the round trip.
        dest.writeString(this.id);
        dest.writeString(this.zee5_id);
        dest.writeString(this.rating);
        dest.writeString(this.duration);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.age_rating);
        dest.writeString(this.asset_type);
        dest.writeString(this.content_owner);
        dest.writeString(this.business_type);
        dest.writeString(this.is_subtitle);
        dest.writeString(this.original_title);
        dest.writeString(this.audio_lang);
        dest.writeString(this.asset_subtype);
        dest.writeString(this.image);
        dest.writeString(this.releasedate);
        dest.writeString(this.insertdate);
        dest.writeString(this.epoch);
        dest.writeString(this.on_air);
        dest.writeString(this.link);
        dest.writeString(this.web_url);
        dest.writeString(this.deeplink_url);
        dest.writeString(this.status);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.release_date);
        dest.writeString(this.insert_date);
        dest.writeString(this.episode_number);
        dest.writeString(this.drm_key_id);
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray when it needs an array;
     * Zee5Item's createTypedArrayList uses this creator for each list element.
     */
    public static final Creator<Zee5ItemData> CREATOR = new Creator<Zee5ItemData>() {
        @Override
        public Zee5ItemData createFromParcel(Parcel source) {
            return new Zee5ItemData(source);
        }

        @Override
        public Zee5ItemData[] newArray(int size) {
            return new Zee5ItemData[size];
        }
    };
}
