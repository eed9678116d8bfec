/*
 * Detail screen for one crypto wallet transaction, fed by a JSON string passed in the intent
 * extras under BUNDLE_JSON. onCreate parses it with Gson into jsonObject. It then copies
 * recipient, sender, timestamp, id, currency, val and status into the layout's text views and
 * colours the status by its value. All parsing and filling sits in one try block, and the back
 * button is wired afterwards so it works even when the data is bad.
 */
package io.boltt.coin.app.wallet.transactionhistory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.boltt.coin.app.R;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.second.support.Support;

import java.util.Calendar;
import java.util.Locale;

public class TransactionDetailsCryptoActivity extends AppCompatActivity {

    public static final String BUNDLE_JSON = "_json";
    private Preference mPref;
    private String fullName;
    private JsonObject jsonObject;

    /**
     * Treats the value as epoch milliseconds and formats it as day, full month name and year, then
     * hh:mm:ss on a 12-hour clock with an AM/PM marker.
     */
    private String getDate(long milliSeconds) {
        String dateFormat = "dd MMMM yyyy hh:mm:ss a";
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milliSeconds);
        return DateFormat.format(dateFormat, calendar).toString();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details_crypto);

        Support.setStatusBarColor(R.color.white, getWindow(), getResources());

        // If the extras are missing, jsonObject stays null, and an absent key makes get return
        // null. Either way the next dereference throws and the catch prints it. Views filled so
        // far keep their new values, and the rest keep their layout text.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String _json = bundle.getString(BUNDLE_JSON);
                jsonObject = new JsonParser().parse(_json).getAsJsonObject();
                Log.d("Object in bundle", jsonObject.get("id").getAsString() + "/" + jsonObject.toString());
            }

            TextView tv_status = findViewById(R.id.tv_status);
            TextView tv_to = findViewById(R.id.tv_to);
            TextView tv_from = findViewById(R.id.tv_from);
            TextView tv_date = findViewById(R.id.tv_date);
            TextView tv_bolt_id = findViewById(R.id.tv_bolt_id);
            TextView tv_currency = findViewById(R.id.tv_currency);
            TextView tv_value = findViewById(R.id.tv_value);
            TextView tv_pyament_status = findViewById(R.id.tv_payment_status);
            TextView tv_crypto_value = findViewById(R.id.tv_crypto_value);
            TextView tv_asset = findViewById(R.id.tv_asset);


            // The heading always reads successful; only the separate payment status line reflects
            // the status field.
            tv_status.setText("Status : Transaction Successful");
            tv_status.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wallet_check_2), null, null, null);
            tv_to.setText(jsonObject.get("recipient").getAsString());
            tv_from.setText(jsonObject.get("sender").getAsString());
            tv_date.setText(getDate(jsonObject.get("timestamp").getAsLong()));
            tv_bolt_id.setText(jsonObject.get("id").getAsString());
            tv_currency.setText(jsonObject.get("currency").getAsString());
            tv_asset.setText(jsonObject.get("currency").getAsString());
            tv_value.setText(jsonObject.get("val").getAsString());
            tv_pyament_status.setText(jsonObject.get("status").getAsString());
            tv_crypto_value.setText(jsonObject.get("val").getAsString());
            // The match ignores case, so 'sent' or 'SENT' gets color_12, and every other status,
            // including an empty one, gets green.
            if ("sent".equalsIgnoreCase(jsonObject.get("status").getAsString())) {
                tv_pyament_status.setTextColor(getResources().getColor(R.color.color_12));
            } else
                tv_pyament_status.setTextColor(getResources().getColor(R.color.green));

        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView iv_btn_back = findViewById(R.id.iv_btn_back);
        iv_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
