/*
 * Keeps one current AlertDialog for a SaavnActivity, built from an AlertDialogParams bundle of
 * title, message, button labels, listeners and flags. showDialog does nothing for a finishing or
 * destroyed activity. Otherwise it dismisses any dialog still showing, then builds and shows the
 * new one and records it in dialog, together with ownerId. Button clicks and the dismiss listener
 * clear that state again. Any exception while building or showing is printed and ends in a null
 * return.
 */
package obmevel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

public class AlertDialogManager {
    /**
     * Log tag used by the dismiss listener.
     */
    public String TAG = AlertDialogManager.class.getName();
    /**
     * The dialog shown last, or null once it was dismissed or cancelled through a button.
     */
    public AlertDialog dialog;
    /**
     * Owner tag of the current dialog; null whenever no dialog is current.
     */
    public String ownerId;

    /**
     * Returns the shown dialog, or null when the activity can no longer show one or building it
     * threw.
     */
    public AlertDialog showDialog(final AlertDialogParams params, final SaavnActivity activity) {

        try {
            SaavnLogger.info("SaavnAlertDialogManager", "activity: " + activity.getClass().getName());

            boolean canShow = !activity.isFinishing() && !activity.isDestroyed();
            if (!canShow) {
                return null;
            }
            if(dialog!=null && dialog.isShowing()){
                // Only one dialog at a time: dismiss the one already showing.
                dialog.dismiss();
                // Only the owner is cleared here; the dialog field is overwritten a few lines
                // below.
                ownerId = null;
            }
            // The ContextThemeWrapper applies the AlertDialogCustom style to the dialog without
            // changing the activity's theme.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                    .setTitle(params.title)
                    .setMessage(params.message) ;

            alertDialogBuilder.setInverseBackgroundForced(true);

            // A button is added only when its label has non-blank text. The default "" and a label
            // like "  " both leave it out.
            if (params.positiveText != null && params.positiveText.trim().length() > 0) {
                alertDialogBuilder.setPositiveButton(params.positiveText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The caller's action runs before the dialog is cancelled.
                                if (params.positiveListener != null)
                                    params.positiveListener.perform();
                                if (params.cancelOnPositive) {
                                    dialog.cancel();
                                    AlertDialogManager.this.dialog = null;
                                }
                                ownerId = null;
                            }
                        });
            }

            if (params.negativeText != null && params.negativeText.trim().length() > 0) {
                alertDialogBuilder.setNegativeButton(params.negativeText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The negative listener is cast to
                                // SearchFragment.ClearHistoryPrompt.ClearCancelListener, so only
                                // that type may be passed. A click logs the cancel event and shows
                                // the host's history layout again.
                                if (params.negativeListener != null) {
                                    SearchFragment.ClearHistoryPrompt.ClearCancelListener listener =
                                            (SearchFragment.ClearHistoryPrompt.ClearCancelListener) params.negativeListener;
                                    StatsTracker.sendEvent(listener.parent.host.context, "android:empty_search:clear:cancel:click;", null, null);
                                    listener.parent.host.historyLayout.setVisibility(View.VISIBLE);
                                }
                                if (params.cancelOnNegative) {
                                    dialog.cancel();
                                    AlertDialogManager.this.dialog = null;
                                }
                                ownerId = null;
                            }
                        });
            }

            // Defaults to true, which lets back or an outside touch close the dialog.
            alertDialogBuilder.setCancelable(params.cancelable);

            dialog = alertDialogBuilder.show();
            // Clearing these window flags lets the dialog take focus, so the soft keyboard can be
            // forced visible for input.
            if (params.adjustSoftInput) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            // The owner tag is set only after show() succeeds. A later dismissal of the current
            // dialog clears it and the dialog reference.
            ownerId = params.ownerTag;
            // The identity check means that when an older dialog is dismissed after a newer one
            // has replaced it, the newer dialog's state is kept.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SaavnLogger.info(TAG, "onDismiss>isImShowing : myId = " + ownerId);
                    if (AlertDialogManager.this.dialog == dialog) {
                        ownerId = null;
                        AlertDialogManager.this.dialog = null;
                    }
                }
            });

            return dialog;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Options for one dialog. Buttons appear only for non-blank labels, and the cancel flags
     * decide whether a button click also closes it. The constructor sets only title and message
     * and leaves ownerTag null, so callers assign buttons, listeners and flags afterwards.
     */
    static public class AlertDialogParams {
        public String ownerTag;
        public String positiveText = "";
        public String negativeText = "";
        public boolean cancelOnPositive;
        public boolean cancelOnNegative;
        public boolean cancelable = true;
        public String title = "";
        public String message = "";
        public boolean adjustSoftInput = false;

        public PositiveButtonCallback positiveListener = null;
        public EmptyMarker negativeListener = null;


        public AlertDialogParams( int type, String title, String message, String ownerId){

            this.message = message;

            this.ownerTag = null;
            this.title =title;

        }
    }

}
