/*
 * Shows a centred dialog with a song's artwork, title and subtitle, and a button that sets it as a
 * tune. newInstance stores the item, and showDialogIfAbsent shows the dialog under a fixed tag
 * unless such a dialog is already present. onCreateView binds the views, logs a view event and
 * makes the window background transparent. onStart then sizes the window to wrap its content.
 */
package obmevel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

public class JioTuneRequestDialog extends DialogFragment {
    public PlayerDataSource item;
    public Activity activity;
    public View rootView;

    /**
     * The item is kept only in a field, not in arguments. A dialog recreated by the framework
     * therefore has a null item and dismisses itself in onCreateView.
     */
    public static JioTuneRequestDialog newInstance(PlayerDataSource item) {
        JioTuneRequestDialog dialog = new JioTuneRequestDialog();
        dialog.item = item;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.jio_tune_request_dialog, container, false);
        if (item == null) {
            dismiss();
            return rootView;
        }

        RoundedImageView artwork = (RoundedImageView) rootView.findViewById(R.id.songImage);
        // Artwork is loaded only when the device is not on mobile data alone; otherwise the image
        // view is left as inflated.
        boolean loadImage = !SdkUtils.isMobileDataOnly(activity);
        if (loadImage)
            SdkUtils.loadImage(activity, item.getImageUrl(), artwork);
        ((TextView) rootView.findViewById(R.id.songTitle)).setText(item.getTitle());
        ((TextView) rootView.findViewById(R.id.albumArtist)).setText(item.getSubtitle());
        rootView.findViewById(R.id.setJioTune).setOnClickListener(new JioTuneRequestClickListener(this));
        AnalyticsEvent event = new AnalyticsEvent();
        event.clickEvent = "android:view";
        event.setScreenName("jio_tune_request_dialog_screen");
        ActionHelper.sendAction(event);
        // The transparent window background lets the layout's own shape show through instead of
        // the default dialog frame.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // No dialog means nothing to size, as when the fragment is embedded rather than shown as a
        // dialog.
        if (getDialog() == null) {
            return;
        }
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the window wraps its content in both
        // directions.
        int sWidth = -2;
        int sHeight = -2;
        Window window = getDialog().getWindow();
        window.setLayout(sWidth, sHeight);
        window.setGravity(Gravity.CENTER);
    }

    public static void showDialogIfAbsent(JioTuneRequestDialog dialog) {
        // With no current activity the dialog is not shown. The activity is assumed to be a
        // SaavnActivity.
        Activity a = SaavnActivity.currentActivity;
        if (a == null)
            return;
        SaavnActivity sf = ((SaavnActivity) a);
        Fragment fragment = sf.getSupportFragmentManager().findFragmentByTag("JioTuneRequestDialogFragment");
        // An existing dialog under this tag blocks a second one, so repeated taps do not stack
        // dialogs.
        if (fragment instanceof JioTuneRequestDialog)
            return;
        dialog.show(((SaavnActivity) SaavnActivity.currentActivity).
                getSupportFragmentManager(), "JioTuneRequestDialogFragment");
    }
}
