/*
 * OTP entry screen for phone login, with two modes chosen by the static isFirebaseFlow flag. In
 * auto-detect mode a countdown bar runs while the screen waits for a code delivered by an in-app
 * broadcast; in manual mode the user types and submits the code. onCreateView wires the views,
 * registers the receiver and makes this fragment the login provider's UI callback. The provider
 * reports back through onOtpSent, onVerified, onError and onSignInFailed. refreshViewState
 * switches to manual mode when the countdown ends or the user cancels, and a SIGNIN_FAILED result
 * swaps in a second set of input views. A global layout listener pads the login container so it
 * stays above the soft keyboard.
 */
package obmevel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

public class LoginOtpFragment extends BaseSaavnFragment implements LoginCallback {
    public Activity hostActivity;
    public EditText otpInput;
    public TextView submitButton;
    /**
     * Used as the analytics screen name. refreshViewState rewrites it for each mode, and the
     * receiver acts only while it equals "firebase_phone_autodetect_otp".
     */
    public String screenName = " mobile_otp_input_screen";
    public View cancelButton;
    public RelativeLayout manualContainer;
    public View backButton;
    /**
     * Login provider from LoginProviderFactory. Its ui field points at this fragment while the
     * screen exists and is handed back in onDestroy.
     */
    public PhoneAuthHandler authManager;
    public View loginContainer;
    /**
     * Decides what onVerified does: 0, 98 and 99 start the login task, and any other value does
     * nothing.
     */
    public int requestCode;
    /**
     * Receives the provider's ui slot in onDestroy when no user is logged in.
     */
    public LoginCallback listener;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public static volatile String tempPhone;

    @Override
    public void onFailure(String action, String message) {
        try {
            StatsTracker.sendBotEvent("android:failure;", screenName, message, SdkUtils.formatErrorMessage(action));
        } catch (Exception e) {
        }
    }

