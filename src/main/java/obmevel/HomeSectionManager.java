/*
 * Keeps the list of home feed sections and reports each change to a PlaybackListener as a
 * SectionChangeEvent. Sections enter through addSections, addSection and insertSection, which skip
 * modules that SongEligibilityChecker rejects and modules whose moduleName is already present.
 * Insertion and removal shift the integer position fields of the other sections, and infeed ad
 * sections are renamed to match their new position. Sections flagged hideIfEmpty are refetched by
 * background tasks, and each result either replaces that section's items or drops the section.
 * eventSink must be set before sections are added, inserted or removed, because those paths call
 * it directly.
 */
package obmevel;

import android.os.AsyncTask;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

public abstract class HomeSectionManager implements PlaybackQueue {
    /**
     * Receives every SectionChangeEvent; the add, insert, remove and header paths call it without
     * a null check.
     */
    public PlaybackListener eventSink;
    public HomeParser parser;
    /**
     * Live sections. List order is insertion order, while each section's position field gives
     * display order and is shifted by insertSection and removeSection.
     */
    public List<SectionModel> sections;
    public List<SectionModel> extraSections;
    /**
     * Single entry shown in the view_header section; addSections pushes it there whenever it is
     * set.
     */
    public PlayerDataSource header;
    public boolean refreshing;

    /**
     * Refetches one section's items off the main thread, using the section's extra text and its
     * raw JSON fields as request parameters.
     */
    public class SectionRefreshTask extends AsyncTask {
        public HashMap<String, String> params;
        public SectionModel section;

        public SectionRefreshTask(final SectionModel section) {
            this.params = new HashMap<>();
            this.section = null;
            this.section = section;
            // The __call parameter comes from the section's extra text; a raw JSON key named
            // __call, copied later by fillParams, replaces it.
            this.params.put("__call", section.getExtraText());
            this.fillParams();
        }

