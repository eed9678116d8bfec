/*
 * Collects an email address, checks it on every keystroke to switch the reset control on or off,
 * and on tap sends it through the REST service to request a password reset. The text watcher and
 * the click handler both use checkValidation, so its empty-field toast can come from either. The
 * asynchronous callback dismisses the progress bar and then shows one of three dialogs, reaching
 * the activity through the static weak reference that onCreate sets. Only the dialog for a
 * reported success goes further: it opens a browser intent and then finishes the activity.
 */
package io.boltt.coin.app.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.BaseActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.model.ForgotEmail;
import io.boltt.coin.app.api.model.response.ForgotEmailResponse;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.custom.CustomFontTextView;
import io.boltt.coin.app.custom.SmallGifProgressBar;

import java.lang.ref.WeakReference;

public class ForgotPassword extends BaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener {
    private static final String TAG = ForgotPassword.class.getName();
    private EditText emailId;
    private CustomFontTextView resetRel;
    private Typeface tf;
    private ImageView emailVerifyImage;
    /**
     * Holds the last submitted address; the response callback reads this field when the reply
     * arrives, so a second tap before then changes the text shown in the success dialog.
     */
    private String emailContent = "";
    private RelativeLayout relativeViewOne, relativeViewTwo;
    private SmallGifProgressBar smallGifProgressBar;
    private TextView sentEmail;
    public Activity activity;
    /**
     * Static, so every instance shares it and the latest onCreate wins; get() returns null once
     * the activity has been collected, which the callbacks check before building a dialog.
     */
    private static WeakReference<ForgotPassword> wrActivity = null;

    /*
     * Checks the validation
     */
    private boolean checkValidation(String loginEmail) {
        boolean ret = true;

        // Trimming makes a whitespace-only entry such as "   " count as empty: it toasts and
        // returns false. Otherwise the untrimmed string goes to Utility.isEmailValid, and no toast
        // is shown for a bad format.
        if (loginEmail.trim().length() == 0) {
            Toast.makeText(getApplicationContext(), "Field should not be empty!!", Toast.LENGTH_SHORT).show();
            ret = false;
        } else {
            ret = Utility.isEmailValid(loginEmail);
        }

        return ret;
    }

