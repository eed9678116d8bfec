/*
 * Handles a tap on one tile of a ContentRecyclerAdapter. It first builds the position label for
 * analytics, then branches on the adapter's sourceId. A home-screen source requires login, then
 * plays a radio station or opens the item's fragment, and returns. Other sources, after
 * search-specific steps, log a view action that ActionExecutor performs.
 */
package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

import org.json.JSONObject;

public class ContentTileClickListener implements View.OnClickListener {
    public final ContentRecyclerAdapter controller;
    public final int position;

    @Override
    public void onClick(View view) {
        AnalyticsEvent e = new AnalyticsEvent();
        int tempPos = position;
        String pos = (position + 1) + "";
        // Grid sections, meaning span counts other than 0 and 1, get a "column.row" label. With
        // span 3 and a preview, position 0 gives "featured". Position 4 gives tempPos 3, so the
        // label is "1.2". Other sections keep the one-based position.
        if (controller.page != null && controller.page.sectionType.getSpanCount() != 0
                && controller.page.sectionType.getSpanCount() != 1) {
            if (position == 0 && controller.page.isPreview) {
                pos = "featured";
            } else {
                if (controller.page.isPreview) {
                    tempPos--;
                }
                if (tempPos >= 0) {
                    pos = ((tempPos % controller.page.sectionType.getSpanCount()) + 1) + "." + ((tempPos / controller.page.sectionType.getSpanCount()) + 1 + 0);
                }
            }
        }
        // A null item at this position ends the click with no action and no event.
        if (controller.items.get(position) == null)
            return;
        PlayerDataSource cItem = controller.items.get(position);
        if (cItem == null)
            return;
        String type = cItem.getType();
        if (cItem instanceof Playlist && ((Playlist) cItem).isMix()) {
            type = "saavnmix";
        }
        if (AppUtils.hasText(controller.sourceId) && controller.sourceId.equals(HomeFragment.class.toString())) {
            try {
                // With no signed-in user and no auto-login running, the login screen opens
                // instead. If the check itself throws, the stack trace is printed and the click
                // carries on.
                if (!(SdkUtils.isUserLoggedIn() || JioSaavn.autoLoginInProcess)) {
                    JioSaavn.launchJioSaavnFragment("login");
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {

                e.setEntity(cItem.getTitle(), cItem.getId(), type, pos, controller.items.get(position));
                e.setSectionFromModule(controller.page);
                e.setScreenName("home_screen");
                e.action = AnalyticsEvent.ClickAction.VIEW_ACTION;

                // Radio stations start playing at once. Other items push the current screen onto
                // history and open a fragment chosen by type and id.
                if (cItem instanceof RadioStation) {
                    new ActionExecutor(e).playNow(cItem);
                } else {
                    new ActionExecutor(e);
                    ActionHelper.pushHistory(ActionHelper.getCurrent());
                    JioSaavn.launchJioSaavnFragment(type, cItem.getId());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The home path ends here, so the generic logging below never runs for it.
            return;

        }

        if (type.equals("saavnmix"))
            type = "mix";
        if (AppUtils.hasText(controller.sourceId) && controller.sourceId.equals(SearchFragment.class.toString())) {
            try {
                // For taps from search, the keyboard is hidden before the event is sent.
                SdkUtils.hideKeyboard(SaavnActivity.currentActivity);
                JSONObject entityClick = new JSONObject();
                entityClick.put("entity_id", cItem.getId());
                entityClick.put("entity_img", cItem.getImageUrl());
                entityClick.put("entity_name", cItem.getTitle());
                entityClick.put("entity_type", cItem.getType());
                if (cItem instanceof FeaturedStation) {
                    entityClick.put("entity_language", ((FeaturedStation) cItem).stationName2);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        e.setEntity(cItem.getTitle(), cItem.getId(), type, pos, controller.items.get(position));
        e.setSectionFromModule(controller.page);
        e.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
        new ActionExecutor(e).performPendingAction();
    }

    public ContentTileClickListener(ContentRecyclerAdapter controller, int position) {
        this.controller = controller;
        this.position = position;
    }
}
