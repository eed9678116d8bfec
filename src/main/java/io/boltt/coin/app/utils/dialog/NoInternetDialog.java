/*
 * Title-less dialog that shows the popup_no_internet layout and closes when its btn_timer card is
 * tapped.
 */
package io.boltt.coin.app.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import io.boltt.coin.app.R;

public class NoInternetDialog extends Dialog {

    private final String TAG = NoInternetDialog.class.getSimpleName();
    private Activity activity;

    private TextView tv_earning;
    private TextView tvTimer, tvCount;
    private CardView btn_timer;

    public NoInternetDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_no_internet);

        // If btn_timer is absent, the null lookup throws here and is caught. The dialog still
        // shows, but the card then does nothing.
        try {
            btn_timer = (CardView) findViewById(R.id.btn_timer);
            btn_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
