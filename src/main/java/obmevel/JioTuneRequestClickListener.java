package obmevel;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

/**
 * The Class JioTuneRequestClickListener.
 */
public class JioTuneRequestClickListener implements View.OnClickListener {

	/** The dialog. */
	public final JioTuneRequestDialog dialog;

	/**
	 * Instantiates a new jio tune request click listener.
	 *
	 * @param jioTuneRequestDialog the jio tune request dialog
	 */
	public JioTuneRequestClickListener(
			JioTuneRequestDialog jioTuneRequestDialog) {
		this.dialog=jioTuneRequestDialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		// Nothing happens without an item. The dialog closes before the broadcast, and the toast
		// shows even if the broadcast step throws.
		if(dialog.item!=null){

			SaavnLogger.debug("JioTuneRequestDialogFragment",  "request button clicked");
			StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), "android:jiotune_request", "", "songId:"+dialog.item.getId());

			dialog.dismiss();
			try {

				// Only a MediaItem is published. The static currentJioTuneData is set before the
				// broadcast, so receivers can read it when the action arrives.
				if(dialog.item instanceof MediaItem) {
					Intent i = new Intent();
					i.setAction("com.galsavik.media.jiobeats.jiotunepage.currentjiotunedata");

					JioTuneFragment.currentJioTuneData =(MediaItem) dialog.item;
					JioSaavn.getNonUIAppContext().sendBroadcast(i);
				}
			}catch (Exception ex) {
				ex.printStackTrace();
			}

			SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "Your request is added successfully.", Toast.LENGTH_SHORT, SdkUtils.playerState);

		} // end of if
	} // end of onClick
}
