/*
 * Runs the code check and payout request for redeeming an amount to a mobile number. Creating the
 * view posts the number to the server and keeps the data object from a good reply in
 * jsonVerificationData, while four single-digit boxes fill the shared otp string through onKey.
 * The next button accepts otp only when every place is a digit, adds it to that data object and
 * posts it for verification. A verified reply starts redeemAmount, which posts the points request
 * and, on success, empties the back stack and shows RedeemPaytmSuccessFragment. The progress bar
 * and the next button swap visibility around each verify and redeem call.
 */
package io.boltt.coin.app.wallet.redeem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.wallet.RedeemApi;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.second.support.Support;
import io.boltt.coin.app.wallet.shop.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the key listener so one onKey method serves all four pin boxes, telling them apart by
 * view id.
 */
public class RedeemPaytmVerifyFragment extends Fragment implements View.OnKeyListener {
    private static final String TAG = RedeemPaytmVerifyFragment.class.getSimpleName();

    public String mTitle, mInitialTitle;
    private TextView tv_btn_next;
    private ProgressBar progress_bar;
    private double amount;
    private String mobile;
    private Preference mPref;
    private EditText et_pin1, et_pin2, et_pin3, et_pin4;
    /**
     * Holds the entered code as exactly four characters, one per pin box in order, with a space
     * for an empty box. onKey rewrites single places with setCharAt, so the length must stay four.
     * It starts as four spaces, so the digit check fails until every box holds a digit.
     */
    private String otp = "    ";
    /**
     * Data object from the send reply; it is replaced on each successful send or resend and later
     * posted, with an otp property added, for verification.
     */
    private JsonObject jsonVerificationData;
    private boolean mRedeemInProgress;
    /**
     * Kept from onAttach so the Preference instance can be fetched in onCreateView.
     */
    private Activity activity;

    public RedeemPaytmVerifyFragment() {
    }

