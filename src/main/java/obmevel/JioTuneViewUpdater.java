/*
 * Refreshes a JioTuneFragment when its sections change. Each event updates the page's section and
 * dismisses the activity delegate. A REFRESH_VIEW event with sections scrolls to the top and shows
 * them, while PAINT_EMPTY_VIEW hides the list, bars, header and progress and shows the empty view.
 * A forceRefresh event also appends a search row as a custom section once, then asks the loader to
 * refresh pending sections.
 */
package obmevel;

import android.view.View;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;

public class JioTuneViewUpdater implements PlaybackListener {
   public final JioTuneFragment page;

   public JioTuneViewUpdater(JioTuneFragment page) {
      this.page = page;
   }

   @Override
   public void onEvent(SectionChangeEvent event) {
      SaavnLogger.info("devlog", "JioTunePage updateView," + event.changeType.toString() + ", ");
      this.page.updateSection(event);
      ((SaavnActivity) this.page.activity).activityDelegate.dismiss();
      if (event.changeType.equals(SectionChangeEvent.ChangeType.REFRESH_VIEW)) {

         List<SectionModel> count = this.page.sectionsLoader.sections;
         // Scrolling and showing are skipped for a null or empty section list.
         if (count != null && count.size() > 0) {
            this.page.recyclerView.scrollToPosition(0);
            this.page.showSections();
         }
      } else if (event.changeType.equals(SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW)) {
         this.page.clearSections();
         this.page.listContainer.setVisibility(View.GONE);
         this.page.bottomBar.setVisibility(View.GONE);
         this.page.progressBar.setVisibility(View.GONE);
         this.page.recyclerView.setVisibility(View.GONE);
         this.page.headerView.setVisibility(View.GONE);
         this.page.emptyView.setVisibility(View.VISIBLE);
      }
      if (event.forceRefresh) {
         // Adds the "search JioTune" entry as a custom section
         View rootView = this.page.inflater.inflate(R.layout.search_more_jiotune, null);
         TextView searchRequestJioTune = (TextView) rootView.findViewById(R.id.search_jio_tune);
         searchRequestJioTune.setOnClickListener(new RequestJioTuneClickListener(this.page));
         if (this.page.sectionsLoader.sections != null && new ArrayList<>(this.page.sectionsLoader.sections).size() != 0) {
            int position = this.page.nextId();
            // The new section's key is one past the current count: with 3 sections, the key is 4.
            int key = this.page.sectionsLoader.sections.size() + 1;
            SectionModel section = new SectionModel(SongEligibilityChecker.clientKey("searchingJioTune"), SectionModel.SectionType.CUSTOM_VIEW, null, key, position);
            if (SongEligibilityChecker.getInstance().isSongAvailable(section)) {
               // The module id check keeps repeated refreshes from adding the row twice.
               if (!this.page.sectionAdapter.hasModuleWithId(section.moduleName)) {
                  SimpleItemView itemView = new SimpleItemView(rootView, section);
                  this.page.sectionsLoader.insertSection(section);
                  this.page.sectionAdapter.renderers.put(position, itemView);
               }
            }
         }
         // Runs on every forced refresh, even when no row was added.
         this.page.sectionsLoader.refreshPendingSections();
      }
   }
}
