/*
 * Implements java.net.CookieStore for the SDK's HTTP traffic. The constructor sets the default URI
 * and then loads saved cookies, either once from a legacy cookies.dat file or from
 * SharedPreferences. add and both loaders go through storeCookie, which picks a bucket with
 * resolveUri and saves cookies that have a max-age through persistCookie. remove and
 * expired-cookie cleanup go through removePersistedCookie with the same key. Lookups use
 * getCookiesForUri, which returns an exact bucket or else gathers cookies from buckets whose host
 * equals or is a parent domain of the requested host.
 */
package obmevel;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps cookies in memory by resolved URI, then by cookie name. Cookies with an explicit max-age
 * are also saved in SharedPreferences under the key "uri|name", with the serialized cookie as a
 * hex string. The SDK's API calls run on several threads at once, so the map is read and written
 * under the store's lock.
 */
public class CookieStoreImpl implements CookieStore {
    /**
     * Outer key is the URI chosen by resolveUri, inner key the cookie name, so a cookie with the
     * same name in the same bucket replaces the earlier one.
     */
    public HashMap<URI, HashMap<String, HttpCookie>> cookieMap;
    /**
     * Bucket for the service host's cookies and for cookies with neither a domain nor a URI; null
     * only if its fixed URI failed to parse.
     */
    public URI defaultUri;
    public Context context;
    public SharedPreferences prefs;

    public CookieStoreImpl(Context context) {
        this.defaultUri = null;
        this.cookieMap = new HashMap<URI, HashMap<String, HttpCookie>>();
        // Keeps the application context, which lives as long as the process, rather than the
        // context passed in.
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("com.galsavik.media.jiobeats.cookie_store", Context.MODE_PRIVATE);
        // initDefaultUri must run first, because resolveUri falls back to defaultUri for cookies
        // loaded here.
        this.initDefaultUri();
        this.loadPersistedCookies();
    }

    // Cookies are persisted as hex-encoded serialized objects.
    public static HttpCookie decodeCookie(String hexString) {
        try {
            // Each pair of hex digits becomes one byte; "0aff" gives the bytes 10 and -1. An odd
            // length makes charAt(i + 1) throw, which ends in null.
            int length = hexString.length();
            byte[] data = new byte[length / 2];

            for (int i = 0; i < length; i += 2) {
                data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                        + Character.digit(hexString.charAt(i + 1), 16));
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream objectInputStream = new ObjectInputStream(bais);
            // Any read or cast failure returns null, and loadPersistedCookies skips null results.
            SerializableCookie serializableCookie = (SerializableCookie) objectInputStream.readObject();
            return serializableCookie.toHttpCookie();
        } catch (Exception e) {
            e.printStackTrace();
            SaavnLogger.debug("MigrationManager", "Exception in hexStringToCookie: " + e.getMessage());
            return null;
        }
    }

    public final void persistCookie(URI uri, HttpCookie cookie) {
        String encoded = null;
        // java.net.HttpCookie is not Serializable, so the cookie is wrapped before writing.
        SerializableCookie serializableCookie = new SerializableCookie(cookie);

        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(serializableCookie);
            byte[] bytes = byteStream.toByteArray();
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            int length = bytes.length;

            for (int index = 0; index < length; ++index) {
                byte b = bytes[index];
                // Masking with 255 maps the signed byte to 0..255, and values below 16 get a
                // leading zero so every byte is two digits: byte -1 becomes "ff" and byte 10
                // becomes "0a".
                int v = b & 255;
                if (v < 16) {
                    sb.append('0');
                }

                sb.append(Integer.toHexString(v));
            }
            encoded = sb.toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // When serialization fails nothing is written, and any value saved earlier under the same
        // key stays.
        if (encoded != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            // The key is the bucket URI, a pipe and the cookie name, matching the key
            // removePersistedCookie and loadPersistedCookies use.
            editor.putString(uri.toString() + '|' + cookie.getName(), encoded);
            editor.apply();
        }
    }

