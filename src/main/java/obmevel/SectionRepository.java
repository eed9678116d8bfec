package obmevel;

import android.os.AsyncTask;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the home page's section list and related content groups, filled from a homepage response.
 */
public class SectionRepository extends HomeSectionManager {

    /**
     * Created on first getInstance() call; addInfeedAd reads and adds sections through this
     * instance.
     */
    public static SectionRepository instance;
    /**
     * Maps a section's moduleName to the raw JSONArray fetched for it; background tasks share it
     * under a lock on this object.
     */
    public JSONObject sectionsJson = new JSONObject();
    /**
     * Keys are "available_channels", "unavailable_channels" and "unfeatured_channels", each
     * replaced as a whole by parseChannels.
     */
    public HashMap<String, List<ChannelItem>> channelGroups = new HashMap<>();

    public List<PlayerDataSource> availableChannels = new ArrayList<>();
    public List<PlayerDataSource> playlists = new ArrayList<>();
    public List<PlayerDataSource> topShows = new ArrayList<>();
    public List<PlayerDataSource> featuredStations = new ArrayList<>();
    public List<PlayerDataSource> trendingItems = new ArrayList<>();
    public List<PlayerDataSource> recentItems = new ArrayList<>();
    public List<Album> newAlbums = new ArrayList<>();
    public List<Playlist> topPlaylists = new ArrayList<>();
    public SectionRepository() {
        super("content.getHomepageDataV2");
    }

    public static SectionRepository getInstance() {
        if( instance == null ) {
            instance = new SectionRepository();
        }
        return instance;
    }

    @Override
    public PlayerDataSource getHeader() {
        return null;
    }

    /**
     * Fetches the items of one section on a background thread. It then either fills the section or
     * removes it from the list.
     */
    public class SectionLoadTask extends AsyncTask<Void,Void,List<PlayerDataSource>>{
        public SectionModel section=null;
        public HashMap<String,String> params = new HashMap<>();
        public SectionLoadTask(SectionModel section) {
            this.section=section;
            // "__call" is set before copyParams runs, so a "__call" key in the section's rawJson
            // overwrites it.
            this.params.put("__call",section.getExtraText());
            copyParams();
        }