    /*
     * Handle the view click
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_password_rel:
                // Grab the data from the views
                emailContent = emailId.getText().toString();

                // Check for blank or invalid data
                if (checkValidation(emailContent)) {
                    sentEmail.setText(emailContent);
                    if (Utility.isInternetConnected(ForgotPassword.this)) {

                        // This progress dialog is dismissed in onFailure and in onResponse.
                        smallGifProgressBar = SmallGifProgressBar.show(this, "Please wait...", true, false, this);
                        ForgotEmail forgotEmail = new ForgotEmail();
                        forgotEmail.setEmail_address(emailContent);
                        // The request body carries only the email address; enqueue runs the call
                        // off the main thread and delivers the callbacks later.
                        Call<ForgotEmailResponse> datacallBack = RestApi.getService().getForgotEmailRespose(forgotEmail);
                        datacallBack.enqueue(new Callback<ForgotEmailResponse>() {
                            @Override
                            public void onFailure(Call<ForgotEmailResponse> call, Throwable t) {
                                // Reached on transport errors such as no connection or a timeout,
                                // not on HTTP error codes.
                                Toast.makeText(ForgotPassword.this, "Please try again.", Toast.LENGTH_SHORT).show();
                                smallGifProgressBar.dismiss();
                            }

                            @Override
                            public void onResponse(Call<ForgotEmailResponse> call, Response<ForgotEmailResponse> response) {
                                System.out.println("Response is:" + response);
                                // Only 2xx responses enter this branch; any other status falls to
                                // the final else with the same retry toast as onFailure.
                                if (response.isSuccessful()) {
                                    smallGifProgressBar.dismiss();
                                    // A body whose status is exactly "Failure" has the server's
                                    // own message shown as is; the body is read without a null
                                    // check.
                                    if (response.body().getStatus().equals("Failure")) {
                                        activity = wrActivity.get();
                                        if (activity != null && !activity.isFinishing()) {
                                            new AlertDialog.Builder(activity).setTitle("").setMessage(response.body().getMsg()).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                        }
                                    } else {
                                        smallGifProgressBar.dismiss();
                                        // Exact, case-sensitive match; this one server message is
                                        // replaced by a generic text, and any other message is
                                        // treated as success.
                                        if (response.body().getMsg().equals("User does not exist")) {
                                            activity = wrActivity.get();
                                            if (activity != null && !activity.isFinishing()) {
                                                new AlertDialog.Builder(activity).setTitle("").setMessage("The user details entered are incorrect").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                            }
                                        } else {
                                            activity = wrActivity.get();
                                            if (activity != null && !activity.isFinishing()) {
                                                // Uses emailContent as it stands when the response
                                                // arrives, not as it was when the request was sent.
                                                new AlertDialog.Builder(activity).setTitle("").setMessage("Password reset link sent to " + emailContent).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // startActivity can throw when no app handles the
                                                        // view intent; catching it still lets the dialog
                                                        // close and the activity finish below.
                                                        try {
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://admin.example/send-reset-password-link/" + emailContent));
                                                            activity.startActivity(intent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        dialog.dismiss();
                                                        // Finishing after the browser intent returns the
                                                        // user to the previous screen once they come back.
                                                        activity.finish();
                                                    }
                                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                            }
                                        }
                                    }
                                } else {
                                    smallGifProgressBar.dismiss();
                                    Toast.makeText(ForgotPassword.this, "Please try again.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // Offline: only a toast is shown; no progress bar and no request.
                        Utility.showToast(ForgotPassword.this, R.string._no_internet_connection);
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);
        /**
         * Initialize LAYOUT VIEWS
         */
        emailId = (EditText) findViewById(R.id.edt_user_email);
        resetRel = (CustomFontTextView) findViewById(R.id.reset_password_rel);
        relativeViewOne = (RelativeLayout) findViewById(R.id.rel_par_1);
        relativeViewTwo = (RelativeLayout) findViewById(R.id.rel_par_2);
        sentEmail = (TextView) findViewById(R.id.sent_email);
        emailVerifyImage = (ImageView) findViewById(R.id.email_verify);
        emailVerifyImage.setVisibility(View.GONE);
        // Set before any click can happen, so the response callback always finds a reference to
        // resolve.
        wrActivity = new WeakReference<>(ForgotPassword.this);

        /*
         * set the font text
         */
        tf = Typeface.createFromAsset(getAssets(), "fonts/AvenirNextLTPro-Medium.otf");
        emailId.setTypeface(tf);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("Reset Password");

        ImageView imgBackBtnNewHeader = findViewById(R.id.iv_new_header_back);
        imgBackBtnNewHeader.setVisibility(View.VISIBLE);
        // Uses onBackPressed instead of finish, so any back handling in the base class still runs.
        imgBackBtnNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        /*
         * Set the view visibility
         */
        relativeViewOne.setVisibility(View.VISIBLE);
        relativeViewTwo.setVisibility(View.GONE);
        // Starts unclickable because the field starts empty; the watcher below is the only place
        // that turns it on.
        resetRel.setClickable(false);

        /**
         * add the text watcher over this view
         */

        emailId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The tick or cross icon is hidden while the field is empty.
                if (s.length() >= 1)
                    emailVerifyImage.setVisibility(View.VISIBLE);
                else
                    emailVerifyImage.setVisibility(View.GONE);
                // Runs on every edit, so deleting the last character also raises the "Field should
                // not be empty!!" toast.
                if (checkValidation(emailId.getText().toString())) {
                    emailVerifyImage.setBackground(getResources().getDrawable(R.drawable.right_text));
                    resetRel.setBackgroundColor(getResources().getColor(R.color.login_done_selected_bg));
                    resetRel.setClickable(true);
                } else {
                    resetRel.setClickable(false);
                    emailVerifyImage.setBackground(getResources().getDrawable(R.drawable.wrong_text));
                    resetRel.setBackgroundColor(getResources().getColor(R.color.half_gray));
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        /**
         * Handle the reset button click event
         */
        resetRel.setOnClickListener(this);
    }

    /**
     * Nothing is done here, so the enqueued call is not cancelled by this method.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