    public final void removePersistedCookie(URI uri, HttpCookie cookie) {
        try {
            if (this.prefs.contains(uri.toString() + '|' + cookie.getName())) {
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.remove(uri.toString() + '|' + cookie.getName());
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPersistedCookies() {
        if (this.context.getFileStreamPath("cookies.dat").exists()) {
            // Legacy cookie file: import its cookies, then delete it.
            if (AppUtils.getStringPref(this.context, "sdk_app_state", "old_device_id", null) != null) {
                ObjectInputStream inputStream = null;
                FileInputStream fileInputStream = null;

                try {
                    fileInputStream = this.context.openFileInput("cookies.dat");
                    inputStream = new ObjectInputStream(fileInputStream);
                    // The file holds a count followed by that many serialized cookies; cookies
                    // read before a failure are kept, and the file is deleted in finally either
                    // way.
                    int count = inputStream.readInt();

                    for (int i = 0; i < count; ++i) {
                        HttpCookie cookie = ((SerializableCookie) inputStream.readObject()).toHttpCookie();
                        // Stored with persisting on, so imported cookies that have a max-age move
                        // into SharedPreferences.
                        this.storeCookie(cookie, null, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }

                        this.context.deleteFile("cookies.dat");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        } else {
            Map allCookies = this.prefs.getAll();
            if (allCookies != null) {
                Iterator iterator = allCookies.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry savedCookie = (Map.Entry) iterator.next();
                    // Splits at the first pipe only; parts[1] is not used because the name comes
                    // from the decoded cookie.
                    String[] parts = ((String) savedCookie.getKey()).split("\\|", 2);

                    try {
                        // The URI from the key builds the removal key and is passed to resolveUri,
                        // so a cookie without a domain returns to the bucket it was saved under.
                        URI uri = new URI(parts[0]);
                        HttpCookie cookie = decodeCookie((String) savedCookie.getValue());
                        if (cookie != null) {
                            // Expired cookies are dropped from SharedPreferences instead of being
                            // loaded.
                            if (cookie.hasExpired()) {
                                this.removePersistedCookie(uri, cookie);
                            } else {
                                // Persisting is off because the entry is already saved under this
                                // key.
                                this.storeCookie(cookie, uri, false);
                            }
                        }
                    } catch (Exception e) {
                        // A bad entry is logged and skipped while the remaining entries still
                        // load.
                        SaavnLogger.debug("CookieStore", e.toString());
                    }
                }
            }

        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        // Cookies that are null or have no name are ignored; a null uri is allowed and resolved by
        // resolveUri.
        if (cookie != null && cookie.getName() != null) {
            this.storeCookie(cookie, uri, true);
        }
    }

    public final synchronized void storeCookie(HttpCookie cookie, URI uri, boolean shouldPersist) {
        try {
            // Cookies with a max-age that have already expired are not stored; a max-age of -1
            // marks a session cookie and skips the check.
            if (cookie.getMaxAge() != -1L && cookie.hasExpired())
                return;

            uri = resolveUri(uri, cookie);
            HashMap cookies = (HashMap) this.cookieMap.get(uri);
            if (cookies == null) {
                cookies = new HashMap();
                this.cookieMap.put(uri, cookies);
            }

            cookies.put(cookie.getName(), cookie);
            // Only cookies with a max-age are saved to disk; session cookies live in memory alone.
            if (shouldPersist && cookie.getMaxAge() != -1L) {
                this.persistCookie(uri, cookie);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SaavnLogger.debug("CookieStore", "Crash Adding Cookie");
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        // Requests to the service host read the default bucket, where resolveUri stores that
        // host's cookies.
        return this.getCookiesForUri(uri.getHost().contains("mediaservice.example") ? this.defaultUri : uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        ArrayList cookies = new ArrayList();
        if (this.cookieMap == null) {
            return cookies;
        }
        URI[] uris = this.cookieMap.keySet().toArray(new URI[this.cookieMap.keySet().size()]);
        int count = uris.length;

        for (int i = 0; i < count; ++i) {
            URI domain = uris[i];
            // Each bucket is looked up by its own key, which hits the exact-match branch, so no
            // expiry filtering happens here.
            cookies.addAll(this.getCookiesForUri(domain));
        }

        return cookies;
    }

    @Override
    public synchronized List<URI> getURIs() {
        // A new list, so changes by the caller do not touch the map's keys.
        return new ArrayList(this.cookieMap.keySet());
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            return false;
        } else {
            // Resolved the same way as in storeCookie, so the removal hits the bucket the cookie
            // was stored in.
            uri = this.resolveUri(uri, cookie);
            if (this.cookieMap.get(uri) != null) {
                ((HashMap) this.cookieMap.get(uri)).remove(cookie.getName());
            }

            // The saved entry is removed even when the cookie was not in memory; the result is
            // true for any non-null cookie.
            this.removePersistedCookie(uri, cookie);
            return true;
        }
    }

    @Override
    public synchronized boolean removeAll() {
        // clear removes every entry in this preferences file, so all saved cookies go along with
        // the in-memory ones.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.clear();
        editor.apply();
        this.cookieMap.clear();
        return true;
    }

    public final void initDefaultUri() {
        try {
            this.defaultUri = new URI("http://mediaservice.example");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    // Cookies of the service's own domain, or without any domain, are kept under the default URI.
    public URI resolveUri(URI uri, HttpCookie cookie) {
        if ((uri != null || cookie.getDomain() != null && !cookie.getDomain().equals(""))
                && (cookie.getDomain() == null || !cookie.getDomain().contains("mediaservice.example"))
                && (uri == null || uri.getHost() == null || !uri.getHost().contains("mediaservice.example"))) {
            if (cookie.getDomain() != null) {
                String host = cookie.getDomain();
                // A leading dot is stripped so the bucket host is the bare domain.
                if (host.charAt(0) == 46) {
                    host = host.substring(1);
                }

                try {
                    String scheme = "http";
                    if (uri != null && uri.getScheme() != null) {
                        scheme = uri.getScheme();
                    }

                    // The scheme comes from the request URI when it has one, else http, and a
                    // missing path becomes "/".
                    uri = new URI(scheme, host, cookie.getPath() == null ? "/" : cookie.getPath(), null);
                } catch (URISyntaxException e) {
                    if (SaavnLogger.enabled) {
                        System.out.println("MediaApp:" + "CookieStore");
                    }
                }
            }
        } else {
            uri = this.defaultUri;
        }

        // Any remaining null falls back to the default bucket.
        return uri == null ? this.defaultUri : uri;
    }

    public final synchronized List<HttpCookie> getCookiesForUri(URI uri) {
        ArrayList cookies = new ArrayList();

        try {
            int hostMatches;
            // An exact bucket is returned whole, without expiry filtering.
            if (this.cookieMap.get(uri) != null) {
                cookies.addAll(this.cookieMap.get(uri).values());
            } else {
                Iterator iterator = this.cookieMap.keySet().iterator();

                while (iterator.hasNext()) {
                    URI entry = (URI) iterator.next();
                    ArrayList allCookiesForDomain = new ArrayList();
                    hostMatches = 0;
                    // A bucket matches when its host equals the requested host or is a
                    // dot-separated suffix of it: "a.b.com" matches "b.com", but "xb.com" does
                    // not.
                    if (entry.getHost() != null && uri.getHost() != null && !entry.getHost().equals("") && !uri.getHost().equals("")
                            && (uri.getHost().equals(entry.getHost()) || uri.getHost().endsWith("." + entry.getHost()))) {
                        hostMatches = 1;
                    }

                    if (hostMatches != 0 && this.cookieMap.get(entry) != null) {
                        allCookiesForDomain.addAll(this.cookieMap.get(entry).values());
                    }

                    // Null or expired cookies are dropped from the result and from
                    // SharedPreferences; i-- keeps the index on the element that shifted into the
                    // removed slot.
                    for (int i = 0; i < allCookiesForDomain.size(); ++i) {
                        if (allCookiesForDomain.get(i) == null || ((HttpCookie) allCookiesForDomain.get(i)).hasExpired()) {
                            if (allCookiesForDomain.get(i) != null) {
                                this.removePersistedCookie(entry, (HttpCookie) allCookiesForDomain.get(i));
                            }

                            allCookiesForDomain.remove(i);
                            i--;
                        }
                    }

                    if (!allCookiesForDomain.isEmpty()) {
                        cookies.addAll(allCookiesForDomain);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cookies;
    }
}
