/*
 * Dialog that shows a date picker set from the passed calendar and reports the choice through a
 * two-method listener. Neither button dismisses the dialog; the listener receives the dialog and
 * decides.
 */
package io.boltt.coin.app.profile;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import io.boltt.coin.app.R;

/**
 * Bottom dialog with a date picker set to the given date; Done hands the picked date to the
 * listener, Cancel only tells it.
 */
public class DatePickerDailog extends Dialog {

    public interface DatePickerListner {
        void OnCancelButton(Dialog dialog);

        void OnDoneButton(Dialog dialog, Calendar c);
    }

    public DatePickerDailog(Context context, Calendar calendar, final DatePickerListner listner) {
        super(context);
        setContentView(R.layout.dialog_date_picker);
        final DatePicker datePicker = findViewById(R.id.date_picker);
        // Calendar.MONTH is zero-based, which is the form DatePicker.updateDate expects.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so callers must pass one.
                listner.OnCancelButton(DatePickerDailog.this);
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new Calendar keeps the current time of day and time zone; only the year,
                // month and day are replaced. Picking 5 March at 14:30 gives 5 March, 14:30, with
                // the current seconds.
                Calendar c = Calendar.getInstance();
                c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                listner.OnDoneButton(DatePickerDailog.this, c);
            }
        });
    }
}