    public static boolean autoFillEnabled;
    public static boolean otpFocused;
    public static String otpAction = "com.galsavik.media.jiobeats.notif.otpphlogin";
    /**
     * Static, so the mode is shared by all instances and outlives the fragment. onCreateView sets
     * it to true, then back to false for PhoneOtpLoginManager.
     */
    public static boolean isFirebaseFlow = false;
    public BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.d("LoginOTPFragmentDialog", "otpReceiverBcast:actionReceived:" + action);
            // Codes from this broadcast are submitted only in auto-detect mode. The code is read
            // from the "opt" extra.
            if (action.equals("com.galsavik.media.jiobeats.notif.otpphlogin")) {
                try {
                    if (screenName.equalsIgnoreCase("firebase_phone_autodetect_otp".trim())) {
                        String otpCode = intent.getStringExtra("opt");
                        Log.d("LoginOTPFragmentDialog", "otpReceiverBcast:otpCode:" + otpCode);
                        submitFirebaseOtp(otpCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Seconds left, kept in a static field. It is reset to 32 in onCreateView and drops by one
     * each tick, so a pause and resume continues from where it stopped.
     */
    public static int countdownSeconds = 32;
    public ProgressBar countdownBar;
    public TextView verifyText;
    public TextView resendButton;
    public TextView resendButtonAlt;
    /**
     * One tick: decrement the counter, then call startCountdown, which either schedules the next
     * tick or ends auto-detect mode.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            --countdownSeconds;
            startCountdown();
        }
    };
    /**
     * Both fields start at -1 to mark "not yet measured" for the keyboard listener.
     */
    public int originalPaddingBottom = -1;
    public int fullViewHeight = -1;

    /**
     * Same as submitOtp but without the six-character check. Any failure, including a current
     * activity that is not a SaavnActivity, is only printed.
     */
    private void submitFirebaseOtp(String otpCode) {
        try {
            SaavnActivity activity = (SaavnActivity) SaavnActivity.currentActivity;
            if (!activity.paused)
                activity.activityDelegate.show("Verifying OTP. please wait");
            authManager.onCodeSent(otpCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the tapped button's label and slug, submits the code, then stops the countdown so
     * auto-detect cannot switch the screen during verification. Exceptions are dropped.
     */
    public View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                AnalyticsEvent event = new AnalyticsEvent();
                event.setEntity(((TextView) v).getText().toString(), AppUtils.toSlug((((TextView) v).getText().toString())), "button", "",
                        null);

                event.setScreenName(screenName);

                ActionHelper.sendAction(event);
                submitOtp();
                LoginOtpFragment.this.stopCountdown();
            } catch (Exception e) {
            }
        }
    };


    /**
     * A code shorter than six characters only shows a toast. Otherwise a progress dialog appears
     * (unless the activity is paused) and the code goes to the provider, which answers through
     * onVerified, onError or onSignInFailed.
     */
    public void submitOtp() {
        final String smsKey = otpInput.getText().toString();

        if (smsKey == null || smsKey.length() < 6) {
            SdkUtils.showCustomToast(hostActivity, "", "Please enter a valid 6 digit code to login", Toast.LENGTH_SHORT, SdkUtils.failureToastType);
        } else {
            SaavnActivity activity = (SaavnActivity) SaavnActivity.currentActivity;
            if (!activity.paused)
                activity.activityDelegate.show("Verifying OTP. please wait");
            authManager.onCodeSent(smsKey);
        }
    }

    /**
     * Shared by every resend button. It logs the tap and asks the provider to send a new code.
     */
    public View.OnClickListener resendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.setEntity(((TextView) v).getText().toString(), AppUtils.toSlug((((TextView) v).getText().toString())), "button", "",
                    null);

            event.setScreenName(screenName);

            ActionHelper.sendAction(event);
            resendOtp();
        }
    };


    /**
     * Any editor action on the code field, not only Done, submits the code and reports the action
     * as handled.
     */
    public TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            String slug = AppUtils.toSlug("editor_action");
            analyticsEvent.entity = analyticsEvent.new EntityInfo("editor action", slug, "button", "", null);

            analyticsEvent.setScreenName(screenName);

            ActionHelper.sendAction(analyticsEvent);
            submitOtp();
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts as auto-detect; the flag is cleared below when the provider does manual OTP.
        isFirebaseFlow = true;
        // rootView must be inflated before super.onCreateView, which sends the screen-view event
        // and returns rootView.
        rootView = inflater.inflate(R.layout.login_phone_verification, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        // Resetting the static counter restarts the countdown for each new view. The bar's max is
        // set from it, so progress runs from 0 to 32.
        countdownSeconds = 32;
        loginContainer = rootView.findViewById(R.id.loginPhone);
        countdownBar = (ProgressBar) rootView.findViewById(R.id.progressBarPhone);
        countdownBar.setMax(countdownSeconds);
        otpInput = (EditText) rootView.findViewById(R.id.otpCode);
        otpInput.requestFocus();
        otpInput.setOnEditorActionListener(editorListener);
        cancelButton = rootView.findViewById(R.id.cancelButtonTV);
        cancelButton.setBackgroundResource(R.drawable.settingsbutton_blue);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.setEntity(((TextView) v).getText().toString(), (((TextView) v).getText().toString()), "button", "",
                        null);

                event.setScreenName(screenName);

                ActionHelper.sendAction(event);
                // Cancel switches to manual mode at once.
                setFirebaseFlow(false);
                refreshViewState();
            }
        });
        backButton = rootView.findViewById(R.id.backText);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.setEntity(((TextView) v).getText().toString(), (((TextView) v).getText().toString()), "button", "",
                        null);

                event.setScreenName(screenName);

