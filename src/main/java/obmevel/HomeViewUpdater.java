/*
 * Applies section change events to a home screen's list. Depending on the event kind, it resets
 * the adapter's data, adds or removes one module, refreshes one rendered module in place, or shows
 * the empty view. The adapter's data is read from the screen's data source, cast to a section
 * manager. After any event, the shimmer and the list's visibility are set from whether the
 * screen's home manager holds sections. When it does, pending sections are refreshed and the
 * language banner is placed.
 */
package obmevel;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.R;

public class HomeViewUpdater implements PlaybackListener {

    /**
     * The one screen this updater drives; every branch reads the adapter, list and views through
     * it.
     */
    public final HomeFragment screen;

    public HomeViewUpdater(HomeFragment homeFragment) {
        this.screen = homeFragment;
    }

    @Override
    public void onEvent(SectionChangeEvent change) {
        HomeFragment homeFragment;
        SaavnLogger.debug("observer", "updateDynamicView " + change.changeType.toString());
        // A refresh of a standard-cells section is handled as a full data reset. It is checked
        // before the generic refresh branch below, which would otherwise update only the one
        // matching row.
        if (change.section != null && change.section.sectionType.equals(SectionModel.SectionType.CELLS_STANDARD)
                && change.changeType.equals(SectionChangeEvent.ChangeType.SECTION_REFRESH)) {
            screen.adapter.setData(((HomeSectionManager) screen.dataSource).sections, false);
            screen.adapter.notifyDataSetChanged();
        } else if (change.changeType.equals(SectionChangeEvent.ChangeType.SECTION_ADDED)) {
            if (screen.adapter != null && ((HomeSectionManager) screen.dataSource).sections != null && !((HomeSectionManager) screen.dataSource).sections.isEmpty()) {
                // Adds only when the adapter has no module with this name yet, so a repeated add
                // event for the same module changes nothing.
                if (!screen.adapter.hasModuleWithId(change.section.moduleName)) {
                    screen.adapter.setModules(((HomeSectionManager) screen.dataSource).sections);
                    screen.adapter.notifyModuleAdded(change.section);
                }
            }
        } else if (change.changeType.equals(SectionChangeEvent.ChangeType.SECTION_REMOVED)
                && ((HomeSectionManager) screen.dataSource).sections != null && !((HomeSectionManager) screen.dataSource).sections.isEmpty()) {
            if (screen.adapter != null) {
                screen.adapter.removeModule(change.section, ((HomeSectionManager) screen.dataSource).sections);
            }
        } else if (change.changeType.equals(SectionChangeEvent.ChangeType.SECTION_REFRESH)) {
            SaavnLogger.debug("reviewer1", change.section.moduleName);
            if (screen.adapter != null) {
                int itemCount;
                // Names containing the client prefix are looked up directly through the adapter;
                // all other sections are found by scanning the laid-out rows below.
                if (change.section.moduleName.contains("client_")) {
                    SectionModel section = change.section;
                    if (section != null) {
                        ScreenContainer container = screen.adapter.findRendererById(section.moduleName);
                        if (container != null) {
                            container.setSectionDisplay(section);
                            container.refresh();
                        }
                    }
                } else {
                    itemCount = screen.adapter.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        // findViewHolderForAdapterPosition returns null for positions not
                        // currently laid out, so only bound rows are checked. The loop stops at
                        // the first row whose section name matches the event, so at most one
                        // renderer is refreshed.
                        RecyclerView.ViewHolder holder = screen.homeRecyclerView.findViewHolderForAdapterPosition(i);
                        if (holder instanceof SaavnDynViewAdapter.ItemViewHolder) {
                            ScreenContainer view = ((SaavnDynViewAdapter.ItemViewHolder) holder).renderer;
                            if (view != null && view.getSection() != null
                                    && view.getSection().moduleName.equals(change.section.moduleName)) {
                                view.setSectionDisplay(change.section);
                                view.refresh();
                                SaavnLogger.debug("reviewer", view.getSection().moduleName);
                                break;
                            }
                        }
                    }
                }
            }
        } else if (change.changeType.equals(SectionChangeEvent.ChangeType.REFRESH_VIEW)) {
            if (screen.adapter != null) {
                // Same reset as the standard-cells refresh above, but passes true as the second
                // argument to setData.
                screen.adapter.setData(((HomeSectionManager) screen.dataSource).sections, true);
                screen.adapter.notifyDataSetChanged();
            }
        } else if (change.changeType.equals(SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW)) {
            try {
                // Any failure is caught and printed. A missing or non-text message view is caught
                // on its own, so the list is still hidden once the empty view has been found.
                if (screen.rootView.findViewById(R.id.empty_view) != null) {
                    screen.rootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    try {
                        TextView msg = ((TextView) screen.rootView.findViewById(R.id.textView1));
                        msg.setText("Oops! \uD83D\uDE15");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    screen.homeRecyclerView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every event kind. Example: after PAINT_EMPTY_VIEW with no sections loaded,
        // the else branch starts the shimmer and keeps the list hidden, so the shimmer shows
        // alongside the empty view.
        if (screen.homeManager.sections != null && screen.homeManager.sections.size() > 0) {
            SaavnLogger.debug("HomeFragment", "Stoping shimmer effect");
            screen.shimmerContainer.stopShimmer();
            screen.shimmerContainer.setVisibility(View.GONE);
            screen.homeRecyclerView.setVisibility(View.VISIBLE);
            homeFragment = screen;
            try {
                homeFragment.dataSource.refreshPendingSections();
                // The banner goes at position 0 when showLanguageBanner is set, otherwise after
                // the last item. With 12 items it is added at 12.
                if (homeFragment.showLanguageBanner) {
                    homeFragment.addLanguageBanner(0);
                } else {
                    homeFragment.addLanguageBanner(homeFragment.adapter.getItemCount());
                }
            } catch (Exception e) {
                // A failure in refreshing pending sections or placing the banner is only printed;
                // the shimmer and list visibility set above stay as they are.
                e.printStackTrace();
            }
        } else {
            SaavnLogger.debug("HomeFragment", "Starting shimmer effect");
            screen.shimmerContainer.startShimmer();
            screen.shimmerContainer.setVisibility(View.VISIBLE);
            screen.homeRecyclerView.setVisibility(View.GONE);
        }
    }
}
