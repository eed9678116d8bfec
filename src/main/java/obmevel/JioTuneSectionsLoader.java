package obmevel;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.jiotune.JioTuneData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Sections of the JioTune page and of JioTune search, fed by the search socket. The statics are
 * shared by every loader: the query of the latest search sent, the sequence stamp of the latest
 * request (requestSeq) and of the reply being applied (currentSeq), and the JioTune page's
 * sections as last loaded.
 */
public class JioTuneSectionsLoader extends HomeSectionManager {
    public static String lastQuery = "";
    public static double currentSeq = 0;
    public static long requestSeq = 0;
    public static List<SectionModel> pageSections = new ArrayList<>();
    /** Socket screen name that routes the replies back: "JioTunePageFragment" or "JioTuneSearchFragment". */
    public String sourceScreen = "JioTuneSearchFragment";
    public String pageQuery;
    public String pendingQuery;
    public boolean cancelled = false;
    public JioTuneData jioTuneData;
    public HashMap<String, List<SectionModel>> searchCache = new HashMap<>();

    public JioTuneSectionsLoader() {
        super(null);
    }

    /**
     * Runs off the main thread (timer tasks). The reply comes back through WebSocketManager to
     * handleSearchResult.
     */
    public void search(String query) {
        cancelled = false;
        lastQuery = query;
        StationRepository.sendJioTuneSearchSocket(JioSaavn.getNonUIAppContext(), query, WebSocketManager.getInstance().getSocket(), sourceScreen, new HashMap());
        WebSocketManager.getInstance().startIdleTimer();
    }

    /**
     * A reply that arrives after cancelLoad is dropped. Results are cached under their query; no
     * sections paints the empty view.
     */
    public void handleSearchResult(String response) {
        if (cancelled || currentSeq < requestSeq)
            return;
        try {
            sections = withMore(parser.parseModules(new JSONObject(response), header));
        } catch (Exception e) {
            e.printStackTrace();
            sections = new ArrayList<>();
        }
        searchCache.put(lastQuery, sections);
        if (sections.isEmpty()) {
            if (eventSink != null)
                eventSink.onEvent(new SectionChangeEvent(null, SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW, 0));
        } else
            refreshView();
    }

    /**
     * The JioTune page's data: kept for getSections and loadTrendingSection, then shown.
     */
    public void loadSections(JSONObject json) {
        pageSections = withMore(parser.parseModules(json, header));
        sections = getSections();
        refreshView();
    }

    /**
     * Sections with a "more" link open it through this loader, as HomeSectionManager's do.
     */
    List<SectionModel> withMore(List<SectionModel> parsed) {
        for (SectionModel section : parsed)
            if (section.hasShowMore() || section.hasDetails)
                section.viewCallback = this;
        return parsed;
    }

    public List<SectionModel> getSections() {
        return new ArrayList<>(pageSections);
    }

    public List<SectionModel> loadTrendingSection() {
        List<SectionModel> trending = new ArrayList<>();
        for (SectionModel section : pageSections) {
            if (section.moduleName.contains("trending"))
                trending.add(section);
        }
        return trending;
    }

    /**
     * Forced, so the page adds its custom rows and refreshes pending sections again.
     */
    public void refreshView() {
        SectionChangeEvent change = new SectionChangeEvent(null, SectionChangeEvent.ChangeType.REFRESH_VIEW, -1);
        change.forceRefresh = true;
        if (eventSink != null)
            eventSink.onEvent(change);
    }

    public void clearSections() {
        sections = new ArrayList<>();
        handleChange(null, SectionChangeEvent.ChangeType.REFRESH_VIEW);
    }

    /**
     * Drops the client-side sections (custom rows), which each refresh adds again.
     */
    public void removeExpired() {
        for (int i = sections.size() - 1; i >= 0; i--) {
            if (sections.get(i).moduleName.startsWith(SongEligibilityChecker.clientKey("")))
                sections.remove(i);
        }
    }

    public void cancelLoad() {
        cancelled = true;
    }
}
