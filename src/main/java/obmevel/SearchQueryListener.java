/*
 * Drives search as the user types into the owner fragment's SearchView. Each text change stores
 * the query, hides the hint and header, then branches on the web-socket manager's connected and
 * closed flags. With a live socket, non-blank text either reuses cached sections for that exact
 * query or schedules a search task 350 ms later. Each keystroke replaces the pending timer, so
 * only the last one within the delay runs. Blank text cancels searching and restores the default
 * section list. Without a live socket the query is parked in pendingQuery, and in some states the
 * socket is reconnected.
 */
package obmevel;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.List;
import java.util.Timer;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final JioTuneFragment owner;

    public SearchQueryListener(JioTuneFragment owner) {
        this.owner = owner;
    }

    /**
     * Returning true marks the submit as handled, so SearchView takes no default action.
     */
    @Override public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override public boolean onQueryTextChange(String newText) {
        // Stored before any branch so every path, including the parked one, sees the latest text.
        owner.sectionsLoader.pageQuery = newText;
        SaavnLogger.info("vartika", "clearClientViews, " + newText);
        owner.sectionsLoader.removeExpired();

        owner.searchView.setIconified(false);
        owner.hintView.setVisibility(View.GONE);
        owner.resultsHeader.setVisibility(View.GONE);
        // Live means connected and not closed; only then is the query acted on immediately.
        if( WebSocketManager.getInstance().connected && !WebSocketManager.getInstance().closed ) {
            SaavnLogger.info("websocket", "typed and is connected");

            // Whitespace-only text counts as cleared and takes the restore branch below.
            if (newText != null && !newText.trim().equals("")) {

                // Cancelling drops the task scheduled by the previous keystroke; a cancelled
                // java.util.Timer cannot schedule again, which is why a new Timer is created
                // before each schedule.
                owner.searchTimer.cancel();
                owner.searchTimer.purge();
                // The cache is keyed by the exact text, so "Rock" and "rock" are separate entries.
                if(owner.sectionsLoader.searchCache.containsKey(newText)){
                    owner.sectionsLoader.cancelLoad();
                    if(owner.progressBar!=null){
                        owner.progressBar.setVisibility(View.GONE);
                    }
                    owner.sectionsLoader.lastQuery=newText;
                    // A cached empty list is not shown as a result; a retry task is scheduled
                    // after 350 ms instead.
                    if(owner.sectionsLoader.searchCache.get(newText)!=null && owner.sectionsLoader.searchCache.get(newText).size()==0) {
                        owner.resultsHeader.setVisibility(View.GONE);
                        owner.searchTimer = new Timer();
                        owner.searchTimer.schedule(new JioTunePageSearchRetryTask(owner,newText,newText),350);
                    }else {
                        owner.resultsHeader.setVisibility(View.GONE);

                        owner.sectionsLoader.sections = owner.sectionsLoader.searchCache.get(newText);
                        owner.sectionsLoader.handleChange(null, SectionChangeEvent.ChangeType.REFRESH_VIEW);
                    }

                    if(owner.progressBar!=null){
                        owner.progressBar.setVisibility(View.GONE);
                    }
                }else{

                    owner.searchTimer = new Timer();
                    owner.searchTimer.schedule(new JioTunePageSearchTask(owner,newText,newText), 350);
                }




                // searchState 0 means the default view is showing and 1 means search results are;
                // the views are switched only on the 0 to 1 transition.
                if (owner.searchState == 0) {
                    //hide currently history data and display search result container

                    owner.showSearchResults();
                    owner.trendingView.setVisibility(View.GONE);
                    owner.tuneListView.setVisibility(View.GONE);
                    owner.emptyView.setVisibility(View.GONE);
                    owner.recyclerView.setVisibility(View.VISIBLE);
                    SaavnLogger.info("search123","setting dynamicRecycView visible");
                    owner.footerView.setVisibility(View.GONE);

                    owner.searchState = 1;

                }
            } else {
                owner.searchTimer.cancel();
                owner.searchTimer.purge();
                owner.sectionsLoader.cancelLoad();
                owner.searchState = 0;

                owner.recyclerView.setVisibility(View.VISIBLE);

                // An empty default list triggers a fresh load with a progress message, shown only
                // if the activity is not paused. A non-empty or null list is just redrawn.
                owner.sectionsLoader.sections=owner.sectionsLoader.getSections();
                if (owner.sectionsLoader.sections!=null && owner.sectionsLoader.sections.size()==0) {
                    SaavnActivity currentActivity = (SaavnActivity)owner.activity;

                    if( !currentActivity.paused ) {
                        currentActivity.activityDelegate.show("Getting jiotunes...");
                    }

                    owner.loadJioTunes();

                } else {
                    owner.sectionsLoader.refreshView();
                }

                owner.recyclerView.setVisibility(View.VISIBLE);
                owner.tuneListView.setVisibility(View.GONE);
            }
            // The live path handled the query itself, so any parked query is dropped.
            if(owner.sectionsLoader.pendingQuery!=null){
                owner.sectionsLoader.pendingQuery=null;
            }
            owner.sectionsLoader.pendingQuery=null;
        } else if ( WebSocketManager.getInstance().closed && !WebSocketManager.getInstance().connected ){
            SaavnLogger.info("websocket", "web socket connecting, lets wait.");
            owner.sectionsLoader.pendingQuery = newText;
        } else {
            SaavnLogger.info("websocket", "typed and is not connected");

            owner.sectionsLoader.pendingQuery = newText;
            if( WebSocketManager.getInstance().closed ) {
                WebSocketManager.getInstance().disconnect();
                StatsTracker.sendEvent(SaavnActivity.currentActivity, "android:search:socket:close;", null, "reason:query_change");
            }

            WebSocketManager.getInstance().connect();
        }

        return true;
    }
}
