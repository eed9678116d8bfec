/*
 * Holds one leaderboard row, with user id, user name, asset amount as text and rank, and makes it
 * Parcelable so it can travel in Intents or Bundles. Instances come from the newProduct factory,
 * the empty constructor plus setters, the copy constructor, or CREATOR when unparcelling.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: id, name,
 * amount, rank.
 */
package io.boltt.coin.app.profile.phase2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class LeaderBoardEntity  implements Parcelable {

    @NonNull
    public static LeaderBoardEntity newProduct(long userId, String userName, String assetAmount, long rank) {
        return  new LeaderBoardEntity(userId,  userName,  assetAmount,  rank);
    }

    private long user_id;
    private String user_name;
    /**
     * Kept as the text it was given; nothing here parses or checks it as a number.
     */
    private String asset_amount;
    private long rank;



    private LeaderBoardEntity(long userId, String userName, String assetAmount, long rank) {
        this.user_id = userId;
        this.user_name = userName;
        this.asset_amount = assetAmount;
        this.rank = rank;
    }

    public LeaderBoardEntity() { }

    /**
     * Copies field by field through the getters; the strings are shared, which is harmless since
     * String is immutable, and a null argument throws NullPointerException.
     */
    public LeaderBoardEntity(LeaderBoardEntity product) {
        this.user_id = product.getUser_id();
        this.user_name = product.getUser_name();
        this.asset_amount = product.getAsset_amount();
        this.rank = product.getRank();
    }

    public String getAsset_amount() {
        return asset_amount;
    }

    public long getRank() {
        return rank;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAsset_amount(String asset_amount) {
        this.asset_amount = asset_amount;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.asset_amount);
        dest.writeLong(this.rank);
    }

    private LeaderBoardEntity(Parcel in) {
        this.user_id = in.readLong();
        // readString can return null when a null name was written, so a round trip keeps nulls.
        this.user_name = in.readString();
        this.asset_amount = in.readString();
        this.rank = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<LeaderBoardEntity> CREATOR = new Parcelable.Creator<LeaderBoardEntity>() {
        @Override
        public LeaderBoardEntity createFromParcel(Parcel source) {
            return new LeaderBoardEntity(source);
        }

        @Override
        public LeaderBoardEntity[] newArray(int size) {
            return new LeaderBoardEntity[size];
        }
    };
}