        // Copies every key of the section's raw JSON into the request parameters.
        public final void fillParams() {
            final JSONObject rawJson = this.section.rawJson;
            if (rawJson == null) {
                return;
            }
            // optString hands over each value in string form, so numbers and nested objects reach
            // the request as text.
            final Iterator<String> keys = rawJson.keys();
            String optString = null;
            try {
                while (keys.hasNext()) {
                    final String key = keys.next();
                    optString = this.section.rawJson.optString(key);
                    this.params.put(key, optString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(final Object... array) {
            List searchList = null;
            try {
                // Any exception is printed and gives a null result, which onPostExecute treats
                // like an empty list.
                searchList = StationRepository.getSearchList(JioSaavn.getNonUIAppContext(), this.params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return searchList;
        }

        @Override
        public void onPostExecute(final Object result) {
            final List<PlayerDataSource> list = (List<PlayerDataSource>) result;
            // A non-empty result replaces the section's items and marks it optional before the
            // SECTION_REFRESH event is sent.
            if (list != null && !list.isEmpty()) {
                this.section.items = list;
                this.section.isOptional = true;
                HomeSectionManager.this.handleChange(this.section, SectionChangeEvent.ChangeType.SECTION_REFRESH);
            } else {
                // An empty or failed fetch drops the section straight from the list, without the
                // position shifting or SECTION_REMOVED event of removeSection, then asks the view
                // for a full refresh.
                HomeSectionManager.this.sections.remove(this.section);
                HomeSectionManager.this.handleChange(null, SectionChangeEvent.ChangeType.REFRESH_VIEW);
            }
        }
    }

    /**
     * An empty or null apiMethod uses the shared parser instance; otherwise a parser is built for apiMethod.
     */
    public HomeSectionManager(final String apiMethod) {
        this.parser = null;
        this.sections = new ArrayList<SectionModel>();
        this.extraSections = new ArrayList<SectionModel>();
        this.header = null;
        this.refreshing = false;
        if (AppUtils.hasText(apiMethod)) {
            this.parser = new HomeParser(apiMethod);
        } else {
            this.parser = HomeParser.getInstance();
        }
    }

    /**
     * Each element must be a SectionModel and goes through handleChange SECTION_ADDED, so
     * ineligible or duplicate modules are skipped. The header refresh runs even when the list is
     * empty.
     */
    public void addSections(final List list) {
        if (!list.isEmpty()) {
            this.sections.size();
            for (int i = 0; i < list.size(); ++i) {
                this.handleChange((SectionModel) list.get(i), SectionChangeEvent.ChangeType.SECTION_ADDED);
            }
        }
        if (this.header != null) {
            this.refreshHeader(false);
        }
    }

    public void addSection(final SectionModel sectionModel) {
        // Unlike the SECTION_ADDED path, this does not check for null or set viewCallback.
        if (SongEligibilityChecker.getInstance().isSongAvailable(sectionModel) && !this.containsSection(sectionModel.moduleName)) {
            this.sections.add(sectionModel);
            this.eventSink.onEvent(new SectionChangeEvent(sectionModel, SectionChangeEvent.ChangeType.SECTION_ADDED, sectionModel.position));
        }
    }

    /**
     * Matches on moduleName; a null name never matches, so sections without a name are never
     * treated as duplicates.
     */
    public boolean containsSection(final String moduleName) {
        final ListIterator<SectionModel> listIterator = this.sections.listIterator();
        while (listIterator.hasNext()) {
            final SectionModel sectionModel = listIterator.next();
            if (moduleName != null && sectionModel != null && moduleName.equals(sectionModel.moduleName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first infeed ad section at the given position, or null.
     */
    public SectionModel findInfeedAdSection(final int position) {
        for (int i = 0; i < this.sections.size(); ++i) {
            final SectionModel sectionModel = this.sections.get(i);
            if (sectionModel.position == position && sectionModel.sectionType.equals(SectionModel.SectionType.INFEED_ADSECTION)) {
                return sectionModel;
            }
        }
        return null;
    }

    /**
     * Matches the ad by tracker equality and returns the first infeed ad section found.
     */
    public SectionModel findInfeedAdSectionByKey(final InfeedAdObject infeedAdObject) {
        for (int i = 0; i < this.sections.size(); ++i) {
            final SectionModel sectionModel = this.sections.get(i);
            if (sectionModel.tracker != null && sectionModel.tracker.equals(infeedAdObject) && sectionModel.sectionType == SectionModel.SectionType.INFEED_ADSECTION) {
                return sectionModel;
            }
        }
        return null;
    }

    /**
     * Returns the first section whose moduleName equals id.
     */
    public SectionModel findSectionById(final String id) {
        for (final SectionModel sectionModel : this.sections) {
            if (sectionModel.moduleName != null && sectionModel.moduleName.equals(id)) {
                return sectionModel;
            }
        }
        return null;
    }

    /**
     * REFRESH_VIEW and SECTION_REFRESH tolerate a null eventSink (no screen shown yet, as when the
     * launch data refreshes a home the host has not placed); SECTION_ADDED calls it directly.
     */
    public void handleChange(final SectionModel sectionModel, final SectionChangeEvent.ChangeType changeType) {
        switch (changeType) {
            case REFRESH_VIEW:
                if (this.eventSink != null) {
                    this.eventSink.onEvent(new SectionChangeEvent(null, SectionChangeEvent.ChangeType.REFRESH_VIEW, -1));
                    break;
                }
                break;
            case SECTION_ADDED: {
                if (sectionModel != null && SongEligibilityChecker.getInstance().isSongAvailable(sectionModel) && !this.containsSection(sectionModel.moduleName)) {
                    this.sections.add(sectionModel);
                    // Sections with show-more or details register this manager as their
                    // viewCallback.
                    if (sectionModel.hasShowMore() || sectionModel.hasDetails) {
                        sectionModel.viewCallback = this;
                    }
                    this.eventSink.onEvent(new SectionChangeEvent(sectionModel, SectionChangeEvent.ChangeType.SECTION_ADDED, sectionModel.position));
                    break;
                }
                break;
            }
            case SECTION_REMOVED: {
                this.removeSection(sectionModel);
                break;
            }
            case SECTION_REFRESH: {
                final SectionChangeEvent secRefreshEvent = new SectionChangeEvent(sectionModel, SectionChangeEvent.ChangeType.SECTION_REFRESH);
                if (this.eventSink != null)
                    this.eventSink.onEvent(secRefreshEvent);
                break;
            }
            // REPAINT_VIEW, PAINT_EMPTY_VIEW and NETWORK_ERROR are ignored here.
            default: {
            }
        }
    }

    public void insertSection(final SectionModel sectionModel) {
        if (sectionModel != null && SongEligibilityChecker.getInstance().isSongAvailable(sectionModel) && !this.containsSection(sectionModel.moduleName)) {
            if (sectionModel.hasShowMore() || sectionModel.hasDetails) {
                sectionModel.viewCallback = this;
            }
            // Shift every section at or after the new position one step down.
            for (int i = 0; i < this.sections.size(); ++i) {
                // Example: with sections at positions 0, 1 and 2, inserting at 1 moves them to 0,
                // 2 and 3, which leaves 1 for the new section.
                if (this.sections.get(i) != null && this.sections.get(i).position >= sectionModel.position) {
                    SectionModel current = this.sections.get(i);
                    ++current.position;
                    if (this.sections.get(i).sectionType.equals(SectionModel.SectionType.INFEED_ADSECTION)) {
                        // Infeed ad names embed their position, so each shifted ad is renamed; for
                        // example, infeed_ad_2 becomes infeed_ad_3.
                        this.sections.get(i).moduleName = "infeed_ad_" + this.sections.get(i).position;
                    }
                }
            }
            // Appended to the end, so the list is not kept sorted by position.
            this.sections.add(sectionModel);
            this.eventSink.onEvent(new SectionChangeEvent(sectionModel, SectionChangeEvent.ChangeType.SECTION_ADDED, sectionModel.position));
        }
    }

    /**
     * Replaces the items of the view_header section with the single header entry. disabled sets
     * isDisabled, and forceRefresh makes the view redraw it.
     */
    public void refreshHeader(final boolean disabled) {
        final ArrayList<PlayerDataSource> list = new ArrayList<PlayerDataSource>();
        // A null header still gives a one-element list that holds null.
        list.add(this.header);
        // If no view_header section exists, nothing changes and no event is sent.
        final SectionModel section = this.findSectionById(SongEligibilityChecker.clientKey("view_header"));
        if (section != null) {
            section.items = list;
            section.isDisabled = disabled;
            final SectionChangeEvent sectionChangeEvent = new SectionChangeEvent(section, SectionChangeEvent.ChangeType.SECTION_REFRESH);
            sectionChangeEvent.forceRefresh = true;
            this.eventSink.onEvent(sectionChangeEvent);
        }
    }

    @Override
    public void refreshPendingSections() {
        if (this.sections == null || this.sections.isEmpty()) {
            return;
        }
        // Each hideIfEmpty section gets its own task on the shared thread pool, so the fetches run
        // in parallel and can finish in any order.
        for (final SectionModel sectionModel : this.sections) {
            if (sectionModel.hideIfEmpty) {
                new SectionRefreshTask(sectionModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    }

    public void removeSection(final SectionModel sectionModel) {
        // The position is read after removal. Any infeed ad at the same position is removed and
        // announced before the section itself.
        this.sections.remove(sectionModel);
        final int position = sectionModel.position;
        if (this.findInfeedAdSection(position) != null) {
            final SectionModel infeedAdSection = this.findInfeedAdSection(position);
            if (infeedAdSection != null) {
                this.sections.remove(infeedAdSection);
                SaavnLogger.info("HomeViewModel", "Infeed ad removed at pos: - " + infeedAdSection.position);
                this.eventSink.onEvent(new SectionChangeEvent(infeedAdSection, SectionChangeEvent.ChangeType.SECTION_REMOVED));
            }
        }
        // Only content sections close the gap, and removing an ad leaves other positions as they
        // are. Example: removing the section at 2 turns positions 3 and 4 into 2 and 3, and an
        // infeed ad at 3 is renamed infeed_ad_2.
        if (!sectionModel.sectionType.equals(SectionModel.SectionType.SHOWCASE_ADSECTION) && !sectionModel.sectionType.equals(SectionModel.SectionType.INFEED_ADSECTION)) {
            for (int i = 0; i < this.sections.size(); ++i) {
                if (this.sections.get(i).position > sectionModel.position) {
                    final SectionModel sectionModel2 = this.sections.get(i);
                    --sectionModel2.position;
                    if (this.sections.get(i).sectionType.equals(SectionModel.SectionType.INFEED_ADSECTION)) {
                        this.sections.get(i).moduleName = "infeed_ad_" + this.sections.get(i).position;
                    }
                }
            }
        }
        // This event is sent for the given section even if it was not in the list.
        this.eventSink.onEvent(new SectionChangeEvent(sectionModel, SectionChangeEvent.ChangeType.SECTION_REMOVED));
    }

    /**
     * Scans the whole list and removes the last section whose moduleName equals id; an unknown id
     * does nothing.
     */
    public void removeSectionById(final String id) {
        SectionModel section = null;
        final Iterator<SectionModel> iterator = this.sections.iterator();
        while (iterator.hasNext()) {
            final SectionModel sectionModel = iterator.next();
            if (sectionModel.moduleName != null && sectionModel.moduleName.equals(id)) {
                section = sectionModel;
            }
        }
        if (section != null) {
            this.removeSection(section);
        }
    }

    @Override
    public PlayerDataSource getHeader() {
        return this.header;
    }
}