                ActionHelper.sendAction(event);
                NavigationManager.getInstance().handleOnBack(true);
            }
        });
        TextView textView1 = rootView.findViewById(R.id.verifText);
        RelativeLayout firebase = rootView.findViewById(R.id.phoneCon);
        manualContainer = rootView.findViewById(R.id.phoneConManual);
        final View manual = rootView.findViewById(R.id.manualgroup);
        submitButton = (TextView) rootView.findViewById(R.id.submit);
        submitButton.setBackgroundResource(R.drawable.settingsbutton_blue);
        submitButton.setOnClickListener(submitListener);
        verifyText = rootView.findViewById(R.id.verifText);
        resendButton = rootView.findViewById(R.id.resendCode);
        resendButtonAlt = rootView.findViewById(R.id.resendCode2);
        resendButton.setOnClickListener(resendListener);
        resendButtonAlt.setOnClickListener(resendListener);
        IntentFilter filter = new IntentFilter("com.galsavik.media.jiobeats.notif.otpphlogin");
        // Not exported where the system allows it (Android 13 on), so only broadcasts from inside
        // the app reach it. It is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(otpReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(otpReceiver, filter);
        }
        // The provider must hold login info; without it, view creation fails with a
        // NullPointerException.
        authManager = LoginProviderFactory.getLoginProvider();
        MobileLoginInfo loginInfo = authManager.getCallback();
        if (loginInfo == null) {
            throw new NullPointerException();
        }
        authManager.ui = LoginOtpFragment.this;


        // A PhoneOtpLoginManager provider always uses manual mode, so the flag is cleared and both
        // help texts use the OTP wording. Any other provider keeps auto-detect mode.
        if (authManager instanceof PhoneOtpLoginManager) {
            isFirebaseFlow = false;
            ((TextView) rootView.findViewById(R.id.verifText2)).setText(R.string.manual_verification_jio_otp);
            ((TextView) rootView.findViewById(R.id.verifText3)).setText(R.string.manual_verification_jio_otp);
        } else {
            ((TextView) rootView.findViewById(R.id.verifText2)).setText(R.string.manual_verification_firebase_otp);
            ((TextView) rootView.findViewById(R.id.verifText3)).setText(R.string.manual_verification_firebase_otp);
        }
        ((TextView) rootView.findViewById(R.id.verifText2)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) rootView.findViewById(R.id.verifText3)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) rootView.findViewById(R.id.verifText3)).setMovementMethod(LinkMovementMethod.getInstance());
        // Must run after all the views it touches are bound, since it reads manualContainer,
        // submitButton, verifyText and countdownBar.
        refreshViewState();

        if (authManager != null) {
            authManager.ui = LoginOtpFragment.this;
        }
        this.setHasOptionsMenu(true);
        final View decorView = getActivity().getWindow().getDecorView();

        // Compares the window's visible height with the first height measured. The first layout
        // only records that height. A smaller height later sets the bottom padding to the
        // difference, and the same height restores the padding saved on the first call. For
        // example, a full height of 1920 and a visible height of 1200 give a bottom padding of
        // 720.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            private final Rect visibleFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                int visibleDecorViewHeight = visibleFrame.height();
                if (originalPaddingBottom == -1) {
                    originalPaddingBottom = loginContainer.getPaddingBottom();
                }
                SaavnLogger.debug("LoginOTPFragmentDialog", "fullViewHeight: " + fullViewHeight + " ** originalPaddingOfLoginButtons: " + originalPaddingBottom + "  ** visibleDecorViewHeight: " +
                        "" + visibleDecorViewHeight);
                // A height of zero is also treated as not yet measured.
                if (fullViewHeight == -1 || fullViewHeight == 0) {
                    fullViewHeight = visibleDecorViewHeight;
                    return;
                }
                if (visibleDecorViewHeight == fullViewHeight) {
                    // The true visible frame has been restored.
                    SaavnLogger.debug("LoginOTPFragmentDialog", "onKeyboardHidden");
                    loginContainer.setPadding(loginContainer.getPaddingLeft(), loginContainer.getPaddingTop(), loginContainer.getPaddingRight(), originalPaddingBottom);
                } else {
                    // The layout's visible frame might have changed.
                    // Make the main view's padding bottom be at the top of the keyboard.
                    int newPaddingBottom = fullViewHeight - visibleDecorViewHeight;
                    // A taller visible frame gives a negative difference, so the padding is left
                    // as it is.
                    if (newPaddingBottom > 0) {
                        loginContainer.setPadding(loginContainer.getPaddingLeft(), loginContainer.getPaddingTop(), loginContainer.getPaddingRight(), newPaddingBottom);
                    }
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the receiver and the provider's ui slot. When a user is logged in the slot
            // is cleared only if this fragment still holds it; otherwise it goes to listener.
            // Errors here are ignored.
            getActivity().unregisterReceiver(otpReceiver);
            if (SdkUtils.isUserLoggedIn()) {
                if (LoginOtpFragment.this == authManager.ui)
                    authManager.ui = null;
            } else
                authManager.ui = listener;
        } catch (Exception e) {
        }
    }


    @Override
    public void onDestroyView() {
        // The keyboard listener sits on the activity's decor view, which outlives this view, so it
        // is removed here.
        if (layoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDestroyView();
    }

    /**
     * Asks the provider to send a code again to the number it stored, then shows a progress
     * message unless the host is paused. onOtpSent dismisses that message.
     */
    private void resendOtp() {
        try {
            authManager.startVerification(authManager.getCallback().enteredMobileNumber, hostActivity);
            SaavnActivity activity = (SaavnActivity) hostActivity;
            if (!activity.paused)
                activity.activityDelegate.show("Resending OTP. Just a moment. . ..");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message, String response, boolean isServerTimeout) {
        StatsTracker.sendBotEvent("android:failure;", screenName, response, "err_msg:" + SdkUtils.formatErrorMessage(message));
        ((SaavnActivity) hostActivity).activityDelegate.dismiss();// Stop the progress bar while failure
        SaavnLogger.info("LoginOTPFragmentDialog", "Firebase:onError" + message);
        // A toast appears only for a server timeout that has a message. Other errors only dismiss
        // the progress dialog and get logged.
        if (message != null && isServerTimeout)
            SdkUtils.showCustomToast(hostActivity, "", message, Toast.LENGTH_LONG, SdkUtils.failureToastType);
    }


    @Override
    public void onVerified(MobileLoginInfo callBackInfo) {
        SaavnLogger.debug("onLogin", "otp screen requestCode: " + requestCode);
        SdkUtils.logNoOp("android:success;", screenName, "login");
        SdkUtils.hideKeyboard(hostActivity);
        // Login goes ahead only with an id token or a correlation id. Both request-code branches
        // run the same PhoneLoginTask on the thread pool.
        if (AppUtils.hasText(callBackInfo.idToken) || AppUtils.hasText(callBackInfo.correlationId)) {
            switch (requestCode) {


                case 99:
                    (new PhoneLoginTask(callBackInfo, this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    return;
                case 98:
                case 0:
                    (new PhoneLoginTask(callBackInfo, this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    break;
            }
        }
    }

    public boolean manualFallback = false;

    @Override
    public void onSignInFailed(String message) {
        ((SaavnActivity) hostActivity).activityDelegate.dismiss();// Stop the progress bar while failure
        // Only SIGNIN_FAILED is handled. With no network a toast asks the user to check the
        // connection; otherwise manual fallback begins.
        if (message.equalsIgnoreCase("SIGNIN_FAILED")) {
            if (!SdkUtils.isNetworkAvailable(JioSaavn.getNonUIAppContext()))
                SdkUtils.showCustomToast(hostActivity, "No Network", "Please check your connection.", Toast.LENGTH_SHORT, SdkUtils.failureToastType);
            else {
                // Rebinds the input, submit and resend references to the error group's second set
                // of views, so submitOtp reads the new field. manualFallback stops
                // refreshViewState from showing the manual group again.
                manualFallback = true;
                StatsTracker.sendBotEvent("android:failure;", screenName, "" + message, "");
                otpInput = (EditText) rootView.findViewById(R.id.otpCode2);
                otpInput.requestFocus();
                otpInput.setOnEditorActionListener(editorListener);
                submitButton = (TextView) rootView.findViewById(R.id.submit2);
                submitButton.setBackgroundResource(R.drawable.settingsbutton_blue);
                submitButton.setOnClickListener(submitListener);
                resendButtonAlt = (TextView) rootView.findViewById(R.id.resendCode3);
                resendButtonAlt.setOnClickListener(this.resendListener);
                rootView.findViewById(R.id.verifgroup).setVisibility(View.GONE);
                rootView.findViewById(R.id.manualgroup).setVisibility(View.GONE);
                rootView.findViewById(R.id.errorgroup).setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onOtpSent() {
        SaavnLogger.info("LoginOTPFragmentDialog", "Firebase:onResponse");
        ((SaavnActivity) hostActivity).activityDelegate.dismiss();//  Stop the progress bar while receiving the sms key
        SdkUtils.showCustomToast(hostActivity, "", "New validation OTP has been sent.", Toast.LENGTH_LONG, SdkUtils.failureToastType);
    }


    /**
     * Stores the host activity, request code and listener directly in fields. Most callbacks cast
     * the host activity to SaavnActivity.
     */
    public static LoginOtpFragment newInstance(Activity activity, LoginCallback uiListener, int requestCode) {
        Bundle args = new Bundle();
        LoginOtpFragment fragment = new LoginOtpFragment();
        fragment.hostActivity = activity;
        fragment.requestCode = requestCode;
        fragment.listener = uiListener;
        return fragment;
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    /**
     * Created when the class loads, on that thread's looper. The countdown posts its ticks here.
     */
    public static Handler mainHandler = new Handler();

    /**
     * Sets progress to the seconds elapsed and schedules the next tick one second later while at
     * least 0 seconds remain. With 32 left progress is 0, and with 0 left it is 32. The tick after
     * that switches to manual mode and hides the bar, so auto-detect lasts about 33 seconds.
     */
    public void startCountdown() {
        if (countdownSeconds >= 0) {
            countdownBar.setProgress(countdownBar.getMax() - countdownSeconds);
            mainHandler.postDelayed(countdownTask, 1000L);
        } else {
            setFirebaseFlow(false);
            refreshViewState();
            countdownBar.setVisibility(View.GONE);
        }
    }

    public static boolean setFirebaseFlow(boolean flow) {
        isFirebaseFlow = flow;
        return flow;
    }

    /**
     * Auto-detect mode shows the verification group and the countdown and hides manual entry.
     * Manual mode stops the countdown and shows the manual group, unless manualFallback has
     * already switched to the error group.
     */
    public void refreshViewState() {
        if (isFirebaseFlow) {
            screenName = "firebase_phone_autodetect_otp";
            manualContainer.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            verifyText.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.verifgroup).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.manualgroup).setVisibility(View.GONE);
            countdownBar.setVisibility(View.VISIBLE);
        } else {
            stopCountdown();
            if (!manualFallback) {
                screenName = "mobile_otp_input_screen";
                manualContainer.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                verifyText.setVisibility(View.GONE);
                countdownBar.setVisibility(View.GONE);
                rootView.findViewById(R.id.verifgroup).setVisibility(View.GONE);
                rootView.findViewById(R.id.manualgroup).setVisibility(View.VISIBLE);
            }
        }
    }

    public void stopCountdown() {
        try {
            // Removing a task that was never posted does nothing, and any exception is ignored.
            mainHandler.removeCallbacks(countdownTask);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown pauses with the fragment. In auto-detect mode onResume restarts it from
        // the static counter.
        stopCountdown();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        ActionBar actionBar = ((SaavnActivity) hostActivity).getSupportActionBar();
        // super shows the main toolbar. It is hidden again below, after the action bar background
        // is made fully transparent and the menu is cleared.
        super.onPrepareOptionsMenu(menu);

        if (actionBar != null) {
            ColorDrawable colorDrawable = new ColorDrawable(0xff202020);
            colorDrawable.setAlpha(0); //transparent
            actionBar.setBackgroundDrawable(colorDrawable);
        }

        menu.clear();
        SaavnLogger.debug("LoginOTPFragmentDialog", "onPrepareOptionsMenu");
        Activity currentActivity = SaavnActivity.currentActivity;
        if (currentActivity != null) {

            ((Toolbar) currentActivity.findViewById(R.id.main_toolbar)).setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirebaseFlow) {
            startCountdown();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }
}
