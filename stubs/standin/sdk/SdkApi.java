// Stand-in for the music SDK's API server: every api.php call, served from the catalogue in data/catalogue.json and in-memory state.
package standin.sdk;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers each api.php call in call(), which switches on the __call parameter and builds its
 * replies from maps that the constructor fills once from the catalogue JSON. Sessions, pending OTP
 * codes, radio stations, new accounts, libraries and set tunes are held only in this object's maps
 * and in the db object. Every call runs one at a time because call() is synchronized.
 */
class SdkApi {
    final JSONObject db;
    final String base;
    final Map<String, JSONObject> songs = new LinkedHashMap<>(), albums = new LinkedHashMap<>(), artists = new LinkedHashMap<>(),
            playlists = new LinkedHashMap<>(), channels = new LinkedHashMap<>(), shows = new LinkedHashMap<>(),
            episodes = new LinkedHashMap<>(), stations = new LinkedHashMap<>(), users = new LinkedHashMap<>(), jio = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String[]> otps = new HashMap<>();
    final Map<String, Station> radio = new HashMap<>();
    final Random random = new Random();
    int counter;

    static class Station {
        final List<String> pool = new ArrayList<>();
        final Set<String> played = new HashSet<>(), liked = new HashSet<>(), disliked = new HashSet<>();
    }

    /** One request: its parameters, the session it came with and the session cookie to set ("" clears it). */
    static class Req {
        Map<String, String> p;
        String sid, setCookie;
        /** The music languages the L cookie names (lower case); empty: all. */
        List<String> langs = new ArrayList<>();

        Req(Map<String, String> p, String sid) {
            this.p = p;
            this.sid = sid;
        }

        String get(String k) {
            return p.getOrDefault(k, "");
        }

        int num(String k, int d) {
            try {
                return Integer.parseInt(p.get(k));
            } catch (Exception e) {
                return d;
            }
        }
    }

    SdkApi(JSONObject db, String base) throws JSONException {
        this.db = db;
        this.base = base;
        index("songs", "id", songs);
        index("albums", "id", albums);
        index("artists", "id", artists);
        index("playlists", "id", playlists);
        index("channels", "id", channels);
        index("shows", "id", shows);
        index("stations", "id", stations);
        index("users", "uid", users);
        index("jio", "subscriberId", jio);
        for (JSONObject sh : shows.values()) {
            JSONArray seasons = sh.getJSONArray("seasons");
            for (int i = 0; i < seasons.length(); i++) {
                JSONObject se = seasons.getJSONObject(i);
                JSONArray eps = se.getJSONArray("episodes");
                for (int k = 0; k < eps.length(); k++) {
                    JSONObject e = eps.getJSONObject(k);
                    episodes.put(e.getString("id"), e.put("show", sh.getString("id")).put("season", se.getString("number"))
                            .put("season_id", se.getString("id")).put("number", String.valueOf(k + 1)));
                }
            }
        }
    }

