/*
 * Turns JSON responses into section and item models for content pages. parseModules reads the
 * "modules" entry, either as an object keyed by module name or as an array, and sends each module
 * through parseModule and then filterModule before sorting the surviving sections. parseModule
 * gets its items either from getItemsForKey or from the array named by the module's "source", and
 * parseMediaItems turns each entry into a typed model through parseMediaItem. The richer models
 * come from parseShow, parseArtist, parseChannel and parsePlaylist. The apiMethod string, fixed by
 * the constructor, is the shared state that decides which keys are read and which modules are
 * dropped. Most steps catch exceptions, print them and return null or whatever was built so far.
 */
package obmevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeParser {
    //singleton instance
    public static HomeParser instance;

    /**
     * Every comparison against this field is an exact, case-sensitive string match. A value that
     * matches none of them gives generic behaviour: getItemsForKey returns null, filterModule
     * keeps every section, and parseMediaItem uses its type dispatch instead of the search branch.
     */
    public String apiMethod="generic";
    /**
     * Builds one section from a module descriptor. moduleJson holds the module's own settings, and
     * json is the whole response from which the items are read. Returns null when moduleJson is
     * null, when any step throws, or when an editors-note section lacks a usable channel. API
     * modules get no items; they only carry their source and params forward on the section.
     */
    public SectionModel parseModule(String module_name, JSONObject moduleJson, JSONObject json, PlayerDataSource referer) {
        if (moduleJson==null) return null;
        try {
            // Defaults to an empty string, so a module without "source" is neither a client module
            // nor able to find an array in json, and it ends with an empty item list.
            String moduleSource=moduleJson.optString("source", "");
            boolean isApiModule=moduleJson.optBoolean("source_api",false);
            JSONObject moduleApiParams=moduleJson.optJSONObject("source_params");
            // The value is upper-cased before the enum lookup, so "cells_editorsnote" maps to
            // CELLS_EDITORSNOTE. A missing key gives "", valueOf throws IllegalArgumentException,
            // the catch below handles it and the module is dropped as null.
            SectionModel.SectionType moduleType=SectionModel.SectionType.valueOf(moduleJson.optString("scroll_type").toUpperCase());
            List<PlayerDataSource> items=null;
            // "client" is compared ignoring case and is tested before source_api. The module name
            // acts as the lookup key, so modules coming from the array form of "modules" pass an
            // empty name here and get null.
            if (moduleSource.equalsIgnoreCase("client")) {
                items = getItemsForKey(module_name, json);
            } else if (!isApiModule) {
                // When "source" names no array, optJSONArray returns null and parseMediaItems
                // still returns an empty list. Only API modules and unmatched client keys leave
                // items null.
                JSONArray dataArr = json.optJSONArray(moduleSource);
                items = parseMediaItems(dataArr);
            }
            // Referral data is attached to every parsed item except under artist.getDetails.
            // attachSource returns early on null or empty lists, so the null items of API modules
            // are fine here.
            if (referer!=null && !apiMethod.equals("artist.getDetails")) attachSource(referer, items);

            SectionModel section=new SectionModel(
                    module_name,
                    moduleJson.optString("title", ""),
                    moduleJson.optString("subtitle", ""),
                    moduleJson.optString("highlight", ""),
                    moduleJson.optBoolean("simpleHeader",false),
                    moduleJson.optBoolean("noHeader", false),
                    moduleType,
                    SdkUtils.parseIntSafe(moduleJson.optString("position")),
                    items,
                    moduleJson.optBoolean("featured", false),
                    moduleJson.optString("featured_text", ""),
                    moduleJson.optJSONObject("showMore")
            );
            // Read from the descriptor with a default of false when the key is missing.
            boolean metaHidden=moduleJson.optBoolean("hideMeta", false);

            // API sections return here, before the editors-note check, with items left null.
            // hideIfEmpty is set to true, the source string is stored in extraText and the params
            // object in rawJson.
            if (isApiModule) {
                section.hideIfEmpty = true;
                section.extraText = moduleSource;
                section.rawJson = moduleApiParams;
                return section;
            }

            // An editors-note section survives only if its first item is a ChannelItem with
            // non-empty extraInfo. An empty list, a null first entry or a non-channel first entry
            // all drop the module.
            if(moduleType.equals(SectionModel.SectionType.CELLS_EDITORSNOTE)){
                if(section.items == null || section.items.size() <1 ||
                   !(section.items.get(0) instanceof ChannelItem) ||
                   ((ChannelItem)section.items.get(0)).extraInfo==null ||
                   ((ChannelItem)section.items.get(0)).extraInfo.isEmpty()){
                    return null;
                }
            }
            return section;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes modules by name according to apiMethod. A null section passes through as null, so
     * this can be chained directly after parseModule. Sections from the array form have the empty
     * name and are never removed here.
     */
    public SectionModel filterModule(SectionModel section) {
        if (section == null) return null;
        // Under song.getDetails the "artists" module is always dropped. This matches
        // getItemsForKey, which yields null for that key.
        if (apiMethod.equals("song.getDetails")) {
            if (section.moduleName.equals("artists")) return null;
        } else if (apiMethod.equals("show.getHomePage")) {
            if (section.moduleName.equals("seasons")) return null;
            if (section.moduleName.equals("show_details")) return null;
            if (section.moduleName.equals("show_starring")) return null;
        }
        return section;
    }

    /**
     * The method string given here selects the parsing rules for the lifetime of this instance.
     */
    public HomeParser(String apiMethod) {
        this.apiMethod=apiMethod;
    }

    /**
     * Lazily creates a shared parser with apiMethod "generic". The check and the assignment are
     * two separate steps with no locking.
     */
    public static HomeParser getInstance() {
        if (instance == null) {
            instance = new HomeParser("generic");
        }
        return instance;
    }

    /**
     * Maps a client-side module key to its items for the current apiMethod. It reads fixed nested
     * paths inside the response, and any method and key pair not listed below falls through to
     * null. That null then reaches parseModule as a section with no items.
     */
    public List<PlayerDataSource> getItemsForKey(String key, JSONObject json) {
        // Both launch methods share the same layout: "top_shows" holds a "shows" array and "radio"
        // holds a "featured_stations" array. Each path is read only when the key holds an object.
        if (apiMethod.equals("app.getLaunchData") || apiMethod.equals("content.getHomepageDataV2")) {
            if (key.equals("top_shows")) {
                if (json.optJSONObject(key)!=null) {
                    return parseMediaItems(json.optJSONObject("top_shows").optJSONArray("shows"));
                }
            } else if (key.equals("radio")) {
                if (json.optJSONObject(key)!=null) {
                    return parseMediaItems(json.optJSONObject("radio").optJSONArray("featured_stations"));
                }
            }
        } else if (apiMethod.equals("artist.getDetails")) {
            // Artist detail modules keep their entries one level down, in topSongs.songs and
            // topAlbums.albums.
            if (key.equals("topSongs")) {
                if (json.optJSONObject(key)!=null) {
                    JSONObject jsonModule=json.optJSONObject(key);
                    String urlKey="songs";
                    return parseMediaItems(jsonModule.optJSONArray(urlKey));

                }
            } else if (key.equals("topAlbums")) {
                if (json.optJSONObject(key)!=null) {
                    JSONObject jsonModule=json.optJSONObject(key);
                    String urlKey="albums";
                    return parseMediaItems(jsonModule.optJSONArray(urlKey));
                }
            }
        } else if (apiMethod.equals("song.getDetails")) {
            // The "artists" key takes no branch here and reaches the final return null.
            // "episode_details" reads the top-level "episodes" array rather than a key of its own
            // name.
            if (key.equals("artists")) {

            } else if (key.equals("episode_details")) {
                return parseMediaItems(json.optJSONArray("episodes"));
            }
        } else if (apiMethod.equals("show.getHomePage")) {
            if (key.equals("episodes")) {
                return parseMediaItems(json.optJSONArray(key));
            } else if (key.equals("show_details")) {
                // show_details is a single object, so it is wrapped in a one-element array to
                // reuse parseMediaItems. When the key is absent, the wrapped element is not an
                // object and the resulting list ends up empty.
                JSONArray jsonModule=new JSONArray();
                jsonModule.put(json.optJSONObject(key));
                return parseMediaItems(jsonModule);
            } else if (key.equals("seasons")) {
                return parseMediaItems(json.optJSONArray(key));
            }
        } else if (apiMethod.equals("channel.getDetails")) {
            // The whole response is parsed as one channel. If parseChannel returns null, the list
            // holds a null entry, and parseModule's editors-note check then rejects the section
            // because null is not a ChannelItem.
            if (key.equals("editors_note")) {
                List<PlayerDataSource> items=new ArrayList<>();
                items.add(parseChannel(json));
                return items;
            }
        }
        //in all other cases
        return null;
    }

    /**
     * Stamps each MediaItem in the list with the source's type, title and id, and changes the list
     * in place. Entries that are not MediaItem are left alone. It returns the same list it was
     * given, including null or empty lists unchanged, and any exception is printed while the list
     * is still returned.
     */
    public List<PlayerDataSource> attachSource(PlayerDataSource source, List<PlayerDataSource> items) {
        try {
            if (items==null || items.isEmpty()) return items;
            for (PlayerDataSource item : items) {
                if (item!=null && item instanceof MediaItem) {
                    String sourceType=source.getType();
                    // A Playlist source marked as a mix reports the type "mix" instead of its own
                    // getType value. For example, a mix playlist with id "7" stamps each item with
                    // ("mix", its title, "7").
                    if (source instanceof Playlist) {
                        if (((Playlist)source).isMix()) {
                            sourceType="mix";
                        }
                    }
                    ((MediaItem)item).setReferral(sourceType, source.getTitle(), source.getId());
                }
            }
        } catch (Exception e) {e.printStackTrace();}
        return items;
    }

    /**
     * Always returns a non-null list, which is empty for a null array. Entries that are not
     * objects throw JSONException and are skipped, and entries for which parseMediaItem returns
     * null are dropped, so the result can be shorter than the input.
     */
    public List<PlayerDataSource> parseMediaItems(JSONArray mediaItemsArr) {
        List<PlayerDataSource> items=new ArrayList<>();
        if (mediaItemsArr==null) return items;
        //create  Mediaitems list from the JsonArray
        for (int i = 0; i<mediaItemsArr.length(); i++) {
            try {
                PlayerDataSource miniObject=parseMediaItem(mediaItemsArr.getJSONObject(i));
                if (miniObject!=null) items.add(miniObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Converts one entry into a model. Under search.getDetails it builds light models from flat
     * search fields plus a type-specific subtitle, called the tooltip. Under every other method it
     * hands the entry to a full parser chosen by "type". An unknown type, or a null item, returns
     * null.
     */
    public PlayerDataSource parseMediaItem(JSONObject item) {
        if (item==null) return null;
        if (apiMethod.equals("search.getDetails")) {
            String itemId=null;
            String itemTitle=null;
            String itemImageUrl=null;
            String itemPermaUrl=null;
            String itemDescriptionTooltip="";
            String itemAlbumId=null;
            String itemType=item.optString("type");
            itemId = item.optString("id");
            itemTitle = AppUtils.stripHtml(item.optString("title"));
            itemImageUrl = item.optString("image");
            itemPermaUrl = item.optString("url");
            String itemDescription=item.optString("description");
            // more_info falls back to an empty object, so every lookup below yields "" instead of
            // throwing.
            JSONObject moreinfo = (item.optJSONObject("more_info")!=null)?item.optJSONObject("more_info"):new JSONObject();
            if (itemType.equals("artist")) {
                itemDescriptionTooltip = AppUtils.capitalizeFirst(item.optString("extra"));
            }
            else if (itemType.equals("song")) {
                itemDescriptionTooltip = AppUtils.stripHtml(moreinfo.optString("album"));
            }
            else if (itemType.equals("show")) {
                // The season number is appended to a fixed label. For example, season_number "3"
                // gives "Season 3", and a missing number leaves "Season " followed by nothing.
                itemDescriptionTooltip = "Season " + moreinfo.optString("season_number");
            }
            else if (itemType.equals("album")) {
                itemDescriptionTooltip = AppUtils.stripHtml(moreinfo.optString("music"));
            }
            else if (itemType.equals("channel")) {
                // Only the four listed sub_type values produce a label. Any other sub_type leaves
                // the tooltip as "".
                if (moreinfo.optString("sub_type").equals("brand"))  itemDescriptionTooltip = "Brand";
                else if (moreinfo.optString("sub_type").equals("genre"))  itemDescriptionTooltip = "Genre";
                else if (moreinfo.optString("sub_type").equals("mood"))  itemDescriptionTooltip = "Mood";
                else if (moreinfo.optString("sub_type").equals("music_plus")) itemDescriptionTooltip = "Shows";
            }
            else if (itemType.equals("playlist")) {
                // Playlists and mixes join the capitalized first and last names with a space. With
                // both names missing, the tooltip is a single space.
                itemDescriptionTooltip = AppUtils.capitalizeFirst(moreinfo.optString("firstname")) + " " +
                        AppUtils.capitalizeFirst(moreinfo.optString("lastname"));
            }
            else if (itemType.equals("mix")) {
                itemDescriptionTooltip = AppUtils.capitalizeFirst(moreinfo.optString("firstname")) + " " +
                        AppUtils.capitalizeFirst(moreinfo.optString("lastname"));
            }
            else if (itemType.equals("radio") || itemType.equals("radio_station")) {
                itemDescriptionTooltip = AppUtils.capitalizeFirst(moreinfo.optString("language"));
            }
             //overrides for advanced descriptions
            if (itemDescription!=null && !itemDescription.isEmpty()) itemDescriptionTooltip=AppUtils.stripHtml(itemDescription);
            // Only songs carry an album id. Every other type gets "", which is also what episodes
            // write into their more_info below.
            if (itemType.equals("song")) {
                itemAlbumId = moreinfo.optString("album_id");
            } else itemAlbumId = "";

            // Language is read for songs and episodes, and the JSON built below for them carries
            // it.
            String language="";
            if (itemType.equals("song") || itemType.equals("episode")) {
                language = moreinfo.optString("language");
            }
            ItemFactory.getInstance();
            SaavnLogger.debug("getMiniObject", " type: " + itemType);
            // For albums, the tooltip is stored in the cacheKey field rather than in a subtitle.
            if (itemType.equals("album")) {
                Album album = new Album(itemId, itemTitle, itemImageUrl, "", "", itemPermaUrl);
                album.cacheKey = itemDescriptionTooltip;
                return album;
            } else if (itemType.equals("playlist")) {
                Playlist playlist = new Playlist(itemId, itemTitle, itemImageUrl, itemPermaUrl, 0, 0, Playlist.PlaylistType.PLAYLIST, 0);
                playlist.subtitle = itemDescriptionTooltip;
                return playlist;
            } else if (itemType.equals("radio_station")) {
                try {
                    if (moreinfo == null) moreinfo = new JSONObject();
                    if (moreinfo.has("tags")) {
                        return new RadioStation(
                                "",
                                itemTitle,
                                itemImageUrl,
                                moreinfo.optJSONObject("tags"),
                                RadioStation.StationType.CHANNEL_STATION);
                    } else if (moreinfo.optString("featured_station_type").equals("artist")) {
                        return new FeaturedStation(
                                itemTitle,
                                itemImageUrl,
                                itemDescriptionTooltip,
                                moreinfo.optString("query"),
                                moreinfo.optString("language"),
                                moreinfo.optString("color"),
                                RadioStation.StationType.ARTISTS_STATION);
                    } else {
                        return new FeaturedStation(
                                itemTitle,
                                itemImageUrl,
                                moreinfo.optString("description"),
                                moreinfo.optString("query"),
                                moreinfo.optString("language"),
                                moreinfo.optString("color"),
                                RadioStation.StationType.FEATURED_STATION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (itemType.equals("show")) {
                Show show = new Show(itemId, itemTitle, itemImageUrl, "", "", "", "");
                show.subtitle = itemDescriptionTooltip;
                return show;
            } else if (itemType.equals("channel")) {
                ChannelItem channel = new ChannelItem(itemId, itemTitle, itemImageUrl, "", "", true, false);
                channel.extraText = itemDescriptionTooltip;
                return channel;
            } else if (itemType.equals("artist")) {
                ArtistInfo artist = new ArtistInfo(itemId, itemTitle, "", itemImageUrl);
                artist.subtitle = itemDescriptionTooltip;
                return artist;
            } else if (itemType.equalsIgnoreCase("song")) {
                JSONObject songJson = new JSONObject();
                try {
                    songJson.put("id", itemId);
                    songJson.put("title", itemTitle);
                    songJson.put("perma_url", itemPermaUrl);
                    songJson.put("language", language);
                    songJson.put("image", itemImageUrl);
                    songJson.put("type", "song");
                    songJson.put("year", "");
                    songJson.put("version", "none");
                    JSONObject songMore = new JSONObject();
                    songMore.put("album_id", itemAlbumId);
                    songMore.put("album", itemDescriptionTooltip);
                    songJson.put("more_info", songMore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new MediaItem(songJson.toString());
            } else if (itemType.equalsIgnoreCase("episode")) {
                JSONObject episodeJson = new JSONObject();
                try {
                    episodeJson.put("id", itemId);
                    episodeJson.put("title", itemTitle);
                    episodeJson.put("perma_url", itemPermaUrl);
                    episodeJson.put("language", language);
                    episodeJson.put("image", itemImageUrl);
                    episodeJson.put("type", "episode");
                    episodeJson.put("year", "");
                    episodeJson.put("version", "none");
                    JSONObject episodeMore = new JSONObject();
                    episodeMore.put("album_id", itemAlbumId);
                    episodeMore.put("album", itemDescriptionTooltip);
                    episodeJson.put("more_info", episodeMore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new MediaItem(episodeJson.toString());
            }
            return null;
        }

        // Full parsing. The "type" field alone picks the parser, and the entire entry object is
        // passed on unchanged.
        String itemType=item.optString("type");
        if (itemType.equals("song") || itemType.equals("episode")){
            // Songs and episodes are rebuilt by MediaItem from the JSON text of the whole entry.
            return MediaItem.fromJson(item.toString(),true);
        } else if (itemType.equals("album")) {
            return StationRepository.parseAlbum(item);
        } else if (itemType.equals("artist")) {
            return parseArtist(item);
        } else if (itemType.equals("playlist") || itemType.equals("mix")) {
            return StationRepository.parseFullPlaylist(item);
        } else if (itemType.equals("show") || itemType.equals("season")) {
            return parseShow(item);
        } else if (itemType.equals("channel")) {
            return parseChannel(item);
        } else if (itemType.equals("radio_station")) {
            // Same three-way station split as the search branch. Here the artist station takes its
            // description from more_info instead of a computed tooltip, and title and image come
            // straight from the entry.
            try {
                JSONObject jmore = new JSONObject();

                if (item.optJSONObject("more_info") != null) jmore = item.optJSONObject("more_info");
                if (jmore.has("tags")) {
                    // This is a classic station
                    return new RadioStation(
                            "",
                            item.optString("title"),
                            item.optString("image"),
                            jmore.optJSONObject("tags"),
                            RadioStation.StationType.CHANNEL_STATION);
                } else if (jmore.optString("featured_station_type").equals("artist")) {
                    return new FeaturedStation(
                            item.optString("title"),
                            item.optString("image"),
                            jmore.optString("description"),
                            jmore.optString("query"),
                            jmore.optString("language"),
                            jmore.optString("color"),
                            RadioStation.StationType.ARTISTS_STATION);
                } else {
                    return new FeaturedStation(
                            item.optString("title"),
                            item.optString("image"),
                            jmore.optString("description"),
                            jmore.optString("query"),
                            jmore.optString("language"),
                            jmore.optString("color"),
                            RadioStation.StationType.FEATURED_STATION);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Collects every section of a response. The object form and the array form of "modules" are
     * each parsed inside their own try, so a failure in one does not stop the other; since a key
     * holds one value, at most one form actually yields sections. A null json returns an empty
     * list, and the result is always non-null.
     */
    public List<SectionModel> parseModules(JSONObject json, PlayerDataSource referer) {
        List<SectionModel> sections = new ArrayList<>();
        if (json==null) return sections;
        try {
            JSONObject jModules = json.optJSONObject("modules");
            if (jModules!=null && jModules.length()>0) {
                // Key order in a JSONObject is not guaranteed, so the final sort, not this loop,
                // decides the order of the sections.
                Iterator<String> iterator = jModules.keys();
                while (iterator.hasNext()) {
                    String module_name = iterator.next();
                    SectionModel section = parseModule(module_name, jModules.optJSONObject(module_name), json, referer);
                    section = filterModule(section);
                    if (section!=null) sections.add(section);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray modulesArr = json.optJSONArray("modules");
            if (modulesArr!=null && modulesArr.length()>0) {
                for (int i=0; i<modulesArr.length(); i++) {
                    // Each array element has its own try, so one bad module is printed and skipped
                    // while the rest still parse. Elements that are not objects are ignored.
                    try {
                        if (modulesArr.get(i) instanceof JSONObject) {
                            SaavnLogger.info("search123", "setting position : "+i);
                            JSONObject jModule=(JSONObject)modulesArr.get(i);
                            // Array modules have no name, so they are passed the empty string.
                            // With that name, a "client" source finds nothing in getItemsForKey
                            // and filterModule never drops them.
                            SectionModel section = parseModule("", jModule, json, referer);
                            section = filterModule(section);
                            if (section!=null) sections.add(section);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses SectionModel's natural ordering. The sort is stable, so sections that compare equal
        // keep the order in which they were parsed.
        Collections.sort(sections);
        return sections;
    }


    /**
     * Builds a full Show. Its details may sit under "show_details", while seasons and episodes are
     * always read from the outer object. Returns null for null input or when any step throws. For
     * example, a non-numeric followers_count makes Integer.parseInt fail and drops the whole show,
     * unlike the fields read through parseIntSafe.
     */
    public Show parseShow(JSONObject jalbum) {
        if (jalbum==null) return null;
        String show_id, show_title, show_perma_url, show_image, show_language, show_year;
        int show_play_count;
        boolean show_explicit_content;
        JSONObject show_tags;
        String show_release_date, show_description, show_partner_id, show_partner_name;
        boolean show_disableAds;
        String label_id, label, header_color, header_image, square_image, header_logo;
        JSONObject show_artistMap;
        String origin;
        String season_number, total_episodes;
        String sort_order;
        ContentHolder editors_note;
        boolean is_followed; int follower_count, fan_count;
        List<Season> seasons;
        List<MediaItem> episodes;
        // seasons and episodes are read from the outer object, the details may sit under "show_details"
        JSONObject jroot = jalbum;
        try {
            // If "show_details" exists but is not an object, optJSONObject gives null, the next
            // read throws, and the method returns null.
            if (jalbum.has("show_details")) jalbum=jalbum.optJSONObject("show_details");
            show_id = jalbum.optString("id");
            show_title = jalbum.optString("title");
            show_perma_url = jalbum.optString("perma_url");
            show_image = jalbum.optString("image");
            show_language = jalbum.optString("language");
            show_year = jalbum.optString("year");
            show_play_count = SdkUtils.parseIntSafe(jalbum.optString("play_count"));
            // Only the exact string "1" marks explicit content; "true" or 1 written as a number do
            // not.
            show_explicit_content = jalbum.optString("explicit_content").equals("1");

            //empty object for more_info if jmore is null
            JSONObject jmore = new JSONObject();
            if (jalbum.optJSONObject("more_info") != null) jmore = jalbum.optJSONObject("more_info");
            // Tags are read from the "_tags" key, with a leading underscore.
            show_tags = jmore.optJSONObject("_tags");
            show_release_date = jmore.optString("release_date");
            show_description = jmore.optString("description");
            show_partner_id = jmore.optString("partner_id");
            show_partner_name = jmore.optString("partner_name");
            show_disableAds=jmore.optString("disable_ads").contentEquals("1");
            label_id = jmore.optString("label_id");
            label = jmore.optString("label");
            header_logo = jmore.optString("header_logo");
            header_color = jmore.optString("header_color");
            header_image = jmore.optString("header_image");
            square_image = jmore.optString("square_image");
            show_artistMap = jmore.optJSONObject("artistMap");
            origin = jmore.optString("origin");
            sort_order = jmore.optString("sort_order");
            season_number = jmore.optString("season_number");
            total_episodes = jmore.optString("total_episodes");
            // Boolean.parseBoolean accepts only "true", in any case, so a flag sent as "1" reads
            // as false here.
            is_followed = Boolean.parseBoolean(jmore.optString("is_followed", "false"));
            // Integer.parseInt rejects empty or non-numeric text, and the catch then turns the
            // whole show into null. A missing key is safe because of the "0" default.
            follower_count = Integer.parseInt(jmore.optString("followers_count", "0"));
            fan_count = Integer.parseInt(jmore.optString("fan_count", "0"));

            // The editors note always gets a title, a message and an image. When it has "content",
            // that content's type is stored as the note's subtitle, and the content is parsed into
            // the playlist, album or song slot; other types fill only the subtitle.
            if (jmore.optJSONObject("editors_note") != null) {
                String title = jmore.optJSONObject("editors_note").optString("title");
                String edMsg = jmore.optJSONObject("editors_note").optString("message");
                String image = jmore.optJSONObject("editors_note").optString("image");
                editors_note = new ContentHolder(title, edMsg, image);

                if (jmore.optJSONObject("editors_note").optJSONObject("content") != null) {
                    JSONObject jsonDetail2 = jmore.optJSONObject("editors_note").optJSONObject("content");
                    String playable_type2 = jsonDetail2.optString("type");
                    editors_note.subtitle = playable_type2;
                    if (playable_type2.equals("playlist")) editors_note.playlist = StationRepository.parseFullPlaylist(jsonDetail2);
                    else if (playable_type2.equals("album")) editors_note.album = StationRepository.parseAlbum(jsonDetail2);
                    else if (playable_type2.equals("song") || playable_type2.equals("episode")) editors_note.song = MediaItem.fromJson(jsonDetail2.toString(),true);
                }
            } else editors_note = null;
            // Seasons are null when the array is absent and an empty list when it is present but
            // empty. getJSONObject throws on a non-object element, which makes the whole show
            // null.
            if (jroot.optJSONArray("seasons")!=null) {
                JSONObject mJson; JSONObject more_info;
                Season seasonObj;
                JSONArray jarr1=jroot.optJSONArray("seasons");
                seasons=new ArrayList<>();
                for (int i=0; i<jarr1.length(); i++) {
                    mJson=jarr1.getJSONObject(i);
                    more_info=new JSONObject();
                    if (mJson.optJSONObject("more_info")!=null) more_info=mJson.optJSONObject("more_info");
                    seasonObj = new Season(
                            mJson.optString("id"),
                            mJson.optString("title"),
                            mJson.optString("image"),
                            mJson.optString("perma_url"),
                            more_info.optString("release_date"),
                            more_info.optString("description"),
                            more_info.optString("show_id"),
                            more_info.optString("show_title"),
                            more_info.optString("season_number"),
                            more_info.optJSONObject("artistMap"),
                            mJson.optString("explicit_content").equals("1")
                    );
                    seasons.add(seasonObj);
                }
            } else seasons=null;
            if (jroot.optJSONArray("episodes")!=null) {
                JSONArray jarr2 = jroot.optJSONArray("episodes");
                episodes = SdkUtils.parseSongList(jarr2);
            } else episodes=null;

            // Each episode is tagged with referral type "show" and this show's title and id, so
            // playback can be traced back to the show.
            if (episodes!=null) {
                for (int i=0; i<episodes.size(); i++) {
                    episodes.get(i).setReferral("show", show_title, show_id);
                    episodes.get(i).setSourceView("test-alex");
                }
            }
            // All fields read above go to the full Show constructor. Seasons, episodes and
            // editors_note may each be null.
            return new Show(
                    show_id,
                    show_title,
                    show_image,
                    show_perma_url,
                    show_language,
                    show_year,
                    show_play_count,
                    show_explicit_content,
                    show_tags,
                    show_release_date,
                    show_description,
                    show_partner_id,
                    show_partner_name,
                    show_disableAds,
                    label_id,
                    label,
                    header_color,
                    header_image,
                    square_image,
                    header_logo,
                    show_artistMap,
                    origin,
                    season_number,
                    total_episodes,
                    is_followed,
                    editors_note,
                    seasons,
                    episodes,
                    follower_count,
                    sort_order, fan_count
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Playlist parsePlaylist(JSONObject jobj) {
        Playlist playlist=new Playlist();
        String id,name,perma_url,image,language,year;
        int playCount;
        boolean isexplicit;
        int list_count=0;
        String list_type;
        List<MediaItem> songs;
        String weeklytopsongs;
        try {
            name = jobj.getString("title");
            id = jobj.getString("id");
            perma_url = jobj.optString("perma_url");
            image = jobj.optString("image");
            language = jobj.optString("language");
            year = jobj.optString("year");
            playCount = SdkUtils.parseIntSafe(jobj.optString("play_count"));
            isexplicit = jobj.optString("explicit_content").equals("1");
            list_count = SdkUtils.parseIntSafe(jobj.optString("list_count"));
            list_type = jobj.optString("list_type");
            songs = SdkUtils.parseSongList(jobj.optJSONArray("list"));
            UserInfo userInfo = null;
            JSONObject jmore = new JSONObject();

            //playlist type specifies most things about the model
            Playlist.PlaylistType pType= Playlist.PlaylistType.PLAYLIST;
            String ep=jobj.optString("type");
            if (name.contains("CHARTS_SAAVN")) pType=Playlist.PlaylistType.CHART;
            if(ep.trim().equalsIgnoreCase("mix")) pType = Playlist.PlaylistType.MIX;

            if (jobj.optJSONObject("more_info") != null) {
                jmore = jobj.optJSONObject("more_info");
                if (jmore.optString("playlist_type").equals("chart") ) pType= Playlist.PlaylistType.CHART;
            }

            // jmore stays an empty object when more_info is missing, so these reads give "" and
            // the parsed counts come from empty strings.
            String username = jmore.optString("username");
            String uid = jmore.optString("uid");
            String contents=jmore.optString("contents", "");
            // Sharing and favourite flags are set only by the exact string "1".
            boolean isShareable = jmore.optString("share").contentEquals("1");
            boolean isFavoutite = jmore.optString("favourite").contentEquals("1");
            int followerCount = SdkUtils.parseIntSafe(jmore.optString("follower_count"));
            int songCount = SdkUtils.parseIntSafe(jmore.optString("song_count"));
            int fan_count = SdkUtils.parseIntSafe(jmore.optString("fan_count"));
            String last_updated=jmore.optString("last_updated", "");
            String description=jmore.optString("description", "");
            // A UserInfo is always created, even when the username and both names are empty.
            userInfo=new UserInfo(username, jmore.optString("firstname"), jmore.optString("lastname"));
            boolean isFollowed = SdkUtils.parseBooleanFlag(jmore.optString("is_followed"));

            playlist = new Playlist(id, name, image, perma_url, language, year,
                    playCount, isexplicit, list_count, songs, list_type,
                    uid, userInfo,
                    isFollowed, followerCount, isFavoutite,
                    contents, songCount, isShareable, last_updated, pType,
                    fan_count, description);
            try {
                // isWeeklyTop is true when a language entry's "listid" in the
                // "weekly_top_songs_listid" config object equals this id. A missing config only
                // logs and leaves the field at its default.
                playlist.isWeeklyTop = isWeeklyTopId(StationRepository.launchData.getJSONObject("global_config").getJSONObject("weekly_top_songs_listid"), id);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return playlist;
    }

    /**
     * Builds an ArtistInfo and returns null when any step throws. Each identity field has a
     * fallback key: id comes from artistId, then id; name from name, then title; image from image,
     * then image_url. optString never returns null, so the fallback fires only when the first key
     * is missing or empty.
     */
    public ArtistInfo parseArtist(JSONObject joartist) {
        ArtistInfo artistInfo = null;
        try {
            ArrayList<MediaItem> topsongs=new ArrayList<>();
            ArrayList<Album> topalbums=new ArrayList<>();
            ArrayList<ArtistInfo> similarartists=new ArrayList<>();
            int fan_count=joartist.optInt("fan_count", 0);
            boolean isVerified=joartist.optBoolean("isVerified",false);
            String artistid = joartist.optString("artistId","");
            if(artistid == null || artistid.isEmpty()){
                artistid = joartist.optString("id","");
            }
            String name = joartist.optString("name","");
            if(name == null || name.isEmpty()){
                name = joartist.optString("title","");
            }
            String image = joartist.optString("image","");
            if(image == null || image.isEmpty()){
                image = joartist.optString("image_url","");
            }
            int follower_count=joartist.optInt("follower_count", 0);
            boolean is_followed=joartist.optBoolean("is_followed", false);
            boolean isradio=joartist.optBoolean("isRadioPresent",false);
            String dominantType=joartist.optString("dominantType","");
            String bio=joartist.optString("biography","");
            // The "total" count is the reported number of top songs and can exceed the number of
            // entries in "songs". A topSongs object without a "songs" array throws on length() and
            // the artist becomes null.
            JSONObject jotopsongs=joartist.optJSONObject("topSongs");
            int topsongtotal=0;
            if (jotopsongs!=null) {
                JSONArray jarr1 = jotopsongs.optJSONArray("songs");
                // Integer.parseInt throws on a non-numeric total, which aborts the whole artist. A
                // missing total is safe because of the "0" default.
                topsongtotal=Integer.parseInt(jotopsongs.optString("total","0"));
                int totalsongs=jarr1.length();
                for (int i = 0; i <totalsongs; i++) {
                    MediaItem m= MediaItem.fromJson(jarr1.get(i).toString(),true);
                    topsongs.add(m);
                }
            }
            JSONObject jotopalbums = joartist.optJSONObject("topAlbums");
            int topalbumtotal=0;
            if (jotopalbums!=null) {
                JSONArray jarr2 = jotopalbums.optJSONArray("albums");
                topalbumtotal=Integer.parseInt(jotopalbums.optString("total","0"));
                int totalalbums=jarr2.length();
                JSONObject joalb;
                for (int i = 0; i < totalalbums; i++) {
                    // Each album entry is cast straight to JSONObject, so a non-object entry
                    // throws and the artist becomes null. The album fields are then read just as
                    // in a full album parse.
                    joalb=(JSONObject)jarr2.get(i);
                    String id = joalb.optString("id");
                    String title = joalb.optString("title");
                    String perma_url = joalb.optString("perma_url");
                    String image_ = joalb.optString("image");
                    String language = joalb.optString("language");
                    String year = joalb.optString("year");
                    int play_count = SdkUtils.parseIntSafe(joalb.optString("play_count"));
                    boolean isexplicitcontent = joalb.optString("explicit_content").equals("1");
                    int list_count = SdkUtils.parseIntSafe(joalb.optString("list_count"));
                    String list_type = joalb.optString("list_type");
                    List<MediaItem> list_songs = SdkUtils.parseSongList(joalb.optJSONArray("list"));
                    JSONObject more_info=new JSONObject();
                    if (joalb.optJSONObject("more_info")!=null) more_info=joalb.optJSONObject("more_info");
                    // optInt returns 0 when song_count is missing or cannot be read as a number.
                    int song_count=more_info.optInt("song_count");
                    String release_date=more_info.optString("release_date");
                    JSONObject artistMap=new JSONObject();
                    if (more_info.optJSONObject("artistMap")!=null) artistMap=more_info.optJSONObject("artistMap");
                    String copyright=more_info.optString("copyright_text", "");
                    Album album=new Album(id, title, perma_url, image_, language, year,
                            play_count, isexplicitcontent, list_count, list_type, list_songs,
                            song_count, release_date, artistMap, copyright);


                    topalbums.add(album);
                }
            }
            // Similar artists become light ArtistInfo entries. A missing dominantType defaults to
            // "Singer" and is stored as the artist's extra text.
            JSONArray joarr=joartist.optJSONArray("similarArtists");
            if (joarr!=null && joarr.length()>0) {
                int totalartists=joarr.length();
                for (int i=0; i<totalartists; i++) {
                    JSONObject jsonObject=(JSONObject) joarr.get(i);
                    String artist_id=jsonObject.optString("id", "");
                    String artist_name=jsonObject.optString("name", "");
                    String imageurl=jsonObject.optString("image_url", "");
                    String extratext=jsonObject.optString("dominantType", "Singer");
                    ArtistInfo artist=new ArtistInfo(artist_id, artist_name, extratext, imageurl);
                    similarartists.add(artist);
                }
            }
            // The title id comes from perma_url. When that is empty, it falls back to urls.albums,
            // and it stays "" when neither is present.
            String titleid=joartist.optString("perma_url");
            if (titleid==null || titleid.isEmpty()) {
                JSONObject jsonObject=joartist.optJSONObject("urls");
                if (jsonObject!=null) titleid=jsonObject.optString("albums", "");
            }

            // The totals passed here are the reported counts, not the sizes of topsongs and
            // topalbums, which hold only the entries actually returned.
            artistInfo=new ArtistInfo(artistid, name, dominantType, topsongs, topalbums, similarartists, image, isradio, bio, topsongtotal, topalbumtotal, titleid,
                    follower_count, is_followed, fan_count, isVerified);
        } catch (Exception e){
            e.printStackTrace();
        }
        return artistInfo;
    }

    /**
     * Builds a full ChannelItem with its editors note and optional lists of top songs, quick
     * stations, playlists, exclusive shows, new releases and top shows. Each list is null when its
     * array is absent. Returns null for null input or on any exception.
     */
    public ChannelItem parseChannel(JSONObject joChannel) {
        if (joChannel == null) {
            return null;
        }
        try {
            String id = joChannel.optString("id");
            String name = joChannel.optString("title");
            String perma_url = joChannel.optString("perma_url");
            String image = joChannel.optString("image");
            String language = joChannel.optString("language");
            String year = joChannel.optString("year");
            int play_count = SdkUtils.parseIntSafe(joChannel.optString("play_count"));
            boolean explicit_content = joChannel.optString("explicit_content").equals("1");

            // The editors note starts as an empty holder rather than null, so a channel without an
            // editors_note still carries a non-null note.
            ContentHolder editors_note=new ContentHolder();
            JSONObject more_info = new JSONObject();
            if (joChannel.optJSONObject("more_info") != null)
                more_info = joChannel.optJSONObject("more_info");

            boolean is_followed = SdkUtils.parseBooleanFlag(more_info.optString("is_followed"));
            // A follower_count that is present but not numeric throws, and the catch turns the
            // whole channel into null.
            int follower_count = Integer.parseInt(more_info.optString("follower_count", "0"));
            boolean can_start_radio = more_info.optString("can_start_radio").contentEquals("1");
            String subtitleType = more_info.optString("sub_type");
            String optional_text = more_info.optString("optional_text");

            String callToActionlabel = "";
            String callToActionurl = "";
            if (more_info.optJSONObject("call_to_action") != null) {
                callToActionlabel = more_info.optJSONObject("call_to_action").optString("label");
                callToActionurl = more_info.optJSONObject("call_to_action").optString("url");
            }


            JSONObject tags=more_info.optJSONObject("tags");

            // When the note has "content", its type becomes the note's subtitle and the content is
            // parsed by type. A playlist is also linked back to this channel's id.
            if (more_info.optJSONObject("editors_note") != null) {
                String title = more_info.optJSONObject("editors_note").optString("title");
                String edMsg = more_info.optJSONObject("editors_note").optString("message");
                String image_ = more_info.optJSONObject("editors_note").optString("image");
                editors_note = new ContentHolder(title, edMsg, image_);
                JSONObject jsonDetail2;
                if (more_info.optJSONObject("editors_note").optJSONObject("content") != null) {
                    jsonDetail2 = more_info.optJSONObject("editors_note").optJSONObject("content");
                    String edNoteType = jsonDetail2.optString("type");
                    editors_note.subtitle = edNoteType;

                    if (edNoteType.equals("playlist")) {
                        Playlist playlist = StationRepository.parseFullPlaylist(jsonDetail2);
                        playlist.setChannelId(id);
                        editors_note.playlist = playlist;
                    } else if (edNoteType.equals("album")) editors_note.album = StationRepository.parseAlbum(jsonDetail2);
                    else if (edNoteType.equals("song") || edNoteType.equals("episode")) editors_note.song = MediaItem.fromJson(jsonDetail2.toString(),true);
                }
            }

            List<MediaItem> top_songs = null;
            if (joChannel.optJSONArray("top_songs") != null) {
                JSONArray jarr1 = joChannel.optJSONArray("top_songs");
                top_songs = SdkUtils.parseSongList(jarr1);
            }
            // Brand channels tag their songs with "brand_channel" and all others with "channel".
            // The same value is used for both the referral type and the source view.
            String brand="channel";
            if (subtitleType.equals("brand")) {
                brand="brand_channel";
            }
            if( top_songs != null && !top_songs.isEmpty()) {
                for(int i=0;i<top_songs.size();i++) {
                    top_songs.get(i).setReferral(brand, name, id);
                    top_songs.get(i).setSourceView(brand);
                }
            }
            // Every quick station is a channel station whose tags come from its own more_info.
            // getJSONObject throws on a non-object entry and the channel becomes null.
            ArrayList<RadioStation> quick_stations = null;
            if (joChannel.optJSONArray("quick_stations") != null) {
                JSONArray jarr2 = joChannel.optJSONArray("quick_stations");
                quick_stations = new ArrayList<>();
                for(int i=0;i<jarr2.length();i++){
                    JSONObject jobj = jarr2.getJSONObject(i);
                    JSONObject jmore = new JSONObject();
                    if(jobj.optJSONObject("more_info") != null) jmore = jobj.optJSONObject("more_info");
                    RadioStation station = new RadioStation(
                            "",
                            jobj.optString("title"),
                            jobj.optString("image"),
                            jmore.optJSONObject("tags"),
                            RadioStation.StationType.CHANNEL_STATION);
                    quick_stations.add(station);
                }
            }

            // Playlists are parsed as summaries, and only brand channels set the channel id on
            // them.
            ArrayList<Playlist> top_playlists = null;
            if (joChannel.optJSONArray("top_playlists") != null) {
                JSONArray jarr3 = joChannel.optJSONArray("top_playlists");
                top_playlists = new ArrayList<>();
                JSONObject jobj;
                for (int i = 0; i < jarr3.length(); i++) {
                    jobj = jarr3.optJSONObject(i);
                    Playlist p = StationRepository.parsePlaylistSummary(jobj, false);
                    if (subtitleType.equals("brand")) p.setChannelId(id);
                    top_playlists.add(p);
                }
            }

            // Exclusive entries become Show objects built with the constructor that takes an
            // explicit flag; that flag is true only for explicit_content "1". An entry that is not
            // an object yields null from optJSONObject, and the next read throws.
            ArrayList<Show> exclusive_albums = null;
            if (joChannel.optJSONArray("exclusive") != null) {
                JSONArray jarr4 = joChannel.optJSONArray("exclusive");
                exclusive_albums = new ArrayList<>();
                for (int i = 0; i < jarr4.length(); i++) {
                    JSONObject jobj = jarr4.optJSONObject(i);
                    JSONObject jmore = new JSONObject();
                    if (jobj.optJSONObject("more_info") != null) jmore = jobj.optJSONObject("more_info");

                    Show a = new Show(jobj.optString("id"), jobj.optString("title"), jobj.optString("image"),
                            jobj.optString("perma_url"), jmore.optString("release_date"),
                            jmore.optString("year"), jmore.optString("badge"),
                            jobj.optString("explicit_content").equals("1"));
                    exclusive_albums.add(a);
                }
            }

            List<MediaItem> new_notable = null;
            if (joChannel.optJSONArray("new_notable") != null) {
                new_notable = SdkUtils.parseSongList(joChannel.optJSONArray("new_notable"));
            }

            // Top shows use the shorter Show constructor, and artistMap, season number and square
            // image are then set as fields after construction.
            ArrayList<Show> top_shows = null;
            if (joChannel.optJSONArray("top_shows") != null) {
                JSONArray jarr = joChannel.optJSONArray("top_shows");
                top_shows = new ArrayList<>();
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jobj = jarr.optJSONObject(i);
                    JSONObject jmore = new JSONObject();
                    if (jobj.optJSONObject("more_info") != null) jmore = jobj.optJSONObject("more_info");

                    Show a = new Show(
                            jobj.optString("id"),
                            jobj.optString("title"),
                            jobj.optString("image"),
                            jobj.optString("perma_url"),
                            jmore.optString("release_date"),
                            jmore.optString("year"),
                            jmore.optString("badge"));
                    a.artistMap = jmore.optJSONObject("artistMap");
                    a.seasonNumber = jmore.optString("season_number");
                    a.squareImage = jmore.optString("square_image");
                    a.isPlayable = SdkUtils.parseBooleanFlag(jobj.optString("explicit_content"));
                    top_shows.add(a);
                }
            }
            // Builds the channel from every value gathered above. Any of the list arguments may be
            // null when its array was absent.
            ChannelItem channelItem = new ChannelItem(id, name, image,
                    perma_url,
                    language,
                    year, play_count, explicit_content,
                    editors_note,
                    is_followed, can_start_radio,
                    tags, subtitleType,
                    null,
                    top_songs, quick_stations,
                    top_playlists,
                    exclusive_albums,
                    new_notable,
                    top_shows,
                    follower_count,
                    callToActionlabel, callToActionurl, optional_text);
            return channelItem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }




    /** True when a language entry's "listid" in the "weekly_top_songs_listid" config object equals the id. */
    static boolean isWeeklyTopId(JSONObject weeklyTopIds, String id) {
        // Walks every language entry and skips values that are not objects. For example, with
        // {"hindi":{"listid":"42"}} and id "42" the result is true. A null config throws, which
        // parsePlaylist catches.
        Iterator<String> weeklyKeys = weeklyTopIds.keys();
        while (weeklyKeys.hasNext()) {
            JSONObject weeklyTopLang = weeklyTopIds.optJSONObject(weeklyKeys.next());
            if (weeklyTopLang != null && weeklyTopLang.optString("listid").equals(id)) {
                return true;
            }
        }
        return false;
    }
}
