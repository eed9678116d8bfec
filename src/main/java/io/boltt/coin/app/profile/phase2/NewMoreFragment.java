/*
 * Builds the settings screen for a signed-in user. onCreateView inflates the layout, gets the
 * shared Preference and profile database handles, and posts initView 200 ms later. initView binds
 * the rows, restores three toggles and fills in the stored email, subscription level and app
 * version. Every row and button goes to the single onClick, which drops clicks that come within
 * 1.5 s of the last accepted one and then opens another screen, shows a toast or runs a dialog
 * flow. The reset-password and change-email flows both check the user's password by posting email
 * and password through RestApi's updateEmail call, and move on to the next fragment only when the
 * reply message is "Login Successful".
 */
package io.boltt.coin.app.profile.phase2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.UpdateEmailActivity;
import io.boltt.coin.app.activity.UpdatePasswordScreen;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.bean.UpdateEmailResponse;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.bolttGear.y2band.Utils;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.custom.CustomFontTextView;
import io.boltt.coin.app.custom.SmallGifProgressBar;
import io.boltt.coin.app.fragment.BaseFragment;
import io.boltt.coin.app.learnmore.LearnMore;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.followus.FollowUsActivity;
import io.boltt.coin.app.user.home.bolttcoin.SubscriptionBCActivity;