    /**
     * Stores amount and mobile both in fields and in the arguments bundle. onCreateView reads the
     * bundle with the fields as defaults, so a fragment rebuilt by the system through the empty
     * constructor still gets both values.
     */
    public static RedeemPaytmVerifyFragment newInstance(double amount, String mobile) {
        RedeemPaytmVerifyFragment fragment = new RedeemPaytmVerifyFragment();
        fragment.amount = amount;
        fragment.mobile = mobile;
        Bundle args = new Bundle();
        args.putDouble("amount", amount);
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        Log.d(TAG, "newInstance: " + amount + "/" + mobile);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + (savedInstanceState == null));
        if (getArguments() != null) {
            amount = getArguments().getDouble("amount", amount);
            mobile = getArguments().getString("mobile", mobile);
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_redeem_verify, container, false);
        ImageView iv_btn_back = view.findViewById(R.id.iv_btn_back);
        iv_btn_back.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getActivity().onBackPressed();
                                            }
                                        }
        );

        // Preference is fetched only once, and only after the host activity has been attached.
        if (mPref == null && activity != null)
            mPref = Preference.getInstance(activity);

        tv_btn_next = view.findViewById(R.id.tv_btn_next);
        progress_bar = view.findViewById(R.id.progress_bar);

        et_pin1 = view.findViewById(R.id.et_pin1);
        et_pin2 = view.findViewById(R.id.et_pin2);
        et_pin3 = view.findViewById(R.id.et_pin3);
        et_pin4 = view.findViewById(R.id.et_pin4);

        et_pin1.setOnKeyListener(this);
        et_pin2.setOnKeyListener(this);
        et_pin3.setOnKeyListener(this);
        et_pin4.setOnKeyListener(this);

        TextView tv_msg = view.findViewById(R.id.tv_msg);
        final TextView tv_resend_code = view.findViewById(R.id.tv_resend_code);

        tv_msg.setText("A text message with your confirmation code has been sent to " + mobile);

        // Each creation of the view posts the number again, so a recreated view sends a fresh
        // request and may replace jsonVerificationData.
        sendCode();

        tv_resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        tv_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Support.hideSoftKeyboard(getActivity());
                try {
                    // matches() needs the whole string to be digits, so any space left in otp
                    // fails; for example "12 4" is rejected and "1234" is accepted.
                    Pattern pattern = Pattern.compile("\\d+");
                    Matcher matcher = pattern.matcher("" + otp);

                    if (matcher.matches()) {
                        // The code is added to the object from the send reply, and that object is
                        // what verifyCode posts, so a send request must have succeeded first.
                        jsonVerificationData.addProperty("otp", otp);
                        verifyCode();
                    } else {
                        // Focus goes back to the first box so entry restarts there.
                        et_pin1.requestFocus();
                        et_pin1.performClick();

                        Snackbar snackbar = Snackbar.make(tv_btn_next, "Enter valid OTP", Snackbar.LENGTH_SHORT);
                        snackbar.setAction("Ok", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                et_pin1.requestFocus();
                            }
                        });
                        snackbar.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Posts the fixed country code 91 with the mobile number. A reply whose response field is 200
     * replaces jsonVerificationData with its data object; a null body or another response code
     * leaves the earlier object in place, and a failure only cancels the call.
     */
    private void sendCode() {

        JsonObject objMobile = new JsonObject();
        objMobile.addProperty("country_code", "91");
        objMobile.addProperty("mobile_no", mobile);

        RedeemApi iUploadFile = RestApiAouth.createService(RedeemApi.class, "");
        Call<JsonObject> call = iUploadFile.checkRedemptionMobileNo(objMobile);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject objCode = response.body();

                if (objCode != null) {
                    Log.d("RESULT", "" + objCode.toString());

                    if (objCode.get("response").getAsInt() == 200) {
                        jsonVerificationData = objCode.get("data").getAsJsonObject();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
            }
        });

        // The snackbar is shown as soon as the request is queued, before any reply arrives.
        Snackbar snackbar = Snackbar.make(tv_btn_next, "Code has been sent to " + mobile, Snackbar.LENGTH_SHORT);
        snackbar.setAction("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        snackbar.show();
    }

    /**
     * Posts jsonVerificationData, which must already hold the otp property. A null body or a
     * response code other than 200 only restores the button and shows nothing.
     */
    private void verifyCode() {
        // The button is hidden while the check runs so it cannot be pressed again; the response
        // and failure handlers show it again.
        progress_bar.setVisibility(View.VISIBLE);
        tv_btn_next.setVisibility(View.GONE);

        // The request carries the entered OTP, so its content is not logged
        Log.d(TAG, "verifyCode");

        RedeemApi iUploadFile = RestApiAouth.createService(RedeemApi.class, "");
        Call<JsonObject> call = iUploadFile.checkRedemptionMobileOTP(jsonVerificationData);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject objCode = response.body();
                // The button comes back before the body is checked, so any reply lets the user try
                // again.
                progress_bar.setVisibility(View.GONE);
                tv_btn_next.setVisibility(View.VISIBLE);

                Log.d("RESULT", "" + objCode);

                if (objCode != null) {
                    Log.d("RESULT", "verifyCode: " + objCode.toString());

                    if (objCode.get("response").getAsInt() == 200) {
                        // A 200 response can still carry status "Failure", which is shown as a
                        // wrong OTP. Otherwise otp_status must read "verified", case ignored,
                        // before the redeem starts. A wrong OTP is not shown once the user has
                        // left this screen.
                        if ("Failure".equalsIgnoreCase(objCode.get("status").getAsString())) {
                            if (getActivity() == null) return;
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Verify OTP")
                                    .setMessage("Incorrect OTP entered.\nPlease try again.")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        } else {
                            //SUCCESS
                            JsonObject objResult = objCode.get("data").getAsJsonObject();

                            if ("verified".equalsIgnoreCase(objResult.get("otp_status").getAsString())) {

                                // The data object of the verify reply carries the mobile number,
                                // country code and request_checksum that the redeem request reads.
                                redeemAmountCheckWaves(objResult);
                            } else if (getActivity() != null)
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("Verify OTP")
                                        .setMessage("Incorrect OTP entered.\nPlease try again.")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only restores the button; no message is shown.
                call.cancel();
                progress_bar.setVisibility(View.GONE);
                tv_btn_next.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Forwards straight to redeemAmount with the same object.
     */
    private void redeemAmountCheckWaves(JsonObject objResult) {
        redeemAmount(objResult);
    }

    private void redeemAmount(JsonObject objResult) {
        // Blocks a second redeem request while one is pending. The flag is cleared when the
        // response or failure arrives; on success this screen is then removed.
        if (mRedeemInProgress) return;

        mRedeemInProgress = true;
        progress_bar.setVisibility(View.VISIBLE);
        tv_btn_next.setVisibility(View.GONE);

        // The request date uses the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();

        JsonObject objRedeem = new JsonObject();

        // The cast applies to amount before the division, so the fraction is dropped first; for
        // example 150.75 becomes 150 and is then divided by Util.INR_RATE.
        objRedeem.addProperty("points", (int)amount / Util.INR_RATE);
        objRedeem.addProperty("request_date", sdf.format(date));
        // Mobile number, country code and checksum come from the verify reply, not from this
        // fragment's mobile field.
        objRedeem.addProperty("mobile_no", objResult.get("mobile_no").getAsString());
        objRedeem.addProperty("country_code", objResult.get("country_code").getAsString());
        objRedeem.addProperty("request_checksum", objResult.get("request_checksum").getAsString());

        Log.d(TAG, "redeemAmount: " + sdf.format(date) + "/" + objRedeem);

        RedeemApi iUploadFile = RestApiAouth.createService(RedeemApi.class, "");
        Call<JsonObject> call = iUploadFile.redeemPoints(objRedeem);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject objResult = response.body();
                Log.d("RESULT", objResult + "<<<");
                progress_bar.setVisibility(View.GONE);
                tv_btn_next.setVisibility(View.VISIBLE);
                // Flag and button are reset before the body is read, so a reply that is not
                // Success lets the user press next again, which verifies the OTP again before any
                // new redeem.
                mRedeemInProgress = false;

                if (objResult != null) {
                    Log.d("RESULT", objResult.toString());

                    if (objResult.get("response").getAsInt() == 200) {
                        if ("Success".equalsIgnoreCase(objResult.get("status").getAsString())) {
                            // The data object is handed on as JSON text together with this
                            // fragment's amount and mobile.
                            JsonElement strData = objResult.get("data").getAsJsonObject();

                            // Passing null with POP_BACK_STACK_INCLUSIVE empties the whole back
                            // stack. The success fragment is added without addToBackStack, so Back
                            // from it cannot return to this flow. Once the redeem screen is closed
                            // or stopped, the receipt is not shown.
                            if (RedeemActivity.fragmentManager == null || RedeemActivity.fragmentManager.isStateSaved())
                                return;
                            RedeemActivity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                            FragmentTransaction ft = RedeemActivity.fragmentManager.beginTransaction();
                            Support.setFragmentAnimation(ft);

                            RedeemPaytmSuccessFragment fragment = RedeemPaytmSuccessFragment.newInstance(amount, mobile, strData.toString());
                            ft.add(R.id.fl_container, fragment);

                            ft.commit();
                        } else if (getActivity() != null) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Redeem")
                                    .setMessage("Unable to process your request.\nPlease try again later.")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Clearing the flag here lets the user start a redeem again after a network error.
                call.cancel();
                mRedeemInProgress = false;
                progress_bar.setVisibility(View.GONE);
                tv_btn_next.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Acts on key-down events only, so the matching key-up does not apply a digit or a delete a
     * second time. A delete blanks that box's place in otp and moves focus back one box; a digit
     * writes its place and moves focus forward, with the last box hiding the keyboard instead.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int id = v.getId();

            // Edits a copy of otp and writes it back, keeping the other three places as they were.
            StringBuffer sb = new StringBuffer(otp);

            if (keyCode == KeyEvent.KEYCODE_DEL) {
                switch (id) {
                    case R.id.et_pin1:
                        // The first box has no box before it, so focus stays where it is.
                        sb.setCharAt(0, ' ');
                        et_pin1.setText("");
                        break;
                    case R.id.et_pin2:
                        et_pin1.requestFocus();
                        sb.setCharAt(1, ' ');
                        et_pin2.setText("");
                        break;
                    case R.id.et_pin3:
                        et_pin2.requestFocus();
                        sb.setCharAt(2, ' ');
                        et_pin3.setText("");
                        break;
                    case R.id.et_pin4:
                        et_pin3.requestFocus();
                        sb.setCharAt(3, ' ');
                        et_pin4.setText("");
                        break;
                }

                otp = sb.toString();
            }

            // The delete key has no digit as its character, so only one of the two branches acts
            // on a given key press.
            char pressedKey = (char) event.getUnicodeChar();

            if (Character.isDigit(pressedKey)) {

                switch (id) {
                    case R.id.et_pin1:
                        et_pin2.requestFocus();
                        sb.setCharAt(0, pressedKey);
                        et_pin1.setText("" + pressedKey);
                        break;
                    case R.id.et_pin2:
                        et_pin3.requestFocus();
                        sb.setCharAt(1, pressedKey);
                        et_pin2.setText("" + pressedKey);
                        break;
                    case R.id.et_pin3:
                        et_pin4.requestFocus();
                        sb.setCharAt(2, pressedKey);
                        et_pin3.setText("" + pressedKey);
                        break;
                    case R.id.et_pin4:
                        sb.setCharAt(3, pressedKey);
                        et_pin4.setText("" + pressedKey);
                        Support.hideSoftKeyboard(getActivity());
                        break;
                }

                otp = sb.toString();
            }
        }

        Log.d(TAG, "onKey");

        // Returning false leaves the event unconsumed, so the EditText's own key handling still
        // runs after this.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mInitialTitle", mInitialTitle);
        outState.putString("mTitle", mTitle);

        super.onSaveInstanceState(outState);
    }
}