    final void index(String key, String idKey, Map<String, JSONObject> m) throws JSONException {
        JSONArray a = db.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) m.put(a.getJSONObject(i).getString(idKey), a.getJSONObject(i));
    }

    static JSONObject o(Object... kv) throws JSONException {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject err(String code, String msg) throws JSONException {
        return o("error", o("code", code, "msg", msg));
    }

    static List<String> list(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    static <T> List<T> page(List<T> l, int p, int n) {
        if (n <= 0) return l;
        int from = Math.max(0, (p - 1) * n);
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + n));
    }

    static String slug(String s) {
        return s.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    /** Each word of the query must appear in the text. */
    static boolean matches(String q, String text) {
        String t = text.toLowerCase();
        for (String w : q.toLowerCase().split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty() && !t.contains(w)) return false;
        return !q.trim().isEmpty();
    }

    String img(String kind, String id) {
        return base + "/img/" + kind + "-" + id + ".png";
    }

    String perma(String kind, String title, String id) {
        return base + "/" + kind + "/" + slug(title) + "/" + id;
    }

    /** Finds an entity by id, or by the slug of its title as a link carries it. */
    static JSONObject find(Map<String, JSONObject> m, String token) {
        if (m.containsKey(token)) return m.get(token);
        for (JSONObject j : m.values()) if (slug(j.optString("title", j.optString("name"))).equals(token)) return j;
        return null;
    }

    // ---- records in the shape the SDK parsers read ----

    String names(JSONArray ids) {
        StringBuilder b = new StringBuilder();
        for (String id : list(ids)) b.append(b.length() > 0 ? ", " : "").append(artists.get(id).optString("name"));
        return b.toString();
    }

    JSONObject artist(String id) throws JSONException {
        String name = artists.get(id).getString("name"), role = artists.get(id).getString("role");
        return o("id", id, "name", name, "title", name, "role", role, "dominantType", role, "image", img("artist", id),
                "image_url", img("artist", id), "type", "artist", "perma_url", perma("artist", name, id));
    }

    JSONObject artistMap(JSONArray ids) throws JSONException {
        JSONArray all = new JSONArray(), primary = new JSONArray(), featured = new JSONArray();
        for (String id : list(ids)) {
            JSONObject r = artist(id);
            all.put(r);
            (primary.length() == 0 ? primary : featured).put(r);
        }
        return o("primary_artists", primary, "featured_artists", featured, "artists", all);
    }

    JSONObject song(String id) throws JSONException {
        JSONObject s = songs.get(id), al = albums.get(s.getString("album"));
        JSONArray ar = s.getJSONArray("artists");
        String t = s.getString("title"), vcode = s.optString("vcode"), year = al.getString("date").substring(0, 4);
        return o("id", id, "title", t, "subtitle", names(ar) + " - " + al.getString("title"), "type", "song",
                "perma_url", perma("song", t, id), "image", img("song", id), "language", al.getString("language"), "year", year,
                "play_count", s.getString("plays"), "explicit_content", s.optString("explicit", "0"), "list_count", "0", "list_type", "", "list", "",
                "more_info", o("music", names(ar), "album_id", al.getString("id"), "album", al.getString("title"), "label", al.getString("label"),
                        "origin", "album", "duration", s.getString("duration"), "release_date", al.getString("date"),
                        "copyright_text", "(c) " + year + " " + al.getString("label"), "media_url", base + "/audio/" + id + "_128.wav",
                        "vcode", vcode, "vlink", vcode.isEmpty() ? "" : base + "/audio/" + id + "_tune.wav", "genre", s.getString("genre"),
                        "has_lyrics", "false", "artistMap", artistMap(ar), "rights", o("code", "0", "cacheable", "true", "reason", "")));
    }

    JSONObject episode(String id) throws JSONException {
        JSONObject e = episodes.get(id), sh = shows.get(e.getString("show"));
        String t = e.getString("title");
        return o("id", id, "title", t, "subtitle", sh.getString("title") + " - Season " + e.getString("season"), "type", "episode",
                "perma_url", perma("episode", t, id), "image", img("episode", id), "language", sh.getString("language"),
                "year", e.getString("date").substring(0, 4), "play_count", "0", "explicit_content", "0",
                "more_info", o("show_id", sh.getString("id"), "show_title", sh.getString("title"), "season_number", e.getString("season"),
                        "season_id", e.getString("season_id"), "episode_number", e.getString("number"), "duration", e.getString("duration"),
                        "release_date", e.getString("date"), "description", t, "media_url", base + "/audio/" + id + "_128.wav",
                        "artistMap", artistMap(sh.getJSONArray("artists"))));
    }

    JSONArray songsArr(List<String> ids) throws JSONException {
        JSONArray a = new JSONArray();
        for (String id : ids) a.put(songs.containsKey(id) ? song(id) : episode(id));
        return a;
    }

    List<String> songsOf(String albumId) throws JSONException {
        List<String> l = new ArrayList<>();
        for (JSONObject s : songs.values()) if (s.getString("album").equals(albumId)) l.add(s.getString("id"));
        return l;
    }

    List<String> byPlays(Collection<String> ids) {
        List<String> l = new ArrayList<>(ids);
        l.sort((a, b) -> Long.compare(songs.get(b).optLong("plays"), songs.get(a).optLong("plays")));
        return l;
    }

    JSONObject album(String id, boolean withList) throws JSONException {
        JSONObject al = albums.get(id);
        List<String> ids = songsOf(id);
        long plays = 0;
        String explicit = "0";
        for (String s : ids) {
            plays += songs.get(s).optLong("plays");
            if (songs.get(s).optString("explicit").equals("1")) explicit = "1";
        }
        JSONArray ar = al.getJSONArray("artists");
        String t = al.getString("title"), year = al.getString("date").substring(0, 4);
        return o("id", id, "title", t, "subtitle", names(ar), "type", "album", "perma_url", perma("album", t, id), "image", img("album", id),
                "language", al.getString("language"), "year", year, "play_count", String.valueOf(plays), "explicit_content", explicit,
                "list_count", String.valueOf(ids.size()), "list_type", "song", "list", withList ? songsArr(ids) : "",
                "more_info", o("song_count", String.valueOf(ids.size()), "release_date", al.getString("date"), "label", al.getString("label"),
                        "copyright_text", "(c) " + year + " " + al.getString("label"), "music", names(ar), "artistMap", artistMap(ar)));
    }

    /** A playlist's songs: a list of ids, or "top:<language>" for the 15 most played songs of that language. */
    List<String> playlistSongs(JSONObject p) throws JSONException {
        if (p.opt("songs") instanceof JSONArray) return list(p.getJSONArray("songs"));
        String lang = p.getString("songs").substring(4);
        List<String> l = new ArrayList<>();
        for (String id : byPlays(songs.keySet()))
            if (lang.isEmpty() || albums.get(songs.get(id).getString("album")).getString("language").equals(lang)) l.add(id);
        return page(l, 1, 15);
    }

    JSONObject playlist(String id, List<String> shown) throws JSONException {
        JSONObject p = playlists.get(id), owner = users.get(p.getString("owner"));
        List<String> ids = playlistSongs(p);
        String t = p.getString("title"), type = p.optString("type", "playlist");
        return o("id", id, "title", t, "subtitle", ids.size() + " Songs", "type", type, "image", img("playlist", id),
                "perma_url", perma(type, t, id), "language", "", "year", "", "play_count", "0", "explicit_content", "0",
                "list_count", String.valueOf(ids.size()), "list_type", "song", "list", songsArr(shown),
                "more_info", o("uid", owner.getString("uid"), "username", owner.getString("username"), "firstname", owner.getString("firstname"),
                        "lastname", owner.getString("lastname"), "contents", String.join(",", ids), "song_count", String.valueOf(ids.size()),
                        "follower_count", String.valueOf(10 * ids.size()), "fan_count", String.valueOf(10 * ids.size()), "is_followed", "0",
                        "share", "1", "favourite", "0", "last_updated", "", "description", p.optString("description"),
                        "playlist_type", p.getString("kind").equals("chart") ? "chart" : ""));
    }

    JSONObject show(String id) throws JSONException {
        JSONObject sh = shows.get(id);
        JSONArray seasons = sh.getJSONArray("seasons");
        JSONObject last = seasons.getJSONObject(seasons.length() - 1);
        int count = 0;
        for (JSONObject e : episodes.values()) if (e.getString("show").equals(id)) count++;
        String t = sh.getString("title");
        return o("id", id, "title", t, "type", "show", "image", img("show", id), "perma_url", perma("show", t, id),
                "language", sh.getString("language"), "year", "", "explicit_content", "0",
                "more_info", o("description", sh.getString("description"), "season_number", last.getString("number"),
                        "total_episodes", String.valueOf(count), "square_image", img("show", id), "header_image", img("show", id),
                        "header_color", "#2a4d69", "label", "", "artistMap", artistMap(sh.getJSONArray("artists")), "sort_order", "desc",
                        "followers_count", "0", "fan_count", "0", "partner_name", ""));
    }

    JSONObject station(String id) throws JSONException {
        JSONObject s = stations.get(id);
        return o("id", id, "title", s.getString("title"), "type", "radio_station", "image", img("station", id),
                "more_info", o("featured_station_type", s.getString("type"), "query", s.getString("query"),
                        "language", s.getString("language"), "description", s.getString("title"), "color", "#7b2cbf"));
    }

    JSONObject channel(String id, boolean full) throws JSONException {
        JSONObject c = channels.get(id);
        String t = c.getString("title");
        JSONObject tags = c.optJSONObject("tags");
        List<String> chSongs = list(c.optJSONArray("songs"));
        JSONObject more = o("sub_type", c.getString("sub_type"), "is_followed", "0", "follower_count", "0",
                "can_start_radio", chSongs.isEmpty() ? "0" : "1", "tags", tags == null ? JSONObject.NULL : tags, "badge", "",
                "available", "1", "is_featured", c.optString("featured", "1"));
        JSONObject ch = o("id", id, "title", t, "type", "channel", "image", img("channel", id), "perma_url", perma("channel", t, id),
                "language", "", "year", "", "play_count", "0", "explicit_content", "0", "more_info", more);
        if (!full) return ch;
        JSONObject modules = new JSONObject();
        if (c.has("note")) {
            more.put("editors_note", o("title", "Editor's pick", "message", "Hand-picked for " + t + ".", "image", img("playlist", c.getString("note")),
                    "content", playlist(c.getString("note"), playlistSongs(playlists.get(c.getString("note"))))));
            modules.put("editors_note", o("source", "client", "scroll_type", "CELLS_EDITORSNOTE", "title", "", "position", 1));
        }
        JSONArray pls = new JSONArray(), als = new JSONArray(), shs = new JSONArray(), newest = new JSONArray();
        for (String p : list(c.optJSONArray("playlists"))) pls.put(playlist(p, new ArrayList<>()));
        for (String a : list(c.optJSONArray("albums"))) als.put(album(a, false));
        for (String s : list(c.optJSONArray("shows"))) shs.put(show(s));
        List<String> bydate = new ArrayList<>(chSongs);
        bydate.sort((a, b) -> albums.get(songs.get(b).optString("album")).optString("date").compareTo(albums.get(songs.get(a).optString("album")).optString("date")));
        ch.put("top_songs", songsArr(chSongs)).put("top_playlists", pls).put("exclusive", als).put("top_shows", shs)
                .put("new_notable", songsArr(page(bydate, 1, 2)));
        if (tags != null) ch.put("quick_stations", new JSONArray().put(o("id", "cs-" + id, "title", t + " Radio", "image", img("station", id),
                "type", "radio_station", "more_info", o("tags", tags))));
        String[][] mods = {{"top_songs", "CELLS_STANDARD", "Top Songs", "song"}, {"top_playlists", "SS_BASIC", "Playlists", "playlist"},
                {"exclusive", "SS_BASIC", "Albums", ""}, {"new_notable", "CELLS_STANDARD", "New and Notable", ""},
                {"top_shows", "SS_BASIC", "Shows", "show"}, {"quick_stations", "SS_BASIC", "Radio", ""}};
        for (String[] m : mods) {
            JSONArray items = ch.optJSONArray(m[0]);
            if (items == null || items.length() == 0) continue;
            JSONObject mod = o("source", m[0], "scroll_type", m[1], "title", m[2], "position", modules.length() + 1);
            if (!m[3].isEmpty()) mod.put("showMore", o("type", m[3], "source", "channel"));
            modules.put(m[0], mod);
        }
        return ch.put("modules", modules);
    }

    List<String> artistSongs(String id) throws JSONException {
        List<String> l = new ArrayList<>();
        for (JSONObject s : songs.values()) if (list(s.getJSONArray("artists")).contains(id)) l.add(s.getString("id"));
        return byPlays(l);
    }

    List<String> artistAlbums(String id) throws JSONException {
        List<String> l = new ArrayList<>();
        for (JSONObject a : albums.values()) if (list(a.getJSONArray("artists")).contains(id)) l.add(a.getString("id"));
        l.sort((a, b) -> albums.get(b).optString("date").compareTo(albums.get(a).optString("date")));
        return l;
    }

    JSONArray albumsArr(List<String> ids) throws JSONException {
        JSONArray a = new JSONArray();
        for (String id : ids) a.put(album(id, false));
        return a;
    }

    JSONObject artistPage(String id, int nSongs, int nAlbums) throws JSONException {
        JSONObject a = artists.get(id);
        String name = a.getString("name");
        List<String> s = artistSongs(id), al = artistAlbums(id);
        // similar artists: those who share a song with this one
        Set<String> similar = new LinkedHashSet<>();
        for (String sid : s) similar.addAll(list(songs.get(sid).getJSONArray("artists")));
        similar.remove(id);
        JSONArray sim = new JSONArray();
        for (String x : similar) sim.put(artist(x));
        return o("artistId", id, "id", id, "name", name, "type", "artist", "image", img("artist", id), "perma_url", perma("artist", name, id),
                "follower_count", a.getInt("fans"), "fan_count", a.getInt("fans"), "is_followed", false, "isRadioPresent", true,
                "dominantType", a.getString("role"), "biography", a.getString("bio"), "isVerified", a.getBoolean("verified"),
                "topSongs", o("songs", songsArr(page(s, 1, nSongs)), "total", String.valueOf(s.size())),
                "topAlbums", o("albums", albumsArr(page(al, 1, nAlbums)), "total", String.valueOf(al.size())),
                "similarArtists", sim, "urls", o("albums", perma("artist", name, id) + "/albums", "songs", perma("artist", name, id) + "/songs"),
                "modules", o("topSongs", o("source", "client", "scroll_type", "CELLS_STANDARD", "title", "Top Songs", "position", 1,
                                "showMore", o("type", "song", "source", "artist")),
                        "topAlbums", o("source", "client", "scroll_type", "SS_BASIC", "title", "Top Albums", "position", 2,
                                "showMore", o("type", "album", "source", "artist")),
                        "similarArtists", o("source", "similarArtists", "scroll_type", "SS_BASIC", "title", "Similar Artists", "position", 3)));
    }

    JSONObject showPage(String id, String season, int n, String order) throws JSONException {
        JSONObject sh = shows.get(id);
        JSONArray seasons = sh.getJSONArray("seasons"), seasonsArr = new JSONArray();
        JSONObject chosen = seasons.getJSONObject(seasons.length() - 1);
        for (int i = 0; i < seasons.length(); i++) {
            JSONObject se = seasons.getJSONObject(i);
            if (se.getString("number").equals(season) || se.getString("id").equals(season)) chosen = se;
            String st = sh.getString("title") + " - Season " + se.getString("number");
            seasonsArr.put(o("id", se.getString("id"), "title", st, "type", "season", "image", img("season", se.getString("id")),
                    "perma_url", perma("season", st, se.getString("id")), "explicit_content", "0",
                    "more_info", o("show_id", id, "show_title", sh.getString("title"), "season_number", se.getString("number"),
                            "release_date", se.getJSONArray("episodes").getJSONObject(0).getString("date"),
                            "description", sh.getString("description"), "artistMap", artistMap(sh.getJSONArray("artists")))));
        }
        List<String> eps = new ArrayList<>();
        JSONArray ea = chosen.getJSONArray("episodes");
        for (int i = 0; i < ea.length(); i++) eps.add(ea.getJSONObject(i).getString("id"));
        if (!order.equals("asc")) Collections.reverse(eps);
        return o("show_details", show(id), "seasons", seasonsArr, "episodes", songsArr(page(eps, 1, n)),
                "modules", o("episodes", o("source", "client", "scroll_type", "CELLS_STANDARD", "title", "Episodes", "position", 1,
                                "showMore", o("type", "episode", "source", "show")),
                        "seasons", o("source", "client", "scroll_type", "SS_BASIC", "title", "Seasons", "position", 2),
                        "show_details", o("source", "client", "scroll_type", "SS_BASIC", "title", "", "position", 3)));
    }

    JSONObject songDetails(List<String> ids, boolean modules) throws JSONException {
        JSONObject r = o("songs", songsArr(ids));
        if (!modules || ids.size() != 1) return r;
        String album = songs.get(ids.get(0)).getString("album");
        List<String> more = songsOf(album);
        more.remove(ids.get(0));
        return r.put("more_from_album", songsArr(more)).put("similar", reco(ids.get(0)))
                .put("modules", o("more_from_album", o("source", "more_from_album", "scroll_type", "CELLS_STANDARD",
                                "title", "More from " + albums.get(album).getString("title"), "position", 1),
                        "similar", o("source", "similar", "scroll_type", "SS_BASIC", "title", "You Might Also Like", "position", 2)));
    }

    JSONObject albumDetails(String id) throws JSONException {
        JSONObject al = album(id, true);
        List<String> more = new ArrayList<>();
        for (String a : list(albums.get(id).getJSONArray("artists"))) for (String x : artistAlbums(a)) if (!x.equals(id) && !more.contains(x)) more.add(x);
        return al.put("more_albums", albumsArr(more)).put("modules", o("list", o("source", "list", "scroll_type", "CELLS_STANDARD", "title", "", "position", 1),
                "more_albums", o("source", "more_albums", "scroll_type", "SS_BASIC", "title", "More by the Artists", "position", 2)));
    }

    JSONObject playlistDetails(String id, int p, int n) throws JSONException {
        JSONObject pl = playlist(id, page(playlistSongs(playlists.get(id)), p, n));
        return pl.put("modules", o("list", o("source", "list", "scroll_type", "CELLS_STANDARD", "title", "", "position", 1)));
    }

    /** Songs like the seed: shared artists count most, then language and genre. No seed: the most played. */
    JSONArray reco(String pid) throws JSONException {
        JSONObject seed = songs.get(pid);
        if (seed == null) return songsArr(page(byPlays(songs.keySet()), 1, 10));
        Map<String, Integer> score = new HashMap<>();
        for (JSONObject s : songs.values()) {
            if (s == seed) continue;
            int sc = 0;
            for (String a : list(s.getJSONArray("artists"))) if (list(seed.getJSONArray("artists")).contains(a)) sc += 2;
            if (albums.get(s.getString("album")).getString("language").equals(albums.get(seed.getString("album")).getString("language"))) sc++;
            if (s.getString("genre").equals(seed.getString("genre"))) sc++;
            if (sc > 0) score.put(s.getString("id"), sc);
        }
        List<String> l = byPlays(score.keySet());
        l.sort((a, b) -> score.get(b) - score.get(a));
        return songsArr(page(l, 1, 10));
    }

    // ---- search ----

    List<JSONObject> searchAll(String q, String type) throws JSONException {
        List<JSONObject> r = new ArrayList<>();
        if (type.equals("songs")) for (String id : byPlays(songs.keySet())) {
            JSONObject s = songs.get(id);
            if (matches(q, s.getString("title") + " " + names(s.getJSONArray("artists")) + " " + albums.get(s.getString("album")).getString("title"))) r.add(song(id));
        }
        if (type.equals("albums")) for (String id : albums.keySet())
            if (matches(q, albums.get(id).getString("title") + " " + names(albums.get(id).getJSONArray("artists")))) r.add(album(id, false));
        if (type.equals("artists")) for (String id : artists.keySet()) if (matches(q, artists.get(id).getString("name"))) r.add(artist(id));
        if (type.equals("playlists")) for (String id : playlists.keySet())
            if (!playlists.get(id).getString("kind").equals("user") && matches(q, playlists.get(id).getString("title"))) r.add(playlist(id, new ArrayList<>()));
        if (type.equals("shows")) for (String id : shows.keySet()) if (matches(q, shows.get(id).getString("title"))) r.add(show(id));
        if (type.equals("channels")) for (String id : channels.keySet()) if (matches(q, channels.get(id).getString("title"))) r.add(channel(id, false));
        return r;
    }

    /** A search result as a flat record (id, title, image, url, type, more_info), as the search screen reads it. */
    JSONObject flat(JSONObject rec) throws JSONException {
        JSONObject m = rec.optJSONObject("more_info") == null ? new JSONObject() : rec.optJSONObject("more_info");
        String type = rec.getString("type");
        JSONObject f = o("id", rec.getString("id"), "title", rec.optString("title", rec.optString("name")), "image", rec.getString("image"),
                "url", rec.getString("perma_url"), "type", type, "description", "",
                "more_info", o("album", m.optString("album"), "album_id", m.optString("album_id"), "music", m.optString("music"),
                        "language", rec.optString("language"), "season_number", m.optString("season_number"), "sub_type", m.optString("sub_type"),
                        "firstname", m.optString("firstname"), "lastname", m.optString("lastname")));
        if (type.equals("artist")) f.put("extra", rec.getString("dominantType"));
        return f;
    }

    JSONObject autocomplete(String q) throws JSONException {
        JSONObject r = new JSONObject(), modules = new JSONObject();
        String[][] groups = {{"songs", "Songs", "song"}, {"albums", "Albums", "album"}, {"artists", "Artists", "artist"},
                {"playlists", "Playlists", "playlist"}, {"shows", "Podcasts", ""}, {"channels", "Channels", ""}};
        for (String[] g : groups) {
            List<JSONObject> all = searchAll(q, g[0]);
            if (all.isEmpty()) continue;
            JSONArray items = new JSONArray();
            for (JSONObject rec : page(all, 1, 3)) items.put(flat(rec));
            r.put(g[0], items);
            JSONObject mod = o("source", g[0], "scroll_type", "CELLS_STANDARD", "title", g[1], "position", modules.length() + 1);
            if (!g[2].isEmpty())
                mod.put("showMore", o("type", g[2], "source", "search.getMoreResults", "params", o("type", g[0], "query", q)));
            modules.put(g[0], mod);
        }
        return r.put("modules", modules);
    }

    /** More results of one kind; the kind comes from the "params" JSON the search screen hands on ({"type":"songs"}). */
    JSONObject moreResults(String q, String params, int p, int n) throws JSONException {
        String type = "songs";
        try {
            type = new JSONObject(params).optString("type", type);
            // the playlist list sends "playlist <query>"; the query the screen handed on is in params
            q = new JSONObject(params).optString("query", q);
        } catch (Exception e) {
            // no params: songs
        }
        List<JSONObject> all = searchAll(q, type);
        JSONArray results = new JSONArray();
        for (JSONObject rec : page(all, p, n)) results.put(rec);
        return o("total", all.size(), "start", (p - 1) * n + 1, "results", results);
    }

    // ---- users and sessions ----

    JSONObject user(Req r) {
        String uid = r.sid == null ? null : sessions.get(r.sid);
        return uid == null ? null : users.get(uid);
    }

    JSONObject prostatus(JSONObject u) throws JSONException {
        return o("type", u == null ? "free" : u.optString("pro", "free"), "expiration_timestamp", u == null ? 0 : u.optLong("expires"), "offer_trial", "no");
    }

    JSONObject userData(JSONObject u) throws JSONException {
        String uid = u.getString("uid");
        return o("user_logged_in", 1, "username", u.getString("username"), "firstname", u.getString("firstname"), "lastname", u.getString("lastname"),
                "uid", uid, "enc_uid", "enc-" + uid, "encrypted_uid", "enc-" + uid, "image", img("user", uid), "fbid", "", "network", "",
                "registered_phone", u.optString("phone"), "header_enriched_phone", "", "prostatus", prostatus(u));
    }

    JSONObject login(JSONObject u, Req r, boolean signup) throws JSONException {
        String sid = "s" + (++counter) + "-" + Long.toHexString(random.nextLong());
        sessions.put(sid, u.getString("uid"));
        r.sid = r.setCookie = sid;
        return o("data", userData(u).put("signup", String.valueOf(signup)));
    }

    static String phone(String s) {
        String d = s.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    JSONObject newUser(String uid, String username, String password) throws JSONException {
        JSONObject u = o("uid", uid, "username", username, "password", password, "firstname", "", "lastname", "");
        users.put(uid, u);
        db.getJSONArray("users").put(u);
        return u;
    }

    JSONObject phoneLogin(String number, String token, Req r) throws JSONException {
        String ph = phone(number);
        if (ph.length() != 10 || token.isEmpty()) return err("2", "Sorry! Unable to login. Please try again.");
        for (JSONObject u : users.values()) if (u.optString("phone").equals(ph)) return login(u, r, false);
        return login(newUser("u" + (100 + ++counter), ph, "").put("phone", ph), r, true);
    }

    JSONObject jioAccountOf(JSONObject u) throws JSONException {
        if (u != null) for (JSONObject j : jio.values()) if (j.getString("uid").equals(u.getString("uid"))) return j;
        return null;
    }

    static boolean ssoValid(JSONObject j, String sso) {
        return j != null && j.optString("ssoToken").equals(sso) && !j.optBoolean("expired");
    }

    JSONObject jioUserData(JSONObject j) throws JSONException {
        String sub = j.getString("subscriberId"), ph = j.getString("phone");
        return o("profileId", "p-" + sub, "uid", j.getString("uid"), "unique", "uq-" + sub, "phone_number", des("+91" + ph),
                "masked_phone_number", "+91 XXXXXX" + ph.substring(6));
    }

    /** The number as the SDK reads it (JioTuneUtils.decryptString): DES/ECB/PKCS5 with the code's placeholder key, Base64. */
    static String des(String s) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("YOUR_KEY".getBytes(), "DES"));
            return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Issues a fresh SSO token for the Jio account, as the token-verify service does. */
    JSONObject refreshSso(JSONObject j) throws JSONException {
        j.put("ssoToken", "sso-" + j.getString("subscriberId") + "-" + (++counter)).put("expired", false);
        return o("ssoToken", j.getString("ssoToken"), "lbCookie", j.getString("lbCookie"));
    }

    // ---- radio ----

    List<String> languageSongs(String languages) throws JSONException {
        List<String> l = new ArrayList<>();
        for (JSONObject s : songs.values())
            if (languages.isEmpty() || languages.toLowerCase().contains(albums.get(s.getString("album")).getString("language"))) l.add(s.getString("id"));
        return byPlays(l);
    }

    Object createStation(String call, Req r) throws JSONException {
        Station st = new Station();
        JSONObject seed = songs.get(r.get("pid"));
        String artistId = r.get("artistid");
        if (call.equals("webradio.createArtistStation") && !artists.containsKey(artistId))
            for (JSONObject a : artists.values()) if (a.getString("name").equalsIgnoreCase(r.get("query"))) artistId = a.getString("id");
        if (artists.containsKey(artistId) && !artistSongs(artistId).isEmpty()) {
            st.pool.addAll(artistSongs(artistId));
            if (!r.get("mode").equals("artistOnly")) st.pool.addAll(languageSongs(albums.get(songs.get(st.pool.get(0)).getString("album")).getString("language")));
        } else if (call.equals("webradio.createFeaturedStation")) {
            String lang = r.get("language");
            for (JSONObject s : stations.values()) if (s.getString("title").equals(r.get("name")) && lang.isEmpty()) lang = s.getString("language");
            st.pool.addAll(languageSongs(lang));
        } else if (call.equals("webradio.createTagStation")) {
            // tags name channels' moods or a language or genre: {"mood":["romantic"]}
            String tags = r.get("tags").toLowerCase();
            for (JSONObject c : channels.values()) {
                JSONObject ct = c.optJSONObject("tags");
                for (Iterator<String> k = ct == null ? Collections.emptyIterator() : ct.keys(); k.hasNext(); )
                    for (String v : list(ct.getJSONArray(k.next()))) if (tags.contains(v)) st.pool.addAll(list(c.getJSONArray("songs")));
            }
            for (JSONObject s : songs.values())
                if (tags.contains(s.getString("genre")) || tags.contains(albums.get(s.getString("album")).getString("language"))) st.pool.add(s.getString("id"));
        } else if (seed != null) {
            st.pool.add(seed.getString("id"));
            for (String a : list(seed.getJSONArray("artists"))) st.pool.addAll(artistSongs(a));
            st.pool.addAll(list(idsOf(reco(seed.getString("id")))));
        } else {
            for (JSONObject s : searchAll(r.get("query"), "songs")) st.pool.add(s.getString("id"));
        }
        if (seed != null && !st.pool.contains(seed.getString("id"))) st.pool.add(0, seed.getString("id"));
        List<String> unique = new ArrayList<>(new LinkedHashSet<>(st.pool));
        st.pool.clear();
        st.pool.addAll(unique);
        if (st.pool.isEmpty()) return err("1", "Unable to create a station for this.");
        String id = "st" + (++counter);
        radio.put(id, st);
        return o("stationid", id);
    }

    /** Next song of a station: not yet played and not disliked, songs sharing an artist with a liked one first; starts over when all were played. */
    String nextSong(Station st) throws JSONException {
        for (int pass = 0; pass < 2; pass++) {
            String pick = null;
            for (String id : st.pool) {
                if (st.played.contains(id) || st.disliked.contains(id)) continue;
                boolean likedArtist = false;
                for (String l : st.liked)
                    for (String a : list(songs.get(l).getJSONArray("artists"))) likedArtist |= list(songs.get(id).getJSONArray("artists")).contains(a);
                if (pick == null || likedArtist) pick = id;
                if (likedArtist) break;
            }
            if (pick != null) {
                st.played.add(pick);
                return pick;
            }
            st.played.clear();
        }
        return null;
    }

    Object radioCall(String c, Req r) throws JSONException {
        Station st = radio.get(r.get("stationid"));
        if (st == null) return err("1", "Station not found.");
        String pid = r.get("pid");
        if (c.equals("webradio.likeSong") || c.equals("webradio.dislikeSong")) {
            if (!songs.containsKey(pid)) return err("2", "Song not found.");
            if (c.equals("webradio.likeSong")) {
                st.liked.add(pid);
                st.disliked.remove(pid);
                JSONObject u = user(r);
                if (u != null && !list(library(u).getJSONArray("song")).contains(pid)) library(u).getJSONArray("song").put(pid);
                return o("status", "success");
            }
            st.disliked.add(pid);
            st.liked.remove(pid);
        }
        int k = r.num("k", 1);
        JSONObject res = new JSONObject();
        for (int i = 0; i < k; i++) {
            String next = nextSong(st);
            if (next == null) return err("3", "No more songs on this station.");
            if (k > 1) res.put(String.valueOf(i), o("song", song(next)));
            else res.put("song", song(next));
        }
        return res;
    }

    JSONObject library(JSONObject u) throws JSONException {
        if (!u.has("library")) u.put("library", o("song", new JSONArray(), "album", new JSONArray(), "artist", new JSONArray(),
                "playlist", new JSONArray(), "show", new JSONArray()));
        return u.getJSONObject("library");
    }

    // ---- JioTunes ----

    List<String> tuneSongs(String q) throws JSONException {
        List<String> l = new ArrayList<>();
        for (String id : byPlays(songs.keySet())) {
            JSONObject s = songs.get(id);
            // a search finds every matching song (one without a tune can be requested); the trending list only tunes
            if (q == null ? s.has("vcode") : matches(q, s.getString("title") + " " + names(s.getJSONArray("artists")))) l.add(id);
        }
        return l;
    }

    List<String> setTunes(JSONObject u) throws JSONException {
        JSONObject j = jioAccountOf(u);
        List<String> l = new ArrayList<>();
        if (j != null) for (String v : list(j.getJSONArray("tunes"))) for (JSONObject s : songs.values()) if (v.equals(s.optString("vcode"))) l.add(s.getString("id"));
        return l;
    }

    JSONObject crbt(String msisdn, String userid, String vcode, String sso) throws JSONException {
        JSONObject j = null;
        for (JSONObject x : jio.values()) if (x.getString("uid").equals(userid)) j = x;
        if (!ssoValid(j, sso)) return o("messageCode", 401, "result", o("data", o("error", true, "message", "SSO Token is expired")));
        if (!phone(msisdn).equals(j.getString("phone"))) return o("messageCode", 200, "result", o("data", o("msg", "Invalid Phoner Number Passed")));
        if (tuneSongs(null).stream().noneMatch(id -> songs.get(id).optString("vcode").equals(vcode)))
            return o("messageCode", 200, "result", o("data", o("Success", "0", "msg", "Invalid vcode")));
        JSONArray tunes = j.getJSONArray("tunes");
        if (list(tunes).contains(vcode)) return o("messageCode", 200, "result", o("data", o("msg", "Alert - This JioTune has already been set for your number.")));
        if (tunes.length() >= j.getInt("limit") && !(users.containsKey(userid) && users.get(userid).optString("pro").equals("pro")))
            return o("messageCode", 200, "result", o("data", o("Success", "0", "msg", "You have used all your JioTunes.")));
        tunes.put(vcode);
        return o("messageCode", 200, "result", o("data", o("Success", "1", "msg", "JioTune request accepted. Order Ref number: " + (++counter))));
    }

    // ---- launch data ----

    boolean inLangs(List<String> langs, String albumId) {
        return langs.isEmpty() || langs.contains(albums.get(albumId).optString("language"));
    }

    /** The home sections; trending songs and new albums are those of the chosen languages. */
    JSONObject home(List<String> langs) throws JSONException {
        List<String> top = new ArrayList<>();
        for (String id : byPlays(songs.keySet())) if (inLangs(langs, songs.get(id).getString("album"))) top.add(id);
        JSONArray trending = songsArr(page(top, 1, 4)), newAlbums = new JSONArray(), charts = new JSONArray(),
                editorial = new JSONArray(), browse = new JSONArray(), radioArr = new JSONArray(), showsArr = new JSONArray();
        List<String> al = new ArrayList<>(albums.keySet());
        al.sort((a, b) -> albums.get(b).optString("date").compareTo(albums.get(a).optString("date")));
        al.removeIf(id -> !inLangs(langs, id));
        if (!al.isEmpty()) trending.put(album(al.get(0), false));
        trending.put(playlist("pl3", new ArrayList<>()));
        for (String id : al) newAlbums.put(album(id, false));
        for (JSONObject p : playlists.values()) {
            String kind = p.getString("kind");
            if (kind.equals("chart")) charts.put(playlist(p.getString("id"), new ArrayList<>()));
            if (kind.equals("editorial")) editorial.put(playlist(p.getString("id"), new ArrayList<>()));
        }
        for (String id : channels.keySet()) browse.put(channel(id, false));
        for (String id : stations.keySet()) radioArr.put(station(id));
        for (String id : shows.keySet()) showsArr.put(show(id));
        return o("new_trending", trending, "new_albums", newAlbums, "charts", charts, "top_playlists", editorial, "browse_discover", browse,
                "radio", o("featured_stations", radioArr), "top_shows", o("shows", showsArr),
                "modules", o("new_trending", o("source", "new_trending", "scroll_type", "SS_BASIC", "title", "Trending Now", "position", 1),
                        "charts", o("source", "charts", "scroll_type", "SS_BASIC", "title", "Top Charts", "position", 2),
                        "new_albums", o("source", "new_albums", "scroll_type", "SS_BASIC", "title", "New Releases", "position", 3),
                        "top_playlists", o("source", "top_playlists", "scroll_type", "SS_BASIC", "title", "Editorial Picks", "position", 4),
                        "radio", o("source", "client", "scroll_type", "SS_BASIC", "title", "Radio Stations", "position", 5),
                        "top_shows", o("source", "client", "scroll_type", "SS_BASIC", "title", "Top Podcasts", "position", 6),
                        "browse_discover", o("source", "browse_discover", "scroll_type", "SS_CONDENSED", "title", "Browse", "position", 7),
                        "recommended", o("source", "reco.getreco", "source_api", true, "scroll_type", "SS_BASIC", "title", "Recommended for You", "position", 8)));
    }

    JSONObject launch(JSONObject u, List<String> langs) throws JSONException {
        boolean pro = u != null && u.optString("pro").equals("pro");
        return home(langs).put("user_state", u == null ? o("user_logged_in", 0, "prostatus", prostatus(null)) : userData(u))
                .put("device_status", u == null ? "" : u.optString("device_status", "authorized"))
                .put("global_config", o("weekly_top_songs_listid", o("hindi", o("listid", "pl1", "image", img("playlist", "pl1")),
                                "english", o("listid", "pl2", "image", img("playlist", "pl2"))),
                        "phn_otp_providers", db.getJSONObject("otp_providers"), "connection_timeout", "60000", "socket_timeout", "60000"))
                .put("ads", o("audio_ads", pro ? 0 : 1, "display_ads", pro ? 0 : 1, "timer_duration", "5", "idle_initial_time", "120",
                        "idle_refresh_time", "300", "gender", "", "lat", "", "long", ""))
                .put("deferred_login_config", o("config", o("swipe_landing_skippable", o("logged_in", "Log in to keep your music"),
                        "primary_cta", o("copy", "Log In with Jio", "type", "jiologin"),
                        "secondary_cta_1", o("copy", "Continue with Phone", "type", "phone"),
                        "secondary_cta_2", o("copy", "Continue with Email", "type", "email"))));
    }

    // ---- the api.php dispatcher ----

    synchronized Object call(Req r) throws JSONException {
        String c = r.get("__call");
        JSONObject u = user(r);
        int p = r.num("p", 1), n = r.num("n", 0);
        switch (c) {
            case "app.getLaunchData":
                return launch(u, r.langs);
            case "content.getHomepageDataV2":
                return home(r.langs);
            case "subscription.addDevice":
                if (u == null) return err("401", "Please log in.");
                u.put("device_status", "authorized");
                return o("status", "success");
            case "user.login": {
                for (JSONObject x : users.values())
                    if ((x.getString("username").equalsIgnoreCase(r.get("username")) || x.optString("phone").equals(r.get("username")))
                            && !x.getString("password").isEmpty() && x.getString("password").equals(r.get("password")))
                        return login(x, r, false);
                return err("1", "Invalid username or password.");
            }
            case "user.createV2": {
                String email = r.get("email").isEmpty() ? r.get("username") : r.get("email");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("1", "Please enter a valid email address.");
                if (r.get("password").length() < 6) return err("2", "Your password must have at least 6 characters.");
                for (JSONObject x : users.values()) if (x.getString("username").equalsIgnoreCase(email)) return err("3", "An account with this email already exists.");
                return login(newUser("u" + (100 + ++counter), email, r.get("password")), r, true);
            }
            case "user.logout":
                sessions.remove(r.sid);
                r.setCookie = "";
                return o("status", "success");
            case "jio.sendOtp": {
                String ph = phone(r.get("phone_number"));
                if (ph.length() != 10) return o("status", "error", "msg", "Please enter a valid phone number");
                String[] prev = otps.get(ph);
                int left = prev == null ? 3 : Integer.parseInt(prev[2]);
                if (left == 0) return o("status", "error", "msg", "Too many attempts. Please try again later.");
                String[] otp = {String.format("%06d", random.nextInt(1000000)), "corr-" + (++counter), String.valueOf(left - 1)};
                otps.put(ph, otp);
                return o("data", o("correlation_id", otp[1], "otpDuration", "60", "remainingOtpAttempts", otp[2]));
            }
            case "user.jioOtpLogin": {
                String[] otp = otps.get(phone(r.get("phone_number")));
                if (otp == null || !otp[0].equals(r.get("otp")) || !otp[1].equals(r.get("correlation_id")))
                    return err("3", "The code you entered is incorrect.");
                otps.remove(phone(r.get("phone_number")));
                return phoneLogin(r.get("phone_number"), otp[0], r);
            }
            case "user.pnLogin":
                return phoneLogin(r.get("phone_number"), r.get("idToken"), r);
            case "user.appAccountsLogin":
                return phoneLogin(r.get("phone_number"), r.get("user_access_token"), r);
            case "user.nonJioSDKLogin":
                return phoneLogin(r.get("phoneNumber"), r.get("token"), r);
            case "user.jiologin":
            case "user.jioupdate": {
                JSONObject j = jio.get(r.get("subscriberId"));
                if (j == null) return err("2", "Unknown subscriber.");
                if (!ssoValid(j, r.get("ssotoken"))) return err("1", "SSO token expired.");
                if (c.equals("user.jioupdate")) return o("jio_user_data", jioUserData(j));
                JSONObject x = users.get(j.getString("uid"));
                if (x == null) x = newUser(j.getString("uid"), j.getString("phone"), "").put("phone", j.getString("phone"));
                JSONObject res = login(x, r, false);
                return res.put("jio_user_data", jioUserData(j));
            }
            case "library.getAll": {
                if (u == null) return err("401", "Please log in.");
                JSONObject lib = library(u);
                return new JSONObject(lib.toString()).put("user", o("uid", u.getString("uid"), "firstname", u.getString("firstname"),
                        "lastname", u.getString("lastname"), "image", img("user", u.getString("uid")), "follower_count", 0, "following_count", 0,
                        "playlist_count", lib.getJSONArray("playlist").length()));
            }
            case "playlist.list": {
                JSONObject owner = users.containsKey(r.get("uid")) ? users.get(r.get("uid")) : u;
                if (owner == null) return err("401", "Please log in.");
                JSONArray a = new JSONArray();
                for (String id : page(list(library(owner).getJSONArray("playlist")), p, 20)) a.put(playlist(id, new ArrayList<>()));
                return a;
            }
            case "content.decodeTokenAndFetchResults": {
                String t = r.get("token"), type = r.get("type");
                JSONObject found = find(type.equals("song") ? songs : type.equals("episode") ? episodes : type.equals("album") ? albums
                        : type.equals("playlist") || type.equals("mix") ? playlists : type.equals("artist") ? artists
                        : type.equals("channel") ? channels : type.equals("show") ? shows : new HashMap<>(), t);
                if (found == null) return err("404", "Sorry, we could not find that.");
                String id = found.getString("id");
                switch (type) {
                    case "song": return songDetails(Collections.singletonList(id), !r.get("modules").equals("false"));
                    case "episode": return o("episodes", songsArr(Collections.singletonList(id)));
                    case "album": return albumDetails(id);
                    case "artist": return artistPage(id, 10, 10);
                    case "channel": return channel(id, true);
                    case "show": return showPage(id, r.get("season_number"), 0, "");
                    default: return playlistDetails(id, 1, 0);
                }
            }
            case "song.getDetails": {
                List<String> ids = new ArrayList<>();
                for (String id : r.get("pids").split(",")) if (songs.containsKey(id.trim())) ids.add(id.trim());
                return songDetails(ids, !r.get("modules").equals("false"));
            }
            case "content.getAlbumDetails":
                return albums.containsKey(r.get("albumid")) ? albumDetails(r.get("albumid")) : err("404", "Album not found.");
            case "playlist.getDetails":
            case "mix.getDetails":
                return playlists.containsKey(r.get("listid")) ? playlistDetails(r.get("listid"), p, n) : err("404", "Playlist not found.");
            case "playlist.getDetailsForFeaturedRandom": {
                if (!playlists.containsKey(r.get("listid"))) return err("404", "Playlist not found.");
                List<String> ids = new ArrayList<>(playlistSongs(playlists.get(r.get("listid"))));
                Collections.shuffle(ids, random);
                return playlist(r.get("listid"), page(ids, 1, r.num("count", 20)));
            }
            case "reco.getreco":
                return reco(r.get("pid"));
            case "content.getTop20Videos": {
                JSONArray videos = db.getJSONArray("videos");
                List<JSONObject> top = new ArrayList<>();
                for (int i = 0; i < videos.length(); i++) top.add(videos.getJSONObject(i));
                top.sort((a, b) -> Long.compare(b.optLong("views"), a.optLong("views")));
                JSONArray a = new JSONArray();
                for (JSONObject v : page(top, 1, 20))
                    a.put(song(v.getString("song")).put("id", v.getString("id")).put("title", v.getString("title")).put("type", "video")
                            .put("image", img("video", v.getString("id"))).put("perma_url", perma("video", v.getString("title"), v.getString("id"))));
                return o("videos", a);
            }
            case "channel.getDetails": {
                JSONObject ch = channels.get(r.get("channel_id"));
                if (ch == null) return err("404", "Channel not found.");
                String et = r.get("entity_type");
                if (et.isEmpty()) return channel(ch.getString("id"), true);
                JSONArray a = new JSONArray();
                for (String id : page(list(ch.optJSONArray(et)), p, n))
                    a.put(et.equals("songs") ? song(id) : et.equals("shows") ? show(id) : playlist(id, new ArrayList<>()));
                return a;
            }
            case "artist.getArtistPageDetails":
                return artists.containsKey(r.get("artistId")) ? artistPage(r.get("artistId"), r.num("n_song", 3), r.num("n_album", 4)) : err("404", "Artist not found.");
            case "artist.getArtistMoreAlbum": {
                String id = r.get("artistId"), cat = r.get("category");
                if (!artists.containsKey(id)) return err("404", "Artist not found.");
                int size = r.num("n_song", 10), pg = r.num("page", 0) + 1;
                List<String> s = artistSongs(id), al = artistAlbums(id);
                if (cat.equals("alphabetical")) {
                    s.sort(Comparator.comparing(x -> songs.get(x).optString("title")));
                    al.sort(Comparator.comparing(x -> albums.get(x).optString("title")));
                } else if (cat.equals("latest")) {
                    s.sort((a, b) -> albums.get(songs.get(b).optString("album")).optString("date").compareTo(albums.get(songs.get(a).optString("album")).optString("date")));
                }
                return o("topSongs", o("songs", songsArr(page(s, pg, size)), "total", String.valueOf(s.size())),
                        "topAlbums", o("albums", albumsArr(page(al, pg, size)), "total", String.valueOf(al.size())));
            }
            case "show.getHomePage":
                return shows.containsKey(r.get("show_id")) ? showPage(r.get("show_id"), r.get("season_number"), n, r.get("sort_order")) : err("404", "Show not found.");
            case "show.getAllEpisodes": {
                if (!shows.containsKey(r.get("show_id"))) return err("404", "Show not found.");
                // the order comes as sort_order, or (as the screens send it) as offset
                String order = !r.get("sort_order").isEmpty() ? r.get("sort_order") : r.get("offset");
                JSONArray all = showPage(r.get("show_id"), r.get("season_number"), 0, order).getJSONArray("episodes");
                return songsArr(page(list(idsOf(all)), p, n));
            }
            case "show.getEpisodeDetails": {
                JSONObject e = episodes.get(r.get("episode_id"));
                if (e == null) return err("404", "Episode not found.");
                List<String> others = list(idsOf(showPage(e.getString("show"), e.getString("season_id"), 0, "asc").getJSONArray("episodes")));
                others.remove(e.getString("id"));
                return o("episodes", songsArr(Collections.singletonList(e.getString("id"))), "more_episodes", songsArr(others),
                        "modules", o("episode_details", o("source", "client", "scroll_type", "CELLS_STANDARD", "title", "Episode", "position", 1),
                                "more_episodes", o("source", "more_episodes", "scroll_type", "CELLS_STANDARD", "title", "More Episodes", "position", 2)));
            }
            case "autocomplete.get":
                return autocomplete(r.get("query"));
            case "search.getMoreResults":
                return moreResults(r.get("query"), r.get("params"), p, n == 0 ? 20 : n);
            case "webradio.createStation":
            case "webradio.createTagStation":
            case "webradio.createArtistStation":
            case "webradio.createFeaturedStation":
                return createStation(c, r);
            case "webradio.getSong":
            case "webradio.likeSong":
            case "webradio.dislikeSong":
                return radioCall(c, r);
            case "jiotunepage.getHomepageData": {
                JSONObject res = o("trending", songsArr(page(tuneSongs(null), 1, 5)), "modules", o("trending", o("source", "trending",
                        "scroll_type", "CELLS_STANDARD", "title", "Trending JioTunes", "position", 1, "showMore", o("type", "TrendingJioTune"))));
                List<String> mine = setTunes(u);
                if (!mine.isEmpty()) res.put("requested", songsArr(mine)).getJSONObject("modules").put("requested", o("source", "requested",
                        "scroll_type", "CELLS_STANDARD", "title", "Your JioTunes", "position", 2, "showMore", o("type", "RequestedJioTunes")));
                return res;
            }
            case "jiotunepage.get": {
                List<String> l = tuneSongs(r.get("query"));
                if (l.isEmpty()) return o("modules", new JSONObject()); // nothing found: no module
                return o("songs", songsArr(page(l, 1, 10)), "modules", o("songs", o("source", "songs", "scroll_type", "CELLS_STANDARD",
                        "title", "JioTunes", "position", 1, "showMore", o("type", "song", "params", o("query", r.get("query"))))));
            }
            case "jiotunepage.getMoreSongs":
            case "jiotunepage.getMoreTrendingSongs": {
                List<String> l = tuneSongs(c.endsWith("TrendingSongs") ? null : r.get("query"));
                return o("total", l.size(), "results", songsArr(page(l, p, n == 0 ? 20 : n)));
            }
            case "jiotune.jioTuneRequestStatus": {
                List<String> l = setTunes(u);
                return o("total", l.size(), "data", songsArr(page(l, p, n == 0 ? 20 : n)));
            }
            case "jiotune.jioTuneLimit": {
                JSONObject j = jioAccountOf(u);
                int total = j == null ? 0 : j.getInt("limit"), used = j == null ? 0 : j.getJSONArray("tunes").length();
                return o("available", j != null, "left", String.valueOf(Math.max(0, total - used)), "total", String.valueOf(total));
            }
            default:
                return err("400", "Unknown call: " + c);
        }
    }

    static JSONArray idsOf(JSONArray records) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < records.length(); i++) a.put(records.getJSONObject(i).getString("id"));
        return a;
    }
}
