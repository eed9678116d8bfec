/*
 * Defines a content authority, a base Uri built from it, and a shared UriMatcher that recognises
 * the user_table path under that authority as code 10.
 */
package io.boltt.coin.app.database;

import android.content.UriMatcher;
import android.net.Uri;

public class ContentDescriptor {
    public final static String AUTHORITY = "com.android.boltt";
    public final static Uri BASE_URI = Uri.parse("token_dialog_content_normal://" + AUTHORITY);

    public final static UriMatcher URI_MATCHER = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Any other path under this authority makes match() return NO_MATCH, which is -1.
        matcher.addURI(AUTHORITY, "user_table", 10);
        return matcher;
    }

}