public class NewMoreFragment extends BaseFragment implements View.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * Holds the single instance that getInstance hands out. Once it is created, the same fragment
     * object is returned for as long as this class stays loaded.
     */
    private static NewMoreFragment newMoreFragment;
    /**
     * Rows of the screen. Each is looked up in initView and gets this fragment as its click
     * listener, but only some of them have a case in onClick.
     */
    private RelativeLayout personalinfoRel,bodyanalysisRel,mythingRel,subscriptionRel,upgradetoPremiumRel,restorepurchaseRel,notificationRel,goalsettingsRel,databackupRel,backupnowRel,resetpasswordRel,socialsettingsRel,findFriendRel,
            connecteddeviceandappsRel,usermanualsRel,followusRel,licenseAgreement,givebolttstarRel,connectbolttDeviceRel,registeremailRel,timeZoneRel,learnMoreAboutRel,signoutRel,termsconditionsRel,speechrecognition;

    private TextView  iv_btn_back,userEmail;
    private Button leavefeedBack;
    private Typeface tf;
    private CustomFontTextView app_version,subscription_text;

    private View mView;
    private Switch securitycodeToggle,newsletterToggle,clickSound;
    private Preference mPref;
    /**
     * Minimum gap in milliseconds between accepted clicks in onClick. With 1500, a tap 1.2 s after
     * the last accepted one is ignored.
     */
    private final long MIN_TIME_BW_POINT_UPDATES = 1500;
    /**
     * elapsedRealtime of the last accepted click. Because it starts at 0, the first click passes
     * as soon as the device has been up longer than 1.5 s.
     */
    private long mLastClickTime = 0;
    /**
     * Set in onAttach and used as the context for intents, dialogs, system services and
     * preferences. onClick refills it from getActivity when it is null.
     */
    private Activity activity;
    /**
     * Progress dialog shared by both password flows. Each submit overwrites it, and every callback
     * checks null and isShowing before dismissing, so a repeat dismissal does nothing.
     */
    private SmallGifProgressBar smallGifProgressBar;
    private ProfileDBHandler _profiledb;

    private RelativeLayout _firmawareUpgrade;
    /**
     * Reads the versionName of this app's own package. If the lookup fails, the stack trace is
     * printed and the label reads "App Version - " with nothing after it.
     */
    private void appVersioncode() {
        String myVersionName = "";
        try {
            myVersionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        app_version.setText("App Version - " + myVersionName);
    }

    /**
     * The first call creates the fragment and stores it in the static field. Every later call
     * returns that same object, so any state held in its fields carries over between uses.
     */
    public static NewMoreFragment getInstance() {
        if (newMoreFragment == null) {
            newMoreFragment = new NewMoreFragment();
        }
        return newMoreFragment;
    }

    /**
     * Runs from the delayed post in onCreateView and needs mPref and activity to be set already.
     * It reads the stored email, subscription level and toggle states, loads a font from the
     * activity's assets, and makes this fragment the click listener of every row, so all taps end
     * up in onClick.
     */
    private void initView(View mView) {
        iv_btn_back = (TextView) mView.findViewById(R.id.iv_btn_back);
        iv_btn_back.setOnClickListener(this);

        personalinfoRel = (RelativeLayout) mView.findViewById(R.id.personal_info_rel);
        bodyanalysisRel = (RelativeLayout) mView.findViewById(R.id.body_analysis_rel);
        mythingRel = (RelativeLayout) mView.findViewById(R.id.my_thing_rel);
        subscriptionRel = (RelativeLayout) mView.findViewById(R.id.subscription_rel);
        upgradetoPremiumRel = (RelativeLayout) mView.findViewById(R.id.upgrade_to_premium_rel);
        restorepurchaseRel = (RelativeLayout) mView.findViewById(R.id.restore_purchase_rel);
        notificationRel = (RelativeLayout) mView.findViewById(R.id.notification_rel);
        goalsettingsRel = (RelativeLayout) mView.findViewById(R.id.goal_setting_rel);
        databackupRel = (RelativeLayout) mView.findViewById(R.id.databackup_rel);
        backupnowRel = (RelativeLayout) mView.findViewById(R.id.backup_now_rel);
        resetpasswordRel = (RelativeLayout) mView.findViewById(R.id.reset_password_rel);
        socialsettingsRel = (RelativeLayout) mView.findViewById(R.id.social_setting_rel);
        findFriendRel = (RelativeLayout) mView.findViewById(R.id.find_friend_rel);
        usermanualsRel = (RelativeLayout) mView.findViewById(R.id.user_manual_rel);
        followusRel = (RelativeLayout) mView.findViewById(R.id.follow_us_rel);
        licenseAgreement = (RelativeLayout) mView.findViewById(R.id.license_rel);
        givebolttstarRel = (RelativeLayout) mView.findViewById(R.id.give_star_rel);
        connectbolttDeviceRel = (RelativeLayout) mView.findViewById(R.id.connect_boltt_device_rel);
        connecteddeviceandappsRel = (RelativeLayout) mView.findViewById(R.id.connected_device_rel);
        registeremailRel = (RelativeLayout) mView.findViewById(R.id.register_email_rel);
        userEmail = (TextView) mView.findViewById(R.id.userEmail);
        timeZoneRel = (RelativeLayout) mView.findViewById(R.id.time_zone_rel);
        learnMoreAboutRel = (RelativeLayout) mView.findViewById(R.id.learn_more_about_rel);
        speechrecognition = (RelativeLayout) mView.findViewById(R.id.speechrecognition);
        signoutRel = (RelativeLayout) mView.findViewById(R.id.sign_out_rel);
        termsconditionsRel = (RelativeLayout) mView.findViewById(R.id.terms_conditions_rel);
        leavefeedBack = (Button) mView.findViewById(R.id.leave_feedback);
        app_version = (CustomFontTextView) mView.findViewById(R.id.text_42);
        subscription_text = (CustomFontTextView) mView.findViewById(R.id.subscription_text);
        // The email comes from the preference key "email". This TextView is later the source of
        // the email that both password checks send, so the two flows depend on it.
        userEmail.setText(mPref.getString("email"));
        securitycodeToggle = (Switch) mView.findViewById(R.id.security_code_toggle);
        newsletterToggle = (Switch) mView.findViewById(R.id.newsletter_toggle);
        clickSound = (Switch) mView.findViewById(R.id.click_sound_toggle);
        _firmawareUpgrade = (RelativeLayout) mView.findViewById(R.id._firmware_upgrade);





        try {
            // The stored level is shown one higher: a stored 0 reads "Level 1" and a stored 2
            // reads "Level 3". Any exception is printed and the label keeps its layout text.
            subscription_text.setText("Level " + (mPref.getInt("SUBSCRIPTION_LEVEL") + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The font is loaded from the app assets each time initView runs and is applied only to
        // the feedback button.
        tf = Typeface.createFromAsset(activity.getAssets(), "fonts/AvenirNextLTPro-Light.otf");
        leavefeedBack.setTypeface(tf);

        personalinfoRel.setOnClickListener(this);
        bodyanalysisRel.setOnClickListener(this);
        mythingRel.setOnClickListener(this);
        subscriptionRel.setOnClickListener(this);
        upgradetoPremiumRel.setOnClickListener(this);
        restorepurchaseRel.setOnClickListener(this);
        notificationRel.setOnClickListener(this);
        goalsettingsRel.setOnClickListener(this);
        databackupRel.setOnClickListener(this);
        backupnowRel.setOnClickListener(this);
        resetpasswordRel.setOnClickListener(this);
        socialsettingsRel.setOnClickListener(this);
        findFriendRel.setOnClickListener(this);
        usermanualsRel.setOnClickListener(this);
        followusRel.setOnClickListener(this);
        licenseAgreement.setOnClickListener(this);
        givebolttstarRel.setOnClickListener(this);
        connectbolttDeviceRel.setOnClickListener(this);
        connecteddeviceandappsRel.setOnClickListener(this);
        registeremailRel.setOnClickListener(this);
        timeZoneRel.setOnClickListener(this);
        learnMoreAboutRel.setOnClickListener(this);
        termsconditionsRel.setOnClickListener(this);
        signoutRel.setOnClickListener(this);
        leavefeedBack.setOnClickListener(this);
        _firmawareUpgrade.setOnClickListener(this);
        speechrecognition.setOnClickListener(this);

        // Prints three stored flags to standard output. This changes no state.
        System.out.println("zorvan get data  "+mPref.getBoolean("key_security_code"));
        System.out.println("zorvan get data  "+mPref.getBoolean("key_newsletter"));
        System.out.println("zorvan get data  "+mPref.getBoolean("set_time"));

        // The checked states are restored before the listeners below are attached. If the
        // listeners came first, each setChecked here would fire one and write the same value
        // straight back.
        securitycodeToggle.setChecked(mPref.getBoolean("key_security_code"));
        newsletterToggle.setChecked(mPref.getBoolean("key_newsletter"));
        clickSound.setChecked(mPref.getBoolean("key_click_sound"));



        // Each of the three listeners stores the new state under the same key it was read from, so
        // the switch and the stored flag stay in step. The if/else simply writes isChecked.
        securitycodeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("zorvan this is checked ");
                    mPref.putBoolean("key_security_code",true);
                }else{
                    System.out.println("zorvan this is not checked ");
                    mPref.putBoolean("key_security_code",false);
                }
            }
        });

        newsletterToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("zorvan this is checked ");
                    mPref.putBoolean("key_newsletter",true);
                }else{
                    System.out.println("zorvan this is not checked ");
                    mPref.putBoolean("key_newsletter",false);
                }
            }
        });

        // The click-sound choice is stored under key_click_sound. This fragment only stores it and
        // plays no sound itself.
        clickSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("zorvan this is checked ");
                    mPref.putBoolean("key_click_sound",true);
                }else{
                    System.out.println("zorvan this is not checked ");
                    mPref.putBoolean("key_click_sound",false);
                }
            }
        });

        // The version label is filled last, after every view has been bound.
        appVersioncode();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // For example, if a click was accepted at 10,000 ms, a click at 11,200 ms gives 1,200 <
        // 1,500 and returns without updating the timestamp, while one at 11,600 ms passes. Ignored
        // clicks never extend the window.
        if (SystemClock.elapsedRealtime() - mLastClickTime < MIN_TIME_BW_POINT_UPDATES) {
            return;
        }
        // The timestamp is stored before dispatch. Ids with no case below, such as personal info,
        // body analysis or goal settings, still use up the 1.5 s window.
        mLastClickTime = SystemClock.elapsedRealtime();
        // Recovers the context if onAttach has not cached it. If it is still null, the method
        // returns, so no case below needs its own null check.
        if (activity == null && getActivity() != null) {
            activity = getActivity();
        }
        if (activity == null) {
            return;
        }
        Intent mIntent = null;
        switch (v.getId()){

            case R.id.iv_btn_back :
                activity.onBackPressed();
                break;

            // Opens the subscription screen with the raw stored level, not the +1 value shown in
            // the label, and with _random set to 0.
            case R.id.subscription_rel :
                    mIntent = new Intent(activity, SubscriptionBCActivity.class);
                    mIntent.putExtra("_current_level", mPref.getInt("SUBSCRIPTION_LEVEL"));
                    mIntent.putExtra("_random", 0);
                    Log.d("NewMoreFragment", "onClick: random0");
                    activity.startActivity(mIntent);
                break;

            // Shows a toast with the row's id name and does nothing else. The backup-now,
            // user-manual and time-zone cases behave the same way.
            case R.id.databackup_rel :
                Toast.makeText(activity,"databackup_rel",Toast.LENGTH_SHORT).show();
                break;

            case R.id.backup_now_rel :
                Toast.makeText(activity,"backup_now_rel",Toast.LENGTH_SHORT).show();
                break;

            // The braces give this case its own scope, so the register_email case can reuse names
            // such as dialog and positiveButton.
            case R.id.reset_password_rel : {



                // When the profile database's getIs_FB() returns 1, an info dialog is shown and
                // onClick returns, so the password dialog is never built. Returning works like
                // break here because nothing follows the switch.
                if(ProfileDBHandler.getInstance(activity).getIs_FB() == 1){
                    final Dialog dialog = new Dialog(activity, R.style.NewDialog);
                    dialog.setContentView(R.layout.change_email_fb_dialog);
                    TextView headding = (TextView) dialog.findViewById(R.id.headding);
                    headding.setText("Signed in from Facebook.");
                    TextView textMsg = (TextView) dialog.findViewById(R.id.descriptionDialog);
                    textMsg.setText("Unable to reset your password as you have Logged in from your facebook account. ");
                    Button positiveButton = (Button) dialog.findViewById(R.id.doneButton);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }

                // Captured by the listeners below to hide the keyboard on submit, on cancel and on
                // dismiss.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                final Dialog dialog = new Dialog(activity, R.style.NewDialog);

                // custom_dialog_layout is also used by the change-email flow. It shows the email
                // from userEmail and takes the password.
                dialog.setContentView(R.layout.custom_dialog_layout);
                TextView emailText = (TextView) dialog.findViewById(R.id.emailText);
                emailText.setText(userEmail.getText().toString());

                final EditText pwdText = (EditText) dialog.findViewById(R.id.pwdEditText);
                final Button positiveButton = (Button) dialog.findViewById(R.id.doneButton);
                // Whenever the password dialog closes, by button or by cancel, the soft keyboard
                // is hidden.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });

                // On submit, an empty password gives a toast and no connection gives another
                // toast. Otherwise it hides the keyboard, shows the spinner, disables the button
                // and sends the email and password.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(pwdText.getText().toString())) {
                            if (Utility.isInternetConnected(activity)) {
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                // This fragment is passed as the cancel listener, but onCancel is
                                // empty. A cancel of the spinner does not stop the call, and its
                                // callback still runs and updates the UI.
                                smallGifProgressBar = SmallGifProgressBar.show(activity, "Please wait...", true, false, NewMoreFragment.this);
                                // The button stays disabled until a callback re-enables it, so
                                // repeated taps while the request is in flight cannot send
                                // duplicate requests.
                                positiveButton.setClickable(false);
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("email", userEmail.getText().toString());
                                jsonObject.addProperty("password", pwdText.getText().toString());
                                // The password is checked through the updateEmail endpoint. This
                                // flow treats the reply message "Login Successful" as proof that
                                // the password is correct. Retrofit delivers the callback on the
                                // Android main thread, which is why views are touched directly.
                                RestApi.getService().updateEmail(jsonObject).enqueue(new Callback<UpdateEmailResponse>() {
                                    @Override
                                    public void onResponse(Call<UpdateEmailResponse> call, Response<UpdateEmailResponse> response) {
                                        // The spinner is dismissed and the button re-enabled
                                        // before anything else, so every reply path leaves the
                                        // dialog usable again.
                                        if (smallGifProgressBar != null && smallGifProgressBar.isShowing()) {
                                            smallGifProgressBar.dismiss();
                                        }
                                        positiveButton.setClickable(true);

                                        // If the body or its message is null, nothing more
                                        // happens. The password dialog stays open with its text so
                                        // the user can try again.
                                        if (response.body() != null) {
                                            UpdateEmailResponse resBody = response.body();
                                            if (resBody.getMsg() != null) {
                                                // The comparison ignores case, so "login successful"
                                                // also passes. Any other message counts as a wrong
                                                // password.
                                                if (resBody.getMsg().equalsIgnoreCase("Login Successful")) {
                                                    pwdText.setText("");

                                                    // Clears the entered password, then replaces
                                                    // content_frame with a new UpdatePasswordScreen. It
                                                    // is added to the back stack under its class name,
                                                    // so Back returns here. getFragmentManager needs
                                                    // this fragment to still be attached when the reply
                                                    // arrives.
                                                    UpdatePasswordScreen fragment = new UpdatePasswordScreen();
                                                    getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, UpdatePasswordScreen.class.getName())
                                                            .addToBackStack(UpdatePasswordScreen.class.getName())
                                                            .commit();


                                                    // This has no further effect, because the spinner
                                                    // was already dismissed at the top of onResponse.
                                                    if (smallGifProgressBar != null && smallGifProgressBar.isShowing()) {
                                                        smallGifProgressBar.dismiss();
                                                    }
                                                    dialog.dismiss();
                                                } else {
                                                    // This dismisses the captured password dialog. The
                                                    // local dialog declared a few lines down shadows
                                                    // that name, and inside its button listener dialog
                                                    // means the new error dialog.
                                                    dialog.dismiss();
                                                    if (smallGifProgressBar != null && smallGifProgressBar.isShowing()) {
                                                        smallGifProgressBar.dismiss();
                                                    }
                                                    // Uses getActivity() rather than the cached
                                                    // activity, so the fragment must still be attached.
                                                    Dialog dialog = new Dialog(getActivity(), R.style.NewDialog);
                                                    dialog.setContentView(R.layout.change_email_fb_dialog);
                                                    TextView headding = (TextView) dialog.findViewById(R.id.headding);
                                                    headding.setText("Oops!");
                                                    TextView textMsg = (TextView) dialog.findViewById(R.id.descriptionDialog);
                                                    textMsg.setText("Invalid Password Please try again.");
                                                    Button positiveButton = (Button) dialog.findViewById(R.id.doneButton);
                                                    positiveButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    dialog.show();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UpdateEmailResponse> call, Throwable t) {
                                        if (smallGifProgressBar != null && smallGifProgressBar.isShowing()) {
                                            smallGifProgressBar.dismiss();
                                        }
                                        positiveButton.setClickable(true);
                                        // This still refers to the outer password dialog, because
                                        // the local declaration on the next line is not yet in
                                        // scope.
                                        dialog.dismiss();
                                        Dialog dialog = new Dialog(getActivity(), R.style.NewDialog);
                                        dialog.setContentView(R.layout.change_email_intial_dialog);
                                        TextView textMsg = (TextView) dialog.findViewById(R.id.descriptionDialog);
                                        textMsg.setText("Somthing went wrong from server side");
                                        Button positiveButton = (Button) dialog.findViewById(R.id.doneButton);
                                        positiveButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                            } else {
                                Toast.makeText(activity, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Cancel hides the keyboard using the button's window token and then dismisses.
                // The dismiss listener then hides it again through the decor view's token.
                Button negativeButton = (Button) dialog.findViewById(R.id.cancelButton);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                });
                                // The password field gets focus before the keyboard is forced
                                // open, so typed input goes there. SHOW_FORCED keeps the keyboard
                                // up until it is hidden explicitly, which is why every close path
                                // hides it.
                                pwdText.requestFocus();
                                //show keyboard
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                                // The dialog is shown only after all of its listeners are wired.
                                dialog.show();

                break;
            }

            case R.id.user_manual_rel :
                Toast.makeText(activity,"user_manual_rel",Toast.LENGTH_SHORT).show();
                break;

            // Starts FollowUsActivity through the fragment's own startActivity rather than the
            // cached activity's.
            case R.id.follow_us_rel :
                Intent i = new Intent(activity,FollowUsActivity.class);
                startActivity(i);
                break;

            // The license, learn-more and terms rows all open LearnMore and differ only in the
            // "from" extra: "License Agreement", "learn_more" or "Terms & Conditions". These
            // strings must match what LearnMore reads.
            case R.id.license_rel :
                mIntent = new Intent(activity,LearnMore.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "License Agreement");
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                break;

            // The rating row works only with a connection. It opens the store page through the
            // market scheme.
            case R.id.give_star_rel :
                if (Utility.isInternetConnected(activity)){
                    Uri uri1 = Uri.parse("market://details?id=com.example.app");
                    Intent mIntent1 = new Intent(Intent.ACTION_VIEW, uri1);
                    // NO_HISTORY keeps the store page out of the back stack. NEW_DOCUMENT together
                    // with MULTIPLE_TASK opens it as a separate task each time.
                    mIntent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // If no installed app handles the market scheme, ActivityNotFoundException is
                    // caught and the user sees nothing.
                    try {
                        startActivity(mIntent1);
                    } catch (ActivityNotFoundException e) {
                        System.out.println("");
                    }
                }
                else {
                    Utility.showToast(activity, R.string._no_internet_connection);
                }
                break;

            // Follows the same steps as the reset-password case, but on success it opens
            // UpdateEmailActivity in content_frame instead.
            case R.id.register_email_rel : {



                // The same getIs_FB() check as for reset password, with a message about the email
                // instead.
                if(ProfileDBHandler.getInstance(activity).getIs_FB() == 1){

                    final Dialog dialog = new Dialog(activity, R.style.NewDialog);
                    dialog.setContentView(R.layout.change_email_fb_dialog);
                    TextView headding = (TextView) dialog.findViewById(R.id.headding);
                    headding.setText("Signed in from Facebook.");
                    TextView textMsg = (TextView) dialog.findViewById(R.id.descriptionDialog);
                    textMsg.setText("Unable to reset your email as you have Logged in from your facebook account. ");
                    Button positiveButton = (Button) dialog.findViewById(R.id.doneButton);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }

                InputMethodManager imm1 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                final Dialog dialog = new Dialog(activity, R.style.NewDialog);

                dialog.setContentView(R.layout.custom_dialog_layout);

                TextView emailText1 = (TextView) dialog.findViewById(R.id.emailText);
                emailText1.setText(userEmail.getText().toString());
                final EditText  pwdText1 = (EditText) dialog.findViewById(R.id.pwdEditText);
                // With setCancelable(false), Back and outside taps do not close this dialog. Only
                // the cancel button or a flow outcome closes it. The reset-password dialog stays
                // cancelable.
                dialog.setCancelable(false);
                final Button positiveButton1 = (Button) dialog.findViewById(R.id.doneButton);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        imm1.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });

                positiveButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(pwdText1.getText().toString())) {
                            if (Utility.isInternetConnected(activity)) {
                                imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                smallGifProgressBar = SmallGifProgressBar.show(activity, "Please wait...", true, false, NewMoreFragment.this);
                                positiveButton1.setClickable(false);
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("email", userEmail.getText().toString());
                                jsonObject.addProperty("password", pwdText1.getText().toString());
                                // Sends the same email-and-password check as the reset flow. Only
                                // the success target and the null handling below differ.
                                RestApi.getService().updateEmail(jsonObject).enqueue(new Callback<UpdateEmailResponse>() {
                                    @Override
                                    public void onResponse(Call<UpdateEmailResponse> call, Response<UpdateEmailResponse> response) {
                                        if (smallGifProgressBar != null && smallGifProgressBar.isShowing()) {
                                            smallGifProgressBar.dismiss();
                                        }
                                        positiveButton1.setClickable(true);
                                        if (response.body() != null) {
                                            UpdateEmailResponse resBody = response.body();
                                            // Here a null message falls into the else branch and
                                            // shows "Invalid Password". Only a null body leaves
                                            // the dialog untouched.
                                            if (resBody.getMsg() != null && resBody.getMsg().equalsIgnoreCase("Login Successful")) {
                                                pwdText1.setText("");
                                                pwdText1.setText("");
                                                // UpdateEmailActivity is created and used as a
                                                // fragment. It replaces content_frame and goes onto
                                                // the back stack under its class name.
                                                UpdateEmailActivity fragment = new UpdateEmailActivity();

                                                getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, UpdateEmailActivity.class.getName()).addToBackStack(UpdateEmailActivity.class.getName()).commit();
                                                if (smallGifProgressBar != null && smallGifProgressBar.isShowing()) {
                                                    smallGifProgressBar.dismiss();
                                                }
                                                dialog.dismiss();
                                            } else {
                                                // Closes the captured password dialog before the
                                                // local error dialog below takes over the name.
                                                dialog.dismiss();
                                                if (smallGifProgressBar != null && smallGifProgressBar.isShowing()) {
                                                    smallGifProgressBar.dismiss();
                                                }
                                                Dialog dialog = new Dialog(activity, R.style.NewDialog);
                                                dialog.setContentView(R.layout.change_email_fb_dialog);
                                                TextView headding = (TextView) dialog.findViewById(R.id.headding);
                                                headding.setText("Oops!");
                                                TextView textMsg = (TextView) dialog.findViewById(R.id.descriptionDialog);
                                                textMsg.setText("Invalid Password Please try again.");
                                                Button positiveButton = (Button) dialog.findViewById(R.id.doneButton);
                                                positiveButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UpdateEmailResponse> call, Throwable t) {
                                        if (smallGifProgressBar != null && smallGifProgressBar.isShowing()) {
                                            smallGifProgressBar.dismiss();
                                        }
                                        positiveButton1.setClickable(true);
                                        // On failure here, the password dialog is not dismissed.
                                        // It stays open behind the error dialog so the user can
                                        // retry. The error dialog is built on getActivity(), so
                                        // the fragment must still be attached.
                                        Dialog dialog = new Dialog(getActivity(), R.style.NewDialog);
                                        dialog.setContentView(R.layout.change_email_intial_dialog);
                                        TextView textMsg = (TextView) dialog.findViewById(R.id.descriptionDialog);
                                        textMsg.setText("Somthing went wrong from server side");
                                        Button positiveButton = (Button) dialog.findViewById(R.id.doneButton);
                                        positiveButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                            } else {

                                Toast.makeText(activity, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            Toast.makeText(activity, "Please Enter Password", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                Button negativeButton1 = (Button) dialog.findViewById(R.id.cancelButton);
                negativeButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                });
                                // Focuses the password field before the keyboard is forced open,
                                // as in the reset flow.
                                pwdText1.requestFocus();
                //show keyboard
                imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                                dialog.show();

                break;
            }

            case R.id.time_zone_rel :
                Toast.makeText(activity,"time_zone_rel",Toast.LENGTH_SHORT).show();
                break;

            case R.id.learn_more_about_rel :
                mIntent = new Intent(activity,LearnMore.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("from", "learn_more");
                mIntent.putExtras(bundle1);
                startActivity(mIntent);
                break;

            case R.id.terms_conditions_rel :
                mIntent = new Intent(activity,LearnMore.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("from", "Terms & Conditions");
                mIntent.putExtras(bundle2);
                startActivity(mIntent);
                break;

            // Asks for confirmation. YES wipes the app's data. CANCEL has a null listener and only
            // closes the alert.
            case R.id.sign_out_rel :
                new AlertDialog.Builder(activity)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Are You Sure You Want to Logout?")
                        .setMessage("Logging out may result in loss of unsynced data and will exit you from the application")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                                // clearApplicationUserData deletes all of this app's stored data
                                // on the device, which also ends the signed-in state that this
                                // screen reads.
                                am.clearApplicationUserData();
                            }
                        })
                        .setNegativeButton("CANCEL", null)
                        .show();
                break;

            // Feedback works only with a connection. It builds a mailto URI with an encoded
            // address and an empty encoded subject and body, then wraps the SENDTO intent in a
            // chooser so the user picks the mail app.
            case R.id.leave_feedback :
                if (Utility.isInternetConnected(activity)){
                    Uri uri2 = Uri.parse("mailto:" + Uri.encode("feedback@support.example") + "?subject=" + Uri.encode("") + "&body=" + Uri.encode(""));
                    Intent mIntent2 = new Intent(Intent.ACTION_SENDTO, uri2);
                    activity.startActivity(Intent.createChooser(mIntent2, "Send mail..."));
                }
                else {
                    Utility.showToast(activity, R.string._no_internet_connection);
                }
                break;

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.new_more_fragment,container,false);
        mPref = Preference.getInstance(activity);

        _profiledb = ProfileDBHandler.getInstance(activity);
        // The Handler is bound to the calling thread's looper, which is the main thread in
        // onCreateView. The view is returned at once, and initView runs 200 ms later on that
        // thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                initView(mView);
            }
        }, 200);

        // When there is no network, a custom centered toast with the no_internet text is shown
        // while the screen opens.
        if (!(Utils.isNetworkAvailable(mContext))){

            LayoutInflater layoutInflater = activity.getLayoutInflater();

            // If llCustom is not in the activity's layout, the root is null and the inflated toast
            // view is returned on its own. Otherwise the toast view is attached to llCustom and
            // llCustom is returned, and tv_message is then looked up inside it.
            View layout = layoutInflater.inflate(R.layout.custom_toast,(ViewGroup) activity.findViewById(R.id.llCustom));

            TextView txt = (TextView) layout.findViewById(R.id.tv_message);
            txt.setText(R.string.no_internet);

            // The Toast is built on mContext from BaseFragment, centered on both axes, with a long
            // duration.
            Toast toast = new Toast(mContext);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            toast.setView(layout);//setting the view of custom toast layout
            toast.show();

        }
        return mView;

    }
    @Override
    public void onRefresh() {
        super.onRefresh();
        userEmail.setText(mPref.getString("email"));
    }
}