        public final void copyParams() {

            if (this.section.rawJson==null){
                return;
            }
            // Every rawJson value is copied as a string. A JSONException stops the copy at that
            // key, keeping the keys already copied.
            Iterator<String> keys = this.section.rawJson.keys();

            try {
                while( keys.hasNext() ) {
                    String key = keys.next();
                    String value = this.section.rawJson.getString(key);

                    this.params.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public List<PlayerDataSource> doInBackground(Void... voids) {
            List<PlayerDataSource>items=null;
            try{

            // Any exception from the fetch or parse leaves items null, which onPostExecute treats
            // the same as an empty result.
            JSONArray result = StationRepository.getJsonArray(JioSaavn.getNonUIAppContext(), this.params);
            items=HomeParser.getInstance().parseMediaItems(result);
            // Cache the fetched section so it can be restored later
            try{
                // Several tasks run in parallel on the thread pool, so writes to the shared object
                // are serialised. The whole object is rewritten each time, so the file holds every
                // section fetched so far.
                synchronized (sectionsJson) {
                    sectionsJson.put(section.moduleName,result);
                    SdkUtils.writeFile(JioSaavn.getNonUIAppContext(),"home_api_sections.ser",sectionsJson.toString());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            }catch (Exception e){
                e.printStackTrace();
            }
            return items;
        }

        @Override
        public void onPostExecute(List<PlayerDataSource> items) {
            // A failed or empty fetch removes the section and redraws everything. Success stores
            // the items and sets isOptional, so refreshPendingSections will not fetch this section
            // again.
            if(items==null || items.isEmpty()){
                sections.remove(this.section);
                handleChange(null, SectionChangeEvent.ChangeType.REFRESH_VIEW);
            }else{
                this.section.items = items;
                this.section.isOptional=true;
                handleChange(this.section, SectionChangeEvent.ChangeType.SECTION_REFRESH);

            }
        }
    }


    @Override
    public void refreshPendingSections(){

        // Only sections with hideIfEmpty not yet filled (isOptional) are fetched. Removal happens
        // later in onPostExecute, so this loop sees the full list.
        for (int k = 0; k < this.sections.size(); k++) {
            SectionModel sectionModel = this.sections.get(k);
            if(sectionModel !=null && sectionModel.hideIfEmpty && !sectionModel.isOptional){
                new SectionLoadTask(sectionModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }

    }
    /**
     * Sorts channels into three groups: unfeatured first regardless of availability, then
     * available, then unavailable. A null array is treated as empty, so all three groups become
     * empty lists.
     */
    public void parseChannels(JSONArray channels) {
        if( channels == null ) {
            channels = new JSONArray();
        }

        List<ChannelItem> generalChannels = new ArrayList<>();
        List<ChannelItem> notAvailableChannels = new ArrayList<>();
        List<ChannelItem> unfeaturedChannels = new ArrayList<>();

        try {
            for( int i = 0, l = channels.length(); i < l; i++ ) {
                // A non-object element throws here and is caught below, leaving channelGroups
                // unchanged, because the puts happen only after the loop.
                JSONObject channelObj = (JSONObject) channels.get(i);
                JSONObject moreInfo = new JSONObject();

                if( channelObj.optJSONObject("more_info") != null ) {
                    moreInfo = channelObj.optJSONObject("more_info");
                }

                // Missing "available" or "is_featured" flags default to "1", so both are true. For
                // example, more_info {"is_featured":"0"} puts the channel in the unfeatured group.
                boolean isAvailable = moreInfo.optString("available", "1").equals("1");
                boolean isFeatured = moreInfo.optString("is_featured", "1").equals("1");

                JSONObject radioStationObj = moreInfo.optJSONObject("tags");

                ChannelItem channelItem = new ChannelItem(
                        channelObj.optString("id"),
                        channelObj.optString("title"),
                        channelObj.optString("image"),
                        channelObj.optString("perma_url"),
                        moreInfo.optString("badge"),
                        isAvailable,
                        isFeatured
                );

                if (radioStationObj != null){
                    channelItem.json = radioStationObj;
                }

                if( !isFeatured ) {
                    unfeaturedChannels.add(channelItem);
                } else if( isAvailable ) {
                    generalChannels.add(channelItem);
                } else {
                    notAvailableChannels.add(channelItem);
                }
            }

            sortChannels(unfeaturedChannels);
            sortChannels(generalChannels);
            sortChannels(notAvailableChannels);

            channelGroups.put("available_channels", generalChannels);
            channelGroups.put("unavailable_channels", notAvailableChannels);
            channelGroups.put("unfeatured_channels",unfeaturedChannels );

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the section list from a homepage response. A null object or an empty parse returns
     * before anything is cleared, so the current list stays as it was.
     */
    public void parseSections(JSONObject jsonObject) {
        if( jsonObject == null ) {
            return;
        }

        List<SectionModel> parsedSections = parser.parseModules(jsonObject, null);
        ArrayList<SectionModel> infeedADList=new ArrayList<>();
        if (parsedSections.isEmpty()) return;


        for (int i = 0; i < parsedSections.size(); i++) {
            // Positions are assigned 1-based in parse order, then renumbered after filtering
            // below.
            parsedSections.get(i).position=i+1;
        }
         extraSections.clear();


        // Keep the ad sections of the current list so they can be re-inserted
        SectionModel topAdModel=null;
        // If several showcase ads are present only the last is kept; every in-feed ad is kept in
        // list order.
        for (int i = 0; i < this.sections.size(); i++) {

            if(this.sections.get(i)!=null && this.sections.get(i).sectionType.equals(SectionModel.SectionType.SHOWCASE_ADSECTION)){
                topAdModel=this.sections.get(i);
                continue;
            }
            if(this.sections.get(i)!=null && this.sections.get(i).sectionType.equals(SectionModel.SectionType.INFEED_ADSECTION)){
                infeedADList.add(this.sections.get(i));
                continue;
            }

        }

        sections.clear();
        for (int i = 0; i < parsedSections.size(); i++) {

            SectionModel sectionModel =parsedSections.get(i);
            // Empty sections are dropped unless hideIfEmpty is set; those stay so
            // refreshPendingSections can fetch them later.
            if(sectionModel!=null && ((sectionModel.items==null || sectionModel.items.size()==0) && !sectionModel.hideIfEmpty)){
                continue;
            }
            if(sectionModel!=null ){
                sectionModel.position=sectionModel.position;
                this.sections.add(sectionModel);
            }
        }
        // Renumbering makes positions contiguous. For example, parsed [A, B(empty), C] becomes
        // A=1, C=2.
        for (int i = 0; i < this.sections.size(); i++) {
            this.sections.get(i).position=i+1;
        }


        if(topAdModel!=null){
            // Position is used as the list index, so the ad lands after that many sections.
            // Example: position 2 into [A,B,C] gives [A,B,ad,C]. A position above the list size
            // places the ad at the end.
            this.sections.add(Math.min(topAdModel.position,this.sections.size()),topAdModel);
        }

        // Each in-feed ad goes back at its old position, clamped to the list size. Ads are
        // inserted in their earlier list order, so each insertion shifts the indices of the
        // sections after it.
        if(infeedADList.size()>0){
            for(int i=0;i<infeedADList.size();i++){
                SectionModel infeedADModel= infeedADList.get(i);
                if(infeedADModel!=null && infeedADModel.sectionType.equals(SectionModel.SectionType.INFEED_ADSECTION)){
                    this.sections.add(Math.min(infeedADModel.position,this.sections.size()),infeedADModel);
                }
            }
        }

    }

    /**
     * Places or replaces an in-feed ad section. For entityType "row", entityId is a numeric
     * position, and Integer.parseInt throws on non-numeric text. Otherwise entityId is compared
     * case-insensitively with section titles, and the first match's position is used.
     */
    public void addInfeedAd(InfeedAdObject infeedAdObject){

        String tagValue=infeedAdObject.entityId;
        // Stays out of range when no section carries the tag
        int position=-1;
        if(!infeedAdObject.entityType.equals("row")){
            for (SectionModel sectionModel : instance.sections) {
                if (sectionModel.getTitleText().equalsIgnoreCase(tagValue)) {
                    position = sectionModel.position;
                    break;
                }
            }
        }else{
            position=Integer.parseInt(infeedAdObject.entityId);
        }
        // Accepts positions 0 through sections.size() inclusive; an unmatched title leaves -1 and
        // exits here.
        if(!(position>=0 && position <=sections.size())){
            return;
        }
        SectionModel infeedAdSectionModel=new SectionModel("infeed_ad_"+position,SectionModel.SectionType.INFEED_ADSECTION,null,position);
                infeedAdSectionModel.tracker=infeedAdObject;
        if (!SongEligibilityChecker.getInstance().isSongAvailable(infeedAdSectionModel)) {
            return;
        }
        // An existing ad section with the same key is updated in place and refreshed through a
        // SECTION_REFRESH event. Its old tracker's infeedAdded flag is cleared before the new
        // tracker replaces it. Otherwise the new section is added.
        SectionModel alreadyExistingInfeedSection=findInfeedAdSectionByKey(infeedAdObject);
        if(alreadyExistingInfeedSection!=null){
            alreadyExistingInfeedSection=instance.findInfeedAdSectionByKey(infeedAdObject);
            SaavnLogger.info("HomeViewModel","Infeed ad replaced at pos: - "+ infeedAdObject.entityId);

            alreadyExistingInfeedSection.moduleName="infeed_ad_"+position;
            alreadyExistingInfeedSection.tracker.infeedAdded=false;
            alreadyExistingInfeedSection.tracker=infeedAdObject;
            alreadyExistingInfeedSection.position=position;
            alreadyExistingInfeedSection.selected=true;
            SectionChangeEvent changeEvent=new SectionChangeEvent(alreadyExistingInfeedSection, SectionChangeEvent.ChangeType.SECTION_REFRESH);
            eventSink.onEvent(changeEvent);
        }
        else{
            SaavnLogger.info("HomeViewModel","Infeed ad added at pos: "+ infeedAdObject.entityId);
            infeedAdSectionModel.selected=true;
            instance.addSection(infeedAdSectionModel);
        }

    }

    /**
     * A null array leaves the list untouched. Otherwise the list is replaced with the parsed
     * Playlist items whose HTML-stripped title does not contain "Weekly Top 15".
     */
    public void parsePlaylists(JSONArray playlists) {
        if( playlists == null ) {
            return;
        }

        List<PlayerDataSource> mediaItems = parser.parseMediaItems(playlists);
        this.playlists.clear();

        for( int i = 0, l = mediaItems.size(); i < l; i++ ) {
            if( mediaItems.get(i) != null && mediaItems.get(i) instanceof Playlist ) {
                String title = AppUtils.stripHtml(((Playlist)mediaItems.get(i)).title);

                if( !title.contains("Weekly Top 15") ) {
                    this.playlists.add(mediaItems.get(i));
                }
            }
        }
    }

    /**
     * A response without "top_shows" throws on the chained call. The exception is swallowed and
     * topShows keeps its old contents.
     */
    public void parseTopShows(JSONObject jsonObject) {
        JSONArray shows;
        List<PlayerDataSource> mediaItems;

        try {
            // Only Show items are kept.
            shows = jsonObject.optJSONObject("top_shows").optJSONArray("shows");

            if( shows == null ) {
                return;
            }

            mediaItems = parser.parseMediaItems(shows);
            topShows.clear();

            for( int i = 0, l = mediaItems.size(); i < l; i++ ) {
                if( mediaItems.get(i) != null && mediaItems.get(i) instanceof Show ) {
                    topShows.add(mediaItems.get(i));
                }
            }
        }catch (Exception e) {

        }
    }

    /**
     * Only RadioStation items are kept. A missing "radio" object throws, is logged, and leaves
     * featuredStations unchanged.
     */
    public void parseFeaturedStations(JSONObject jsonObject) {
        JSONArray stations;
        List<PlayerDataSource> mediaItems;

        try {
            stations = jsonObject.optJSONObject("radio").optJSONArray("featured_stations");

            if( stations == null ) {
                return;
            }

            mediaItems = parser.parseMediaItems(stations);
            featuredStations.clear();

            for( int i = 0, l = mediaItems.size(); i < l; i++ ) {
                if( mediaItems.get(i) != null && mediaItems.get(i) instanceof RadioStation) {
                    featuredStations.add(mediaItems.get(i));
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves channels with a non-empty description ahead of those without. Collections.sort is
     * stable, so order within each kind is kept, e.g. [a(""), b("x"), c("")] becomes [b, a, c].
     */
    public static void sortChannels(List<ChannelItem> channels) {
        Collections.sort(channels, new Comparator<ChannelItem>() {
            @Override public int compare(ChannelItem o1, ChannelItem o2) {
                return o1.description.isEmpty() && !o2.description.isEmpty() ? 1 : !o1.description.isEmpty() && o2.description.isEmpty() ? -1 : 0;
            }
        });
    }
}
