/*
 * Shows a two-choice gender dialog, preselected from the caller's current value, and reports
 * through the listener. The dialog never dismisses itself, so the listener gets it in both
 * callbacks and must close it.
 */
package io.boltt.coin.app.profile;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import io.boltt.coin.app.R;

/**
 * Bottom dialog to choose Male or Female, starting on the current label; Done hands the choice
 * to the listener, Cancel only tells it.
 */
public class GenderPickerDailog extends Dialog {

    public interface GenderPickerListner {
        void OnCancelButton(Dialog dialog);

        void OnDoneButton(Dialog dialog, String gender);
    }

    public GenderPickerDailog(Context context, String current, final GenderPickerListner listner) {
        super(context);
        setContentView(R.layout.dialog_gender_picker);
        final RadioGroup group = findViewById(R.id.rg_gender);
        // Only a case-insensitive match on "Female" selects Female. Null or any other value, such
        // as "male" or "", preselects Male, so one button is always checked.
        group.check("Female".equalsIgnoreCase(current) ? R.id.rb_female : R.id.rb_male);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.OnCancelButton(GenderPickerDailog.this);
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton checked = findViewById(group.getCheckedRadioButtonId());
                // Reports the checked button's label text, so the string the listener gets is
                // whatever the layout shows, not a fixed code.
                listner.OnDoneButton(GenderPickerDailog.this, checked.getText().toString());
            }
        });
    }
}
