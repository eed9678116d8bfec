/*
 * Playback listener for a song detail fragment. It applies each section change and, on a forced
 * refresh, runs the page action left by a deep link. A play action with a loaded song fires a
 * deep-link play through ActionExecutor. The tune action opens a request dialog or a preview
 * dialog, depending on whether the song has a code, and logged-out users get a failure toast
 * instead. Every path except the request dialog then refreshes the options menu and clears
 * viewType and title, and the artists section is added last.
 */
package obmevel;

import android.widget.Toast;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

public class PendingActionHandler implements PlaybackListener {

    public final SongDetailsFragment host;

    public PendingActionHandler(SongDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onEvent(SectionChangeEvent event) {
        host.updateSection(event);
        // Without forceRefresh only the section update happens, and any pending action waits for a
        // later forced refresh.
        if (event.forceRefresh) {
            if (host.viewType.equals(DeepLinkRouter.PageAction.PLAY) && host.dataHolder
                    .header != null) {
                SdkUtils.isTestMode();
                AnalyticsEvent ae = new AnalyticsEvent();
                MediaItem song = (MediaItem) host.dataHolder.header;
                // The entity marks the song as coming from a deep link, with its other fields left
                // empty.
                ae.entity = ae.new EntityInfo("", "deeplink", "", "", song);
                ae.action = AnalyticsEvent.ClickAction.PLAY_ACTION;

                new ActionExecutor(ae).performPendingAction();
                ((SaavnActivity) host.activity).supportInvalidateOptionsMenu();
                host.viewType = DeepLinkRouter.PageAction.NONE;
                host.title = null;

            } else if (host.viewType.equals(DeepLinkRouter.PageAction.JIOTUNE) && host.dataHolder
                    .header != null) {
                // The user manager supplies the per-song code and link only for logged-in users.
                if (JioUserManager.getInstance().isUserLoggedIn()) {
                    AnalyticsEvent ae = new AnalyticsEvent();
                    String vcode = JioUserManager.getInstance().getVcode((MediaItem) host.dataHolder
                            .header);
                    String vlink = JioUserManager.getInstance().getVlink((MediaItem) host.dataHolder
                            .header);
                    String songName = ((MediaItem) host.dataHolder.header).getTitleText();
                    String albumName = ((MediaItem) host.dataHolder.header).getAlbumName();
                    String imageUrl = ((MediaItem) host.dataHolder.header).getImageUrl();
                    String songUrl = ((MediaItem) host.dataHolder.header).getId();
                    ae.setScreenName(host.screenName);
                    // With no code text, the request dialog opens and an action event is sent.
                    // viewType is left unchanged here, so the next forced refresh runs this branch
                    // again.
                    if (!AppUtils.hasText(vcode)) {
                        // show dialog
                        JioTuneRequestDialog dialog = JioTuneRequestDialog
                                .newInstance((MediaItem) host.dataHolder.header);
                        JioTuneRequestDialog.showDialogIfAbsent(dialog);
                        ActionHelper.sendAction(ae);
                    } else {
                        JioTunePreviewDialog tuneDialog = JioTunePreviewDialog.newInstance(vcode,
                                vlink, songName, albumName, imageUrl, songUrl);
                        JioTunePreviewDialog.showDialog(tuneDialog);
                        ((SaavnActivity) host.activity).supportInvalidateOptionsMenu();
                        host.viewType = DeepLinkRouter.PageAction.NONE;
                        host.title = null;
                    }

                } else {

                    // Logged-out users get a long failure toast on the non-UI app context. The
                    // action is then cleared so it is not repeated.
                    SdkUtils.showCustomToast(JioSaavn.nonUIAppContext, "",
                            "Switch to Jio $G and restart the app to access JioTune.",
                            Toast.LENGTH_LONG, SdkUtils.failureToastType);
                    ((SaavnActivity) host.activity).supportInvalidateOptionsMenu();
                    host.viewType = DeepLinkRouter.PageAction.NONE;
                    host.title = null;
                }

            } else {
                ((SaavnActivity) host.activity).supportInvalidateOptionsMenu();
                host.viewType = DeepLinkRouter.PageAction.NONE;
                host.title = null;
            }
            // Runs on every forced refresh, whichever branch was taken.
            host.addArtistsSection();
        }
    }
}
