/*
 * Logs a message when a dialog is dismissed; the SearchFragment passed to the constructor is not
 * kept.
 */
package obmevel;

import android.content.DialogInterface;

public class EasterEggDismissListener implements DialogInterface.OnDismissListener {

    public EasterEggDismissListener(SearchFragment searchFragment) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        SaavnLogger.info("EasterEggTag", "Dialog dismissed");
    }
}
