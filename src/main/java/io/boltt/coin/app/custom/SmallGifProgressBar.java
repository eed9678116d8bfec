/*
 * Builds, shows and returns a modal dialog in one static call. The dialog holds a horizontal row
 * with a platform spinner and a message. Cancelability and the cancel listener are applied before
 * the dialog is shown. The caller keeps the returned dialog and must dismiss it.
 */
package io.boltt.coin.app.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal progress dialog: a spinner with a message, shown while a request runs.
 */
public class SmallGifProgressBar extends Dialog {

    public SmallGifProgressBar(Context context) {
        super(context);
    }

    /**
     * Returns the dialog already showing. indeterminate sets the spinner mode, cancelable controls
     * whether back or outside touches close it, and cancelListener may be null.
     */
    public static SmallGifProgressBar show(Context context, CharSequence message, boolean indeterminate,
                                           boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        SmallGifProgressBar dialog = new SmallGifProgressBar(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Padding values are raw pixels, not density-scaled, so the dialog looks tighter on dense
        // screens.
        layout.setPadding(32, 32, 32, 32);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(indeterminate);
        layout.addView(progressBar);
        TextView text = new TextView(context);
        text.setText(message);
        // Only left padding, so the 32 px gap sits between the spinner and the text in the row.
        text.setPadding(32, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        // With cancelable false, as the sign-up screen passes it, the dialog stays up until code
        // calls dismiss.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
