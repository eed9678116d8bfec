/*
 * Describes the "user" table for the app's content-provider layer: its URI path, a matching token,
 * and a nested set of column names that store device identity, sync time and lifetime step and
 * calorie totals.
 */
package io.boltt.coin.app.database.table;

import android.net.Uri;

import io.boltt.coin.app.database.ContentDescriptor;

public class UserTable {
    public static final String PATH="user_table";
    public static final int PATH_TOKEN=10;
    /**
     * Built by appending PATH to ContentDescriptor.BASE_URI, so it changes whenever either of them
     * changes.
     */
    public static final Uri CONTENT_URI= ContentDescriptor.BASE_URI.buildUpon().appendPath(PATH).build();
    public static final String TABLE_NAME="user";
    public static class Cols{
        public static final String ID="id";
        public static final String DEVICE_UUID="device_uuid";
        public static final String DEVICE_TYPE="device_type";
        public static final String DEVICE_NAME="device_name";
        public static final String DEVICE_NICKNAME="device_nickname";
        public static final String DEVICE_SYNC_TIME="device_sync_time";
        public static final String LIFE_TIME_CALORIES="life_time_calories";
        public static final String LIFE_TIME_STEP="life_time_step";
    }
}
