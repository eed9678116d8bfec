/*
 * Runs a full-screen login wall inside a fragment: a home screen with an auto-flipping image pair,
 * a pager and call-to-action buttons, plus three slide-in panels for email login, email signup and
 * phone login. The field currentScreen records which panel is open and steers the keyboard
 * padding, the exit animation and the analytics screen name. Arguments are read in onCreate before
 * onCreateView builds the pager, and a background network check later sets isOperatorUser,
 * re-reads the arguments and rebuilds the buttons. Phone login runs from showPhoneLogin through
 * setupOtpProvider and submitPhoneNumber to the OTP provider, whose callbacks (onOtpSent,
 * onVerified, onError) return here. Email login and signup run in AsyncTasks that finish the host
 * activity on success, and the login-done broadcast receiver finishes it too.
 */
package obmevel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.hotspot2.pps.Credential;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Login wall offering operator, phone and e-mail login as well as e-mail sign-up.
 */
public class LoginWallFragment extends BaseSaavnFragment implements Animation.AnimationListener, LoginCallback {

    /**
     * Root of the inflated login_wall_1 layout; every view lookup in this class goes through it or
     * through a panel found under it.
     */
    public View rootView2;
    /**
     * Primary call-to-action button; setupCtaButtons picks its label from isOperatorUser and
     * ctaConfig and attaches a LoginClickListener to it.
     */
    public TextView ctaButton;
    public RelativeLayout ctaButton2Layout;
    public TextView commaText;
    public TextView ctaButton3;
    public RelativeLayout ctaButton3Layout;
    public TextView ctaButton4;

    /**
     * Static, so the flipper position is shared by all instances and kept for the life of the
     * process; the runnables keep it in 0..3 by wrapping at frontImages.length.
     */
    public static int currentImageIndex = 0;
    public RelativeLayout ctaButton4Layout;
    public TextView backText;
    public TextView toggleText;
    public TextView titleText;
    public Bundle arguments;

    public Activity activity2;
    /**
     * Singleton slot filled by newInstance, which returns this object instead of a new fragment
     * while it is set; onDestroyView clears it.
     */
    public static LoginWallFragment instance;
    /**
     * Set to true when a phone or email panel is opened from handleLoginOption and when
     * hideCurrentLoginBlock starts; showHomeScreen sets it back to false.
     */
    public boolean loginInProgress;

    /**
     * Static and volatile; submitPhoneNumber writes the raw field text here once basic validation
     * passes, and the dial prefix is prepended only when the number is handed to the OTP provider.
     */
    public static volatile String phoneNumber;

    /**
     * Front drawables for the flipper, paired by index with backImages; the code mixes the two
     * arrays' lengths when indexing, so both arrays need the same length.
     */
    public static final int[] frontImages = new int[]{
            R.drawable.login_1_f,
            R.drawable.login_2_f,
            R.drawable.login_3_f,
            R.drawable.login_4_f,
    };

    public static final int[] backImages = new int[]{
            R.drawable.login_1_b,
            R.drawable.login_2_b,
            R.drawable.login_3_b,
            R.drawable.login_4_b,
    };

    public TextView ctaButton2;
    public RelativeLayout phoneLoginLayout;
    public RelativeLayout emailLoginLayout;
    public RelativeLayout emailSignupLayout;

    /**
     * flipToMiddle and flipFromMiddle are the two halves of one flip: when flipToMiddle ends,
     * onAnimationEnd swaps the front image and then plays flipFromMiddle.
     */
    public Animation flipFromMiddle;
    public Animation flipToMiddle;
    /**
     * Holds the most recent panel slide animation; each show method and hideCurrentLoginBlock
     * overwrite it.
     */
    public Animation slideAnimation;


    /**
     * The repeating forward flip task and its reverse-step variant; every startImageFlip call
     * creates both anew and posts them on frontImage.
     */
    public Runnable nextImageRunnable;
    public Runnable previousImageRunnable;
    /**
     * Both runnables check this first, so a run that is already queued does nothing;
     * stopImageAnimation sets it, and showHomeScreen and the phone back button clear it before
     * calling startImageFlip.
     */
    public boolean animationStopped = false;

    public EditText usernameField;
    public EditText passwordField;
    public EditText phoneField;
    public EditText phonePrefixField;
    public Spinner countrySpinner;
    /**
     * Entries of R.array.countryCodes in the form "initials : dial prefix". The text before ':' is
     * shown in the spinner and matched against "IN", and the trimmed text after it is the prefix.
     * Spinner positions index this array.
     */
    public String[] spinnerCountryCodes;
    /**
     * Decoded bitmaps read by updateImages, which uses them only while the current index is below
     * frontBitmaps.size().
     */
    public ArrayList<Bitmap> frontBitmaps = new ArrayList<>();
    public ArrayList<Bitmap> backBitmaps = new ArrayList<>();
    /**
     * Chosen in readArguments from the "frag_type" argument; getScreenName reads it to pick the
     * home screen's analytics name.
     */
    public JioTuneSearchPagerAdapter.UpgradeReason frameType = JioTuneSearchPagerAdapter.UpgradeReason.GENERIC;


    public JioTuneSearchPagerAdapter pagerAdapter;
    public ViewPager pager;
    /**
     * Page count passed to the pager adapter; it stays 3 unless a nonzero "num_pages" argument is
     * given.
     */
    public int numPages = 3;
    /**
     * Current phone OTP provider; setupOtpProvider replaces it on each country change after
     * clearing the old one's ui link.
     */
    public PhoneAuthHandler otpVerifier;
    /**
     * 0 by default and set to 99 by newInstance. It is copied into the provider callback and the
     * OTP fragment, and onVerified starts a login only for 0, 98 or 99.
     */
    public int requestCode = 0;
    /**
     * The same string array as spinnerCountryCodes, loaded separately in showPhoneLogin; its
     * positions line up with the spinner's.
     */
    public String[] countryCodeEntries;
    public LandingInfo landingInfo;
    public CtaConfig ctaConfig;
    /**
     * When this is not NONE, onCreateView opens the matching panel right away instead of leaving
     * the home screen showing.
     */
    public DeepLinkRouter.PageAction initialScreen = DeepLinkRouter.PageAction.NONE;

    /**
     * Registered at the end of onCreateView and unregistered in onDestroyView. On the login-done
     * action it finishes the host activity, closing the wall whichever login path sent the
     * broadcast.
     */
    public BroadcastReceiver loginDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            DebugLog.logDebug("DeferredLoginWallFragment","loginFinished : "+intentAction);
            // A broadcast without an action is ignored, because calling equals on a null action
            // would throw.
            if (intentAction == null)
                return;

            if (intentAction.equals("com.galsavik.media.androidsdk.login_done")){
                if (activity2 != null) {
                    activity2.finish();
                }
            }
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate and well before onCreateView, so frameType,
        // numPages, landingInfo and ctaConfig are set when the pager adapter and the buttons are
        // built.
        arguments = getArguments();
        readArguments();
        super.onCreate(savedInstanceState);
    }

    /**
     * Drives three things: which panel the layout listener pads, which panel hideCurrentLoginBlock
     * animates out, and the name getScreenName returns.
     */
    public LoginScreen currentScreen = LoginScreen.HOME;
    /**
     * Stays false until LoginCheckTask finishes, so the first setupCtaButtons call in onCreateView
     * builds the non-operator layout.
     */
    public boolean isOperatorUser = false;
    /**
     * -1 means not captured yet. The first layout pass stores the email login panel's bottom
     * padding here, and resetBottomPadding applies that one value to all three panels.
     */
    public int originalBottomPadding = -1;
    /**
     * Visible window height with the keyboard closed, taken from the first layout pass; -1 and 0
     * both mean not yet measured.
     */
    public int fullViewHeight = -1;
    /**
     * Kept so that onDestroyView can cancel the network check.
     */
    public LoginCheckTask loginCheckTask = null;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework adds it to the container when
        // onCreateView returns it.
        rootView2 = inflater.inflate(R.layout.login_wall_1, container, false);
        activity2 = getActivity();
        // Full-screen mode is turned on for the host window here and cleared again in
        // onDestroyView.
        activity2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        currentScreen = LoginScreen.HOME;
        frontImage = (ImageView) rootView2.findViewById(R.id.img);
        backImage = (ImageView) rootView2.findViewById(R.id.imgBG);
        usernameField = (EditText) rootView2.findViewById(R.id.username);
        passwordField = (EditText) rootView2.findViewById(R.id.password);
        EditText passwordConfEdit = (EditText) rootView2.findViewById(R.id.passwordConf);
        backText = (TextView) rootView2.findViewById(R.id.backText);
        toggleText = (TextView) rootView2.findViewById(R.id.loginSignupToggle);
        titleText = (TextView) rootView2.findViewById(R.id.loginTitle);
        emailLoginLayout = (RelativeLayout) rootView2.findViewById(R.id.emailLogin);
        emailSignupLayout = (RelativeLayout) rootView2.findViewById(R.id.emailSignup);
        phoneLoginLayout = (RelativeLayout) rootView2.findViewById(R.id.phoneLogin);
        // All three panels start hidden so the home screen shows; the show methods then make one
        // panel visible at a time.
        emailLoginLayout.setVisibility(View.GONE);
        emailSignupLayout.setVisibility(View.GONE);
        phoneLoginLayout.setVisibility(View.GONE);

        // Placeholder handler; each show method replaces this listener with one that also hides
        // the keyboard for its own fields.
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCurrentLoginBlock();
            }
        });


        // super.onCreateView runs after the views are looked up; its return value is ignored, and
        // rootView2 is what gets returned.
        super.onCreateView(inflater, container, savedInstanceState);

        // Without landing info the pager gets empty title and subtitle strings; otherwise it gets
        // the values from the "landing_*" arguments.
        if (landingInfo == null) {
            pagerAdapter = new JioTuneSearchPagerAdapter(getChildFragmentManager(), false,
                    frameType, numPages, "", "", false);
        } else {
            pagerAdapter = new JioTuneSearchPagerAdapter(getChildFragmentManager(), false,
                    frameType, numPages, landingInfo.title, landingInfo.subtitle, false);
        }
        pager = rootView2.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);

        // Order matters here: setupCtaButtons needs rootView2, and startImageFlip needs frontImage
        // and backImage, both of which are found above.
        setupCtaButtons();
        startImageFlip();
        frontImage.setOnTouchListener(new ImageFlipper(this, activity2));
        // A new worker thread runs ClearListTask with this fragment; the phone panel's back button
        // starts another one.
        Thread bgThread = new Thread(new ClearListTask(this));
        bgThread.start();
        DisplayUtils.getScreenSize(activity2);

        setHasOptionsMenu(false);
        rootView2.setFocusableInTouchMode(true);
        rootView2.requestFocus();
        final View decorView = getActivity().getWindow().getDecorView();
        // Detects the soft keyboard by comparing the window's visible height with the height first
        // seen. Example: the first pass sees 1920 px and stores it. When the keyboard opens, the
        // frame becomes 1100 px, so heightDiff is 820. That becomes the bottom padding of the
        // email login panel, or of the signup and phone panels on any other screen, and lifts the
        // form above the keyboard. Back at 1920 px, the padding is reset. Whatever height the
        // first pass sees is taken as the keyboard-closed height.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            // One Rect is reused on every layout pass and filled in place by
            // getWindowVisibleDisplayFrame.
            private final Rect visibleFrame = new Rect();
            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                int visibleDecorViewHeight = visibleFrame.height();
                // The email login panel's padding is taken as the original for all panels before
                // any keyboard padding has been applied.
                if(originalBottomPadding == -1){
                    originalBottomPadding = emailLoginLayout.getPaddingBottom();
                }
                SaavnLogger.debug("DeferredLoginWallFragment", "fullViewHeight: " + fullViewHeight + " ** originalPaddingOfLoginButtons: " + originalBottomPadding + "  ** visibleDecorViewHeight: " + visibleDecorViewHeight);
                if (fullViewHeight == -1 || fullViewHeight == 0) {
                    fullViewHeight = visibleDecorViewHeight;
                } else {
                    if (visibleDecorViewHeight == fullViewHeight) {
                        resetBottomPadding(LoginWallFragment.this);
                    } else {
                        int heightDiff = (fullViewHeight - visibleDecorViewHeight);
                        // A visible height larger than the stored one (heightDiff <= 0) changes
                        // nothing and does not update fullViewHeight.
                        if (heightDiff > 0) {
                            // On EMAIL_LOGIN only that panel is padded; on every other screen,
                            // HOME included, the signup and phone panels both get the same
                            // padding.
                            if (currentScreen == LoginScreen.EMAIL_LOGIN) {
                                emailLoginLayout.setPadding(emailLoginLayout.getPaddingLeft(), emailLoginLayout.getPaddingTop(), emailLoginLayout.getPaddingRight(), heightDiff);
                            } else {
                                emailSignupLayout.setPadding(emailSignupLayout.getPaddingLeft(), emailSignupLayout.getPaddingTop(), emailSignupLayout.getPaddingRight(), heightDiff);
                                phoneLoginLayout.setPadding(phoneLoginLayout.getPaddingLeft(), phoneLoginLayout.getPaddingTop(), phoneLoginLayout.getPaddingRight(), heightDiff);
                            }
                        }
                    }
                }
            }
        };
        // The listener is added to the decor view's observer and removed in onDestroyView through
        // the same globalLayoutListener reference, so that field must keep pointing at this
        // instance.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // For a deep-linked start, the two other panels are hidden first, and then the show method
        // builds the requested panel and animates it in.
        if (initialScreen != DeepLinkRouter.PageAction.NONE) {
            if (initialScreen == DeepLinkRouter.PageAction.ELOGIN) {
                if (emailSignupLayout != null)
                    emailSignupLayout.setVisibility(View.GONE);
                if (phoneLoginLayout != null)
                    phoneLoginLayout.setVisibility(View.GONE);
                showEmailLogin();
            } else if (initialScreen == DeepLinkRouter.PageAction.ESIGNUP) {
                if (emailLoginLayout != null)
                    emailLoginLayout.setVisibility(View.GONE);
                if (phoneLoginLayout != null)
                    phoneLoginLayout.setVisibility(View.GONE);
                showEmailSignup();
            } else if (initialScreen == DeepLinkRouter.PageAction.PHONE) {

                if (emailSignupLayout != null)
                    emailSignupLayout.setVisibility(View.GONE);
                if (emailLoginLayout != null)
                    emailLoginLayout.setVisibility(View.GONE);
                showPhoneLogin();
            }
        }

        // network type 1 skips the operator network check
        if (SdkUtils.getNetworkType(JioSaavn.getNonUIAppContext()) != 1) {
            // The check runs on the AsyncTask serial executor; its onPostExecute updates
            // isOperatorUser and rebuilds the buttons on the main thread.
            loginCheckTask = new LoginCheckTask();
            loginCheckTask.execute(new Void[0]);
        }
        // The receiver is registered on the activity rather than on a fragment context, so
        // onDestroyView unregisters it from activity2.
        IntentFilter loginDoneFilter = new IntentFilter();
        loginDoneFilter.addAction("com.galsavik.media.androidsdk.login_done");
        activity2.registerReceiver(loginDoneReceiver, loginDoneFilter);
        return rootView2;
    }

    /**
     * Builds the home screen's buttons in one of two layouts, chosen by isOperatorUser. It runs
     * from onCreateView, again from LoginCheckTask once the operator check is known, and from the
     * phone panel's back button. Each run looks the views up again and attaches fresh listeners,
     * replacing the earlier ones.
     */
    public final void setupCtaButtons() {
        ctaButton = (TextView) rootView2.findViewById(R.id.ctaBtn);

        // Operator layout: a fixed primary label, the second button and comma shown, and the
        // banner hidden. ctaConfig texts are not applied on this path.
        if (isOperatorUser) {
            ctaButton.setText("Log In with Jio");
            ctaButton2 = (TextView) rootView2.findViewById(R.id.ctaBtn2);
            ctaButton2Layout = (RelativeLayout) rootView2.findViewById(R.id.ctaBtn2_RL);
            ctaButton2Layout.setVisibility(View.VISIBLE);
            ctaButton2.setVisibility(View.VISIBLE);
            commaText = (TextView) rootView2.findViewById(R.id.comma);
            commaText.setVisibility(View.VISIBLE);
            ctaButton3 = (TextView) rootView2.findViewById(R.id.ctaBtn3);
            ctaButton3Layout = (RelativeLayout) rootView2.findViewById(R.id.ctaBtn3_RL);
            ctaButton4 = (TextView) rootView2.findViewById(R.id.ctaBtn4);
            ctaButton4Layout = (RelativeLayout) rootView2.findViewById(R.id.ctaBtn4_RL);
            (rootView2.findViewById(R.id.jioMusicUsersBanner)).setVisibility(View.GONE);
        } else {
            ctaButton.setText("Sign up or Log in");
            ctaButton2 = (TextView) rootView2.findViewById(R.id.ctaBtn2);
            ctaButton2Layout = (RelativeLayout) rootView2.findViewById(R.id.ctaBtn2_RL);
            commaText = (TextView) rootView2.findViewById(R.id.comma);
            // Non-operator layout: the second button and comma are hidden and their fields nulled.
            // ctaButton2Layout keeps its reference and still receives a listener below.
            ctaButton2.setVisibility(View.GONE);
            ctaButton2Layout.setVisibility(View.GONE);
            commaText.setVisibility(View.GONE);
            ctaButton2 = null;
            commaText = null;
            ctaButton3 = (TextView) rootView2.findViewById(R.id.ctaBtn3);
            ctaButton3Layout = (RelativeLayout) rootView2.findViewById(R.id.ctaBtn3_RL);
            ctaButton4 = (TextView) rootView2.findViewById(R.id.ctaBtn4);
            ctaButton4Layout = (RelativeLayout) rootView2.findViewById(R.id.ctaBtn4_RL);
            // When ctaConfig is present, its labels replace the fixed primary text and the labels
            // of the third and fourth buttons.
            if (ctaConfig != null) {
                ctaButton.setText(ctaConfig.primaryText);
                ctaButton3.setText(ctaConfig.cta1Text);
                ctaButton4.setText(ctaConfig.cta2Text);
            }
            (rootView2.findViewById(R.id.jioMusicUsersBanner)).setVisibility(View.VISIBLE);
            ((RelativeLayout) (rootView2.findViewById(R.id.jioMusicUsersBanner))).setBackgroundResource(R.drawable.settingsbutton_blue);
        }

        // Each listener receives this fragment so it can call back into it; the null checks let a
        // missing view skip its listener.
        if (ctaButton != null)
            ctaButton.setOnClickListener(new LoginClickListener(this));
        if (ctaButton2Layout != null)
            ctaButton2Layout.setOnClickListener(new EmailSubmitClickListener(this));
        if (ctaButton3Layout != null)
            ctaButton3Layout.setOnClickListener(new CtaClickListener(this));
        if (ctaButton4Layout != null)
            ctaButton4Layout.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Dispatches a login option string. The first option starts the operator login call with a
     * progress message, while "phone" and "email" open their panels and mark a login in progress.
     * Any other string does nothing, and a null string throws on equals.
     */
    public static void handleLoginOption(LoginWallFragment loginWallFragment, String loginOption) {
        if (loginOption.equals("jiologin")) {

            SaavnActivity saavnActivity = (SaavnActivity) loginWallFragment.activity2;
            // The progress message is shown only while the host activity is not paused; the login
            // call is made in either case.
            if (!saavnActivity.paused) {
                saavnActivity.activityDelegate.show("Please wait while we log you in...");
            }
            JioSaavn.makeJioLoginCall();

        } else if (loginOption.equals("phone")) {

            loginWallFragment.loginInProgress = true;
            loginWallFragment.showPhoneLogin();

        } else if (loginOption.equals("email")) {

            loginWallFragment.loginInProgress = true;
            loginWallFragment.showEmailLogin();

        }
    }


    @Override
    public void onDestroyView() {
        // Undoes what onCreateView set up: the fullscreen flag, the layout listener, the singleton
        // and helper flag, the network check, the OTP provider link and the broadcast receiver.
        Activity motherActivity = getActivity();
        Window window = motherActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout listener is removed before super.onDestroyView, while the window is still
        // reached through getActivity().
        if (globalLayoutListener != null) {
            View rootView = window.getDecorView();
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        super.onDestroyView();

        // Mirrors newInstance, which sets this flag to true.
        DeferredLoginHelper.initialized = false;
        instance = null;
        if (loginCheckTask != null) {
            // cancel(true) interrupts the worker thread, and AsyncTask then calls onCancelled
            // instead of onPostExecute, so setupCtaButtons does not run against a destroyed view.
            loginCheckTask.cancel(true);
        }
        // Clears the provider's ui reference to this fragment, as setupOtpProvider does before it
        // drops a provider.
        if (otpVerifier != null)
            otpVerifier.ui = null;
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // the catch swallows that and any other error.
        try {
            if (activity2 != null) {
                activity2.unregisterReceiver(loginDoneReceiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Front and back image views of the flipper; the front one carries the flip animation and the
     * touch listener.
     */
    public ImageView frontImage;
    public ImageView backImage;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public Credential hintCredential;

    /**
     * Chooses the OTP provider for the selected dial prefix and links it to this fragment. The
     * prefix is looked up in the launch data's global_config.phn_otp_providers object. The name
     * found there, or its absence, sets SdkUtils.phoneLoginProviderCode, and then
     * LoginProviderFactory is asked for a provider. Example: prefix "+44" with no "+44" key in
     * that object gives a null name and code 2. It runs from showPhoneLogin and again on every
     * spinner selection.
     */
    public void setupOtpProvider() {
        try {

            // The old provider's ui link is cleared before the reference to it is dropped.
            if (otpVerifier != null) {
                otpVerifier.ui = null;
                otpVerifier = null;
            }

            int pos = countrySpinner.getSelectedItemPosition();
            // Example: the entry "IN : +91" splits at ':' into "IN " and " +91", and trimming
            // gives "+91". An entry without ':' throws here and goes to the catch.
            String value = spinnerCountryCodes[pos].split(":")[1].trim();
            String providerName = null;

            if (AppUtils.hasText(value)) {
                JSONObject phnOtpProviders = null;

                // Missing launch data, or a missing key at either level, throws; the catch turns
                // that into a null object so the default branch applies.
                try {
                    phnOtpProviders = StationRepository.launchData.getJSONObject("global_config").getJSONObject("phn_otp_providers");
                } catch (Exception e) {
                    phnOtpProviders = null;
                }

                // The server value is read only when the prefix is a key of that object; otherwise
                // providerName stays null.
                if (phnOtpProviders != null && phnOtpProviders.has(value)) {
                    providerName = phnOtpProviders.getString(value);
                }

                SaavnLogger.info("DeferredLoginWallFragment", "server providerName:" + providerName);
                // The known provider names map to codes 3, 2 and 1, ignoring case. An unknown
                // non-empty name leaves phoneLoginProviderCode as it was. No name, or no prefix, falls
                // back to 2.
                if (AppUtils.hasText(providerName)) {
                    if (providerName.equalsIgnoreCase("jio")) {
                        SdkUtils.phoneLoginProviderCode = 3;
                    } else if (providerName.equalsIgnoreCase("firebase")) {
                        SdkUtils.phoneLoginProviderCode = 2;
                    } else if (providerName.equalsIgnoreCase("accountkit")) {
                        SdkUtils.phoneLoginProviderCode = 1;
                    }
                } else {
                    // default
                    SdkUtils.phoneLoginProviderCode = 2;
                }
            } else {
                SdkUtils.phoneLoginProviderCode = 2;
            }


            // phoneLoginProviderCode has been set on every path before this factory call.
            otpVerifier = LoginProviderFactory.getLoginProvider();
            otpVerifier.ui = this;

            // The current requestCode travels with the provider callback, so the later result can
            // be routed by it.
            otpVerifier.getCallback().requestCode = requestCode;

            TextView verifText3 = null;

            // The manual-verification text depends on the provider's type: one string for
            // PhoneOtpLoginManager and another for any other provider.
            if (otpVerifier instanceof PhoneOtpLoginManager) {
                verifText3 = (TextView) rootView2.findViewById(R.id.verifText3);
                verifText3.setText(R.string.manual_verification_jio_mobile);
            } else {
                verifText3 = (TextView) rootView2.findViewById(R.id.verifText3);
                verifText3.setText(R.string.manual_verification_firebase_mobile);
            }

            // LinkMovementMethod makes the links inside the text clickable.
            verifText3.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.phoneLoginProviderCode = 2;
            otpVerifier = LoginProviderFactory.getLoginProvider();
            otpVerifier.ui = this;
        }


    }

    /**
     * Turns the fragment arguments into fields. It runs from onCreate and again from
     * LoginCheckTask once isOperatorUser is known. Each run starts from ctaConfig null and
     * frameType GENERIC, so a second call recomputes everything instead of keeping earlier values.
     * Null arguments leave all fields as they are.
     */
    public final void readArguments() {

        if (arguments != null) {
            ctaConfig = null;
            frameType = JioTuneSearchPagerAdapter.UpgradeReason.GENERIC;
            String fragType = arguments.getString("frag_type");
            // frameType becomes the first UpgradeReason whose label equals "frag_type"; a missing
            // or unmatched value leaves it at GENERIC.
            for (JioTuneSearchPagerAdapter.UpgradeReason reason : JioTuneSearchPagerAdapter.UpgradeReason.values()) {
                if (fragType != null && fragType.equals(reason.label)) {
                    frameType = reason;
                    break;
                }
            }
            // getInt returns 0 for a missing key, so an absent or zero "num_pages" means three
            // pages and no landing info. Example: num_pages 5 gives numPages 5 and a LandingInfo
            // with the landing title and subtitle.
            if (arguments.getInt("num_pages") == 0) {
                numPages = 3;
                landingInfo = null;
            } else {
                numPages = arguments.getInt("num_pages");
                landingInfo = new LandingInfo(arguments.getString("landing_title"),
                        arguments.getString("landing_subtitle"), numPages);
            }
            // CTA texts are built only for non-operator users, so once LoginCheckTask reports an
            // operator user, ctaConfig stays null from the reset above. The presence of
            // "primaryCTA_text" decides; the other five strings may be null.
            if (!isOperatorUser) {
                if (arguments.getString("primaryCTA_text") != null) {
                    String[] panelText = {arguments.getString("primaryCTA_text"),
                            arguments.getString("CTA1_text"), arguments.getString("CTA2_text")};

                    String[] linkUrls = {arguments.getString("primaryCTA_url"),
                            arguments.getString("CTA1_url"), arguments.getString("CTA2_url")};
                    ctaConfig = new CtaConfig(panelText, linkUrls);
                } else {
                    ctaConfig = null;
                }
            }
        }

    }

    // callbacks for phone signup
    @Override
    public void onVerified(MobileLoginInfo loginInfo) {

        SdkUtils.hideKeyboard(activity2);

        SaavnLogger.info("deferred_login_signup_tag", "onLogin:requestCode" + requestCode);
        if (AppUtils.hasText(loginInfo.idToken)) {
            if (requestCode == 0 || requestCode == 98) {
                PhoneLoginTask task = new PhoneLoginTask(loginInfo, this);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else if (requestCode == 99) {
                PhoneLoginTask task = new PhoneLoginTask(loginInfo, this);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }

        }

    }

    /**
     * Returns the live singleton if there is one; otherwise it creates and stores a new fragment.
     * Either way it gives the fragment a freshly built argument bundle. CTA keys go in only for
     * non-operator logins with a config, and landing keys only when landingInfo is given. Without
     * them, readArguments falls back to three pages and no CTA config. The requestCode is set to
     * 99 on every call.
     */
    public static LoginWallFragment newInstance(LandingInfo landingInfo, CtaConfig ctaConfig, JioTuneSearchPagerAdapter.UpgradeReason frag_name, boolean isOperatorLogin) {
        // Set here and cleared in onDestroyView, so the flag follows the fragment's view lifetime.
        DeferredLoginHelper.initialized = true;
        LoginWallFragment fragment;
        if (instance != null) {
            fragment = instance;
        } else {
            fragment = new LoginWallFragment();
            instance = fragment;
        }
        Bundle args = new Bundle();
        args.putString("frag_type", frag_name.label);
        args.putBoolean("isJioLogin", isOperatorLogin);

        if (!isOperatorLogin) {
            if (ctaConfig != null) {
                args.putString("primaryCTA_text", ctaConfig.primaryText);
                args.putString("primaryCTA_url", ctaConfig.primaryUrl);
                args.putString("CTA1_text", ctaConfig.cta1Text);
                args.putString("CTA1_url", ctaConfig.cta1Url);
                args.putString("CTA2_text", ctaConfig.cta2Text);
                args.putString("CTA2_url", ctaConfig.cta2Url);
            }
        }

        if (landingInfo != null) {
            args.putString("landing_title", landingInfo.title);
            args.putString("landing_subtitle", landingInfo.subtitle);
            args.putInt("num_pages", landingInfo.numPages);
        }

        fragment.requestCode = 99;
        fragment.setArguments(args);
        return fragment;
    }


    // callbacks
    @Override
    public void onOtpSent() {
        SaavnLogger.info("DeferredLoginWallFrament", "Firebase:onResponse");
        ((SaavnActivity) activity2).activityDelegate.dismiss();
        SdkUtils.hideKeyboard(activity2);

        LoginOtpFragment frag = LoginOtpFragment.newInstance(activity2, this, requestCode);
        NavigationManager.getInstance().pushFragment(frag);
    }

    /**
     * Always dismisses the progress message. Only the value "SIGNIN_FAILED", in any letter case,
     * shows a toast, and its text depends on whether a network is available. Any other value shows
     * nothing.
     */
    @Override
    public void onSignInFailed(String jioSignInReq) {
        ((SaavnActivity) activity2).activityDelegate.dismiss();

        if (jioSignInReq.equalsIgnoreCase("SIGNIN_FAILED")) {
            if (!SdkUtils.isNetworkAvailable(JioSaavn.getNonUIAppContext())) {
                SdkUtils.showCustomToast(activity2, "No Network", "Please check your connection.", Toast.LENGTH_SHORT, SdkUtils.failureToastType);
            } else {
                SdkUtils.showCustomToast(activity2, "", "Oops, something went wrong. Please try again later.", Toast.LENGTH_LONG, SdkUtils.failureToastType);
            }
        }
    }

    /**
     * Closes the progress message. The title is shown as the toast text only when reportingNeeded
     * is true, and msg is not displayed.
     */
    @Override
    public void onError(String title, String msg, boolean reportingNeeded) {
        ((SaavnActivity) activity2).activityDelegate.dismiss();
        SaavnLogger.info("DeferredLoginWallFragment", "Firebase:onError" + title);
        if (reportingNeeded) {
            SdkUtils.showCustomToast(activity2, "", title, Toast.LENGTH_LONG, SdkUtils.failureToastType);
        }
    }

    /**
     * Sends the failure type and the formatted message as an event; any exception while reporting
     * is swallowed so it cannot reach the caller.
     */
    @Override
    public void onFailure(String errMsg, String type) {
        try {
            StatsTracker.sendBotEvent("android:failure;", "deferred_login_freagment", type, SdkUtils.formatErrorMessage(errMsg));
        } catch (Exception e) {

        }
    }

    /**
     * Creates an email account off the main thread. Its parameter is a String[] of three entries:
     * submitEmailSignup passes the username, the password and the username again. doInBackground
     * returns a map with "result" (a Boolean) and "error_msg". onPostExecute closes the progress
     * message and, on success, finishes the host activity with RESULT_OK.
     */
    public class EmailSignupTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Activity motherActivity = activity2;
            if (motherActivity instanceof SaavnActivity) {
                SaavnActivity saavnActivity = (SaavnActivity) motherActivity;
                if (!saavnActivity.paused) {
                    saavnActivity.activityDelegate.show("Creating account. Please wait...");
                }
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            // execute was passed a String[] directly, which becomes the varargs array itself, so
            // this cast holds.
            String[] credentials = (String[]) params;
            JSONObject signupResponse = StationRepository.createAccount(JioSaavn.getNonUIAppContext(), credentials[0], credentials[1], credentials[2]);
            String email = credentials[0];
            String password = credentials[1];
            HashMap<String, Object> result = new HashMap<>();
            try {
                // An "error" object wins over "data", and its "msg" becomes error_msg. A null
                // response throws on optJSONObject and lands in the catch, giving result false
                // with the exception text.
                JSONObject error = signupResponse.optJSONObject("error");
                if (error != null) {
                    String errorMsg = error.getString("msg");
                    result.put("result", false);
                    result.put("error_msg", errorMsg);
                } else if (signupResponse.optJSONObject("data") != null) {
                    result.put("result", true);
                    result.put("error_msg", "");
                } else {
                    result.put("result", false);
                    result.put("error_msg", "User Object null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.put("result", false);
                result.put("error_msg", e.toString());
            }

            // On success the launch data refresh starts; onPostExecute sets RESULT_OK and then
            // finishes the host activity.
            if (((Boolean) result.get("result")).booleanValue()) {
                SdkUtils.logNoOp("android:success;", "login", "email");
                SdkUtils.fetchLaunchDataAsync(JioSaavn.getNonUIAppContext(), true, "DeferredLoginFragment");
            }

            return result;
        }

        @Override
        public void onPostExecute(Object result) {

            // A failed signup only dismisses the progress message; the form stays open.
            HashMap<String, Object> resultMap = (HashMap<String, Object>) result;
            super.onPostExecute(resultMap);
            Boolean signupSucceeded = (Boolean) resultMap.get("result");

            Activity motherActivity = activity2;
            if (motherActivity instanceof SaavnActivity) {
                ((SaavnActivity) motherActivity).activityDelegate.dismiss();
            }

            // This reference comparison works because autoboxing true uses Boolean.valueOf, which
            // returns the shared Boolean.TRUE instance that the map holds.
            if (signupSucceeded == Boolean.TRUE) {
                activity2.setResult(Activity.RESULT_OK);
                activity2.finish();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SaavnLogger.debug("fbSharing", "OnActivityResult1: ");
        SaavnLogger.debug("requestCode", Integer.toString(requestCode) + " " + Integer.toString(resultCode));
        com.facebook.AccessToken session = FacebookSessionHolder.session;
    }

    /**
     * The front view shows the given index and the back view shows the next one, wrapping around.
     * Example: position 3 shows front 3 and back (3+1)%4 = 0.
     */
    public void showBackgroundImages(int position) {
        frontImage.setImageResource(frontImages[position]);
        backImage.setImageResource(backImages[(position + 1) % backImages.length]);
    }

    /**
     * Swaps in decoded bitmaps when they are available. The index is reduced modulo the array
     * length, the > -1 test guards against a negative index, and the index must be below
     * frontBitmaps.size(). Example: index 2 with two bitmaps loaded fails the size test, and the
     * drawables already set stay.
     */
    public void updateImages() {
        if (frontBitmaps != null) {
            if (currentImageIndex % frontImages.length > -1 && currentImageIndex % frontImages.length < frontBitmaps.size()) {
                Bitmap frontImageToShow = frontBitmaps.get(currentImageIndex % frontImages.length);
                Bitmap backImageToShow = backBitmaps.get(currentImageIndex % backImages.length);
                frontImage.setImageBitmap(frontImageToShow);
                backImage.setImageBitmap(backImageToShow);
            }
        }
    }

    /**
     * Sets up and starts the automatic flipper. It loads both flip halves with this fragment as
     * listener, shows the pair for currentImageIndex, creates the two runnables and schedules the
     * first flip 2600 ms later. It is called from onCreateView and again whenever the home screen
     * comes back.
     */
    public final void startImageFlip() {
        flipToMiddle = AnimationUtils.loadAnimation(activity2, R.anim.paywall_splash_flip_to_middle);
        flipToMiddle.setAnimationListener(this);

        flipFromMiddle = AnimationUtils.loadAnimation(activity2, R.anim.paywall_splash_flip_from_middle);
        // Keeps the overshoot curve's shape but folds values above 1 back below it, so the flip
        // bounces short of its end instead of overshooting. Example: an overshoot value of 1.1
        // becomes 2.0 - 1.1 = 0.9.
        flipFromMiddle.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                float interp = new OvershootInterpolator().getInterpolation(v);
                return interp > 1.0f ? 2.0f - interp : interp;
            }
        });
        flipFromMiddle.setAnimationListener(this);

        frontImage.setImageResource(frontImages[currentImageIndex % frontImages.length]);
        backImage.setImageResource(backImages[currentImageIndex % backImages.length]);

        nextImageRunnable = new Runnable() {
            @Override
            public void run() {
                // A run that was queued before stopImageAnimation returns here without reposting,
                // which ends the chain.
                if (animationStopped)
                    return;

                // Starts the first half of a flip and sets the front/back pair for the current
                // index. It then advances the index with wrap-around (3 becomes 0), so the image
                // that onAnimationEnd swaps in is the next one.
                frontImage.clearAnimation();
                frontImage.setAnimation(flipToMiddle);
                frontImage.startAnimation(flipToMiddle);
                showBackgroundImages(currentImageIndex);
                currentImageIndex = (currentImageIndex + 1) % frontImages.length;
                // Removing before posting keeps a single pending copy of this runnable.
                frontImage.removeCallbacks(this);
                frontImage.postDelayed(this, 2600);
            }
        };
        // Does the same flip, but steps the index back with wrap-around (0 becomes 3). It then
        // hands scheduling to nextImageRunnable, so automatic flipping carries on forward
        // afterwards.
        previousImageRunnable = new Runnable() {
            @Override
            public void run() {
                if (animationStopped)
                    return;

                frontImage.clearAnimation();
                frontImage.setAnimation(flipToMiddle);
                frontImage.startAnimation(flipToMiddle);
                showBackgroundImages(currentImageIndex);
                currentImageIndex--;
                if (currentImageIndex < 0)
                    currentImageIndex = frontImages.length - 1;
                frontImage.removeCallbacks(nextImageRunnable);
                frontImage.postDelayed(nextImageRunnable, 2600);
            }
        };
        // The initial post; the first flip happens after 2600 ms.
        frontImage.removeCallbacks(nextImageRunnable);
        frontImage.postDelayed(nextImageRunnable, 2600);
    }

    /**
     * Halts flipping: it removes the pending forward run and clears both views' animations. It
     * also sets animationStopped, so any run already queued, including the reverse one, does
     * nothing.
     */
    public final void stopImageAnimation() {
        frontImage.removeCallbacks(nextImageRunnable);
        frontImage.clearAnimation();
        backImage.clearAnimation();
        animationStopped = true;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both flip halves report here, but only the end of flipToMiddle acts: it loads the
        // already-advanced index into the front view and plays flipFromMiddle. The end of
        // flipFromMiddle does nothing.
        if (animation.equals(flipToMiddle)) {
            frontImage.setImageResource(frontImages[currentImageIndex % frontImages.length]);
            frontImage.clearAnimation();
            frontImage.setAnimation(flipFromMiddle);
            frontImage.startAnimation(flipFromMiddle);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Hides the soft keyboard for the given field's window; any exception, such as having no
     * attached activity, is ignored.
     */
    public void hideKeyboard(EditText editText) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the email login panel. It records EMAIL_LOGIN and logs a screen view. It wires the
     * login button, the password field's editor action, the toggle to signup, the back text and
     * the forgot link, and moves focus to the first empty field. It then shows the panel with a
     * slide-in, stops the flipper and dims the home screen. The listeners are set again on every
     * call, replacing the previous ones.
     */
    public void showEmailLogin(){

        currentScreen = LoginScreen.EMAIL_LOGIN;
        AnalyticsEvent e = new AnalyticsEvent();
        e.clickEvent = "android:view";
        SaavnLogger.info("ScreenView", getScreenName());
        e.setScreenName(getScreenName());
        ActionHelper.sendAction(e);

        final TextView loginButton = (TextView) emailLoginLayout.findViewById(R.id.loginBtn);
        loginButton.setBackgroundResource(R.drawable.settingsbutton_blue);

        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AnalyticsEvent e = new AnalyticsEvent();
                e.setEntity(loginButton.getText().toString(), AppUtils.toSlug(loginButton.getText().toString()), "button", "", null);
                e.setScreenName(getScreenName());
                ActionHelper.sendAction(e);

                submitEmailLogin();
            }
        });

        final EditText passwordEdit = (EditText)emailLoginLayout.findViewById(R.id.password);

        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // GO, DONE and IME_NULL (the Enter key) submit. The listener returns true for
                // every action, so no other action reaches the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_NULL) {
                    AnalyticsEvent e = new AnalyticsEvent();
                    String editor = AppUtils.toSlug("editor_action");
                    e.entity = e.new EntityInfo("editor action", editor, "button","",null);
                    e.setScreenName(getScreenName());
                    ActionHelper.sendAction(e);
                    submitEmailLogin();
                }
                return true; // consume.
            }
        });
        final EditText usernameEdit = (EditText)emailLoginLayout.findViewById(R.id.username);
        // Focus goes to the username first; when the username already has text and the password is
        // empty, focus moves on to the password. ADJUST_RESIZE lets the window shrink for the
        // keyboard, which the layout listener then measures.
        usernameEdit.requestFocus();
        SdkUtils.showKeyboard(usernameEdit, activity2);

        if (usernameEdit.length() == 0) {
            if (usernameEdit.requestFocus()) {
                activity2
                        .getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        else if (usernameEdit.length() > 0) {
            if (passwordEdit.length() == 0) {
                if (passwordEdit.requestFocus()) {
                    activity2
                            .getWindow()
                            .setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        }

        titleText.setVisibility(View.VISIBLE);
        titleText.setText("Log In");
        backText.setVisibility(View.VISIBLE);
        toggleText.setVisibility(View.VISIBLE);
        toggleText.setText("Create Account");
        toggleText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                AnalyticsEvent e = new AnalyticsEvent();
                e.setEntity(toggleText.getText().toString(), AppUtils.toSlug(toggleText.getText().toString()), "button", "", null);
                e.setScreenName(getScreenName());
                ActionHelper.sendAction(e);

                // Whichever field holds focus has its keyboard hidden and the panel padding
                // restored before the panel is swapped for signup.
                if (emailLoginLayout.findViewById(R.id.username).hasFocus()){
                    hideKeyboard((EditText)  emailLoginLayout.findViewById(R.id.username));
                    resetBottomPadding(LoginWallFragment.this);
                }
                if(passwordEdit.hasFocus()){
                    hideKeyboard(passwordEdit);
                    resetBottomPadding(LoginWallFragment.this);
                }
                emailLoginLayout.setVisibility(View.GONE);
                showEmailSignup();
            }
        });
        // The panel is hidden at once, and then hideCurrentLoginBlock runs the exit animation on
        // it while the screen is still EMAIL_LOGIN, ending in showHomeScreen.
        backText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (emailLoginLayout.findViewById(R.id.username).hasFocus()) {
                    hideKeyboard((EditText) (emailLoginLayout.findViewById(R.id.username)));
                    resetBottomPadding(LoginWallFragment.this);
                }
                if(passwordEdit.hasFocus()){
                    hideKeyboard(passwordField);
                    resetBottomPadding(LoginWallFragment.this);
                }
                emailLoginLayout.setVisibility(View.GONE);
                hideCurrentLoginBlock();
            }
        });
        final TextView forgotView = (TextView) emailLoginLayout.findViewById(R.id.forgot_tv);
        // Opens the password reset page in an external viewer through ACTION_VIEW, then logs the
        // click.
        forgotView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String url = "https://www.musicapp.example/login.php?action=forgot";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

                AnalyticsEvent e = new AnalyticsEvent();
                e.setEntity(forgotView.getText().toString(), AppUtils.toSlug(forgotView.getText().toString()), "button", "", null);
                e.setScreenName(getScreenName());
                ActionHelper.sendAction(e);
            }
        });

        // INVISIBLE rather than GONE keeps the bottom options' space in the layout while the panel
        // is up.
        rootView2.findViewById(R.id.bottomOptions).setVisibility(View.INVISIBLE);
        emailLoginLayout.setVisibility(View.VISIBLE);
        if(phoneLoginLayout!=null){
            phoneLoginLayout.setVisibility(View.GONE);
        }
        // The margin is changed on the live params object and handed back with setLayoutParams
        // after the animation starts, which requests the relayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emailLoginLayout
                .getLayoutParams();
        params.bottomMargin = 0;

        updateImages();

        slideAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.paywall_sign_up_block_entry);
        emailLoginLayout.clearAnimation();
        emailLoginLayout.setAnimation(slideAnimation);
        emailLoginLayout.startAnimation(slideAnimation);
        // Stopping the flipper here also sets animationStopped, which showHomeScreen clears again.
        stopImageAnimation();

        emailLoginLayout.setLayoutParams(params);

        // The home elements are hidden and both images dimmed to 5% opacity; showHomeScreen
        // restores full opacity.
        rootView2.findViewById(R.id.indicator).setVisibility(View.INVISIBLE);
        rootView2.findViewById(R.id.pagerRL).setVisibility(View.INVISIBLE);
        rootView2.findViewById(R.id.imgBG).setAlpha(0.05f);
        rootView2.findViewById(R.id.img).setAlpha(0.05f);
    }

    /**
     * Validates the signup form and starts EmailSignupTask. The username is trimmed but the
     * passwords are not, so "abc" and "abc " count as different and trigger the mismatch dialog.
     * Empty fields are checked before the match, and either problem shows an Ok dialog and returns
     * without sending a request.
     */
    public void submitEmailSignup() {
        RelativeLayout signupLayout = (RelativeLayout) rootView2.findViewById(R.id.emailSignup);
        String username = ((TextView) signupLayout.findViewById(R.id.username)).getText().toString().trim();
        String password = ((TextView) signupLayout.findViewById(R.id.password)).getText().toString();
        String passwordConf = ((TextView) signupLayout.findViewById(R.id.passwordConf)).getText().toString();
        if (username.contentEquals("") || password.contentEquals("") || passwordConf.contentEquals("")) {
            AlertDialogManager.AlertDialogParams params = new AlertDialogManager.AlertDialogParams(
                    R.layout.custom_dialog_layout,
                    "Please fill in all fields.", null, null);
            params.positiveListener = new EmptyCallback(this);
            params.positiveText = "Ok";
            params.cancelOnPositive = true;
            ((SaavnActivity) getActivity()).showDialog(params);
            return;
        }
        if (!password.contentEquals(passwordConf)) {
            AlertDialogManager.AlertDialogParams params = new AlertDialogManager.AlertDialogParams(
                    R.layout.custom_dialog_layout,
                    "Passwords do not match!", null, null);
            params.positiveListener = new EmptyCallback(this);
            params.positiveText = "Ok";
            params.cancelOnPositive = true;
            ((SaavnActivity) getActivity()).showDialog(params);
            return;
        }
        hideKeyboard((EditText) signupLayout.findViewById(R.id.passwordConf));
        // The username is sent both as the first and the third parameter of the account request.
        new EmailSignupTask().execute(new String[]{username, password, username});
    }

    /**
     * Validates the email login fields and starts UserLoginTask. Unlike signup, the username is
     * not trimmed. Session cookies are set before the task starts, so the request carries them.
     */
    public void submitEmailLogin() {
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        if (username.contentEquals("") || password.contentEquals("")) {
            AlertDialogManager.AlertDialogParams params = new AlertDialogManager.AlertDialogParams(
                    R.layout.custom_dialog_layout,
                    "Please fill in all fields.", null, null);
            // The dialog's Ok action does nothing beyond the dismissal that cancelOnPositive
            // provides.
            params.positiveListener = new PositiveButtonCallback() {

                @Override
                public void perform() {
                }
            };
            params.positiveText = "Ok";
            params.cancelOnPositive = true;
            ((SaavnActivity) getActivity()).showDialog(params);

            return;
        }
        SdkUtils.setSessionCookies(JioSaavn.getNonUIAppContext());
        hideKeyboard(passwordField);
        new UserLoginTask().execute(new String[]{username, password});
    }

    /**
     * Runs the password login off the main thread with a String[] of username and password.
     * doInBackground returns the response only when its "data" value is non-empty, and null
     * otherwise. onPostExecute stores the user state and subscription, refreshes the launch data
     * and finishes the host activity.
     */
    public class UserLoginTask extends AsyncTask {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            String[] credentials = (String[]) params;
            String username = credentials[0];
            String password = credentials[1];
            JSONObject userDataJson = StationRepository.loginWithPassword(activity2,credentials[0],credentials[1]);
            // optString returns "" for a missing key, so a response without "data" fails the empty
            // test and yields null.
            if (userDataJson == null
                    || userDataJson.optString("data") == null
                    || userDataJson.optString("data").equals("")) {
                return null;
            }
            return userDataJson;
        }

        @Override
        public void onPostExecute(Object response) {
            JSONObject result  =  (JSONObject) response;
            super.onPostExecute(result);
            Activity motherActivity = activity2;
            // A null result shows no message at all; only a response whose "data" is not a JSON
            // object gets the failure toast.
            if (result != null) {
                if (result.optJSONObject("data") != null) {
                    String prostatusVal;
                    // The user state is replaced from "data" and marked logged in with the string
                    // "1".
                    StationRepository.userState = StationRepository.parseUserState(result.optJSONObject("data"));
                    StationRepository.userState.put("user_logged_in", Integer.toString(1));
                    if (SdkUtils.isUserLoggedIn()) {
                        // The subscription object is looked for under "data" first and at the top
                        // level second, and the value updateSubscription returns is kept in
                        // lastQuery. If the user is not counted as logged in, lastQuery becomes
                        // "FREE".
                        JSONObject prostatusObj = result.optJSONObject("data").optJSONObject(
                                "prostatus");
                        if (prostatusObj != null) {
                            prostatusVal = SubscriptionManager.getInstance().updateSubscription(
                                    JioSaavn.getNonUIAppContext(), prostatusObj);
                            StationRepository.lastQuery = prostatusVal;
                        } else {
                            prostatusObj = result.optJSONObject("prostatus");
                            if (prostatusObj != null) {
                                prostatusVal = SubscriptionManager.getInstance()
                                        .updateSubscription(
                                                JioSaavn.getNonUIAppContext(),
                                                prostatusObj);
                                StationRepository.lastQuery = prostatusVal;
                            }
                        }
                    } else {
                        StationRepository.lastQuery = "FREE";
                    }

                    // The launch data is refreshed before the host activity is finished.
                    SdkUtils.fetchLaunchDataAsync(JioSaavn.getNonUIAppContext(),
                            true, "DeferredLoginFragment");

                    motherActivity.finish();

                } else {
                    SdkUtils.showCustomToast(motherActivity, "",
                            "Sorry! Unable to login. Please try again.", Toast.LENGTH_SHORT, SdkUtils.failureToastType);
                }

            }
            hintCredential = null;
        }
    }


    /**
     * Opens the email signup panel the same way showEmailLogin opens the login panel, but with
     * three fields: password, then confirmation, then submit. Its toggle switches to the login
     * panel, and its back text animates this panel out.
     */
    public void showEmailSignup() {
        currentScreen = LoginScreen.EMAIL_SIGNUP;
        AnalyticsEvent e = new AnalyticsEvent();
        e.clickEvent = "android:view";
        SaavnLogger.info("ScreenView", getScreenName());
        e.setScreenName(getScreenName());
        ActionHelper.sendAction(e);

        final TextView signupButton = (TextView) emailSignupLayout.findViewById(R.id.loginBtn);
        signupButton.setBackgroundResource(R.drawable.settingsbutton_blue);
        signupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AnalyticsEvent e = new AnalyticsEvent();
                e.setEntity(signupButton.getText().toString(), AppUtils.toSlug(signupButton.getText().toString()), "button", "", null);
                e.setScreenName(getScreenName());
                ActionHelper.sendAction(e);

                submitEmailSignup();
            }
        });
        final EditText passwordConf = (EditText) (emailSignupLayout.findViewById(R.id.passwordConf));
        final EditText passwordEdit = (EditText) (emailSignupLayout.findViewById(R.id.password));

        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only NEXT moves focus to the confirmation field. The listener returns true for
                // every action, so other actions are consumed without effect.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    passwordConf.requestFocus();
                }
                return true;
            }
        });
        passwordConf.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // GO, DONE or Enter on the confirmation field submits the form, just as the signup
                // button does.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_NULL) {
                    AnalyticsEvent e = new AnalyticsEvent();
                    String editor = AppUtils.toSlug("editor_action");
                    e.entity = e.new EntityInfo("editor action", editor, "button","",null);
                    e.setScreenName(getScreenName());
                    ActionHelper.sendAction(e);

                    submitEmailSignup();
                }
                return true;
            }
        });
        final EditText usernameEdit = (EditText) (emailSignupLayout.findViewById(R.id.username));
        usernameEdit.requestFocus();
        SdkUtils.showKeyboard(usernameEdit, activity2);

        if (usernameEdit.length() == 0) {
            if (usernameEdit.requestFocus()) {
                activity2
                        .getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        else if (usernameEdit.length() > 0) {
            if (passwordEdit.length() == 0) {
                if (passwordEdit.requestFocus()) {
                    activity2
                            .getWindow()
                            .setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }

        }

        titleText.setVisibility(View.VISIBLE);
        titleText.setText("Sign Up");
        backText.setVisibility(View.VISIBLE);
        toggleText.setVisibility(View.VISIBLE);
        toggleText.setText("Log In");
        toggleText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AnalyticsEvent e = new AnalyticsEvent();
                e.setEntity(toggleText.getText().toString(), AppUtils.toSlug(toggleText.getText().toString()), "button", "", null);
                e.setScreenName(getScreenName());
                ActionHelper.sendAction(e);

                if (emailSignupLayout.findViewById(R.id.username).hasFocus()) {
                    hideKeyboard((EditText) (emailSignupLayout.findViewById(R.id.username)));
                    resetBottomPadding(LoginWallFragment.this);
                }
                if(passwordEdit.hasFocus()){
                    hideKeyboard(passwordEdit);
                    resetBottomPadding(LoginWallFragment.this);
                }
                if (passwordConf.hasFocus()) {
                    hideKeyboard(passwordConf);
                    resetBottomPadding(LoginWallFragment.this);
                }
                emailSignupLayout.setVisibility(View.GONE);
                showEmailLogin();
            }
        });
        // Unlike the login panel's back handler, this one leaves the panel visible so the exit
        // animation plays on it; showHomeScreen hides the panel when the animation ends.
        backText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (emailSignupLayout.findViewById(R.id.username).hasFocus()) {
                    hideKeyboard((EditText)  emailSignupLayout.findViewById(R.id.username));
                    resetBottomPadding(LoginWallFragment.this);
                }
                if(passwordEdit.hasFocus()){
                    hideKeyboard(passwordEdit);
                    resetBottomPadding(LoginWallFragment.this);
                }
                if (passwordConf.hasFocus()) {
                    hideKeyboard(passwordConf);
                    resetBottomPadding(LoginWallFragment.this);
                }
                hideCurrentLoginBlock();

            }
        });

        rootView2.findViewById(R.id.bottomOptions).setVisibility(View.INVISIBLE);
        emailSignupLayout.setVisibility(View.VISIBLE);
        if(phoneLoginLayout!=null){
            phoneLoginLayout.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emailSignupLayout
                .getLayoutParams();
        params.bottomMargin = 0;

        updateImages();

        slideAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.paywall_sign_up_block_entry);
        emailSignupLayout.clearAnimation();
        emailSignupLayout.setAnimation(slideAnimation);
        emailSignupLayout.startAnimation(slideAnimation);
        stopImageAnimation();

        emailSignupLayout.setLayoutParams(params);

        rootView2.findViewById(R.id.indicator).setVisibility(View.INVISIBLE);
        rootView2.findViewById(R.id.pagerRL).setVisibility(View.INVISIBLE);
        rootView2.findViewById(R.id.imgBG).setAlpha(0.05f);
        rootView2.findViewById(R.id.img).setAlpha(0.05f);

    }

    /**
     * Spinner adapter over "initials : prefix" entries. The closed spinner shows only the text
     * before ':', while the drop-down uses ArrayAdapter's default rendering of the whole entry
     * with the resource set in showPhoneLogin.
     */
    public class CountryCodeAdapter extends ArrayAdapter<String> {
        public final Context context;
        public final String[] entries;

        public CountryCodeAdapter(Context context, String[] entries) {
            super(context, R.layout.country_list_item, entries);
            this.context = context;
            this.entries = entries;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return super.getDropDownView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on each call, and convertView is not reused. An entry without
            // ':' throws at the [1] lookup below.
            View rowView = inflater.inflate(R.layout.country_list_item, parent, false);
            TextView countryNameView = (TextView) rowView.findViewById(R.id.txtViewCountryName);
            String[] countryStrings = entries[position].split(":");
            countryNameView.setText(countryStrings[0].trim());
            String countryShortName = countryStrings[1].trim().toLowerCase();

            return rowView;
        }
    }

    /**
     * Validates the entered number and, if it passes, starts OTP verification. With prefix "+91"
     * the trimmed number must be exactly 10 characters; with any other prefix it only has to be
     * non-empty. Both the number and prefix plus number must then pass
     * PhoneNumberUtils.isGlobalPhoneNumber. Example: "+91" with "9876543210" passes and sends
     * "+919876543210" to the provider, while "+91" with "12345" gets the invalid-number toast.
     * setupOtpProvider, run by showPhoneLogin, must already have set otpVerifier.
     */
    public static void submitPhoneNumber(LoginWallFragment loginWallFragment) {

        String value = null;
        // Reading the prefix is wrapped in a try, so a missing selection or a malformed entry only
        // leaves value null, which falls through to the plain non-empty check below.
        try {
            int pos = loginWallFragment.countrySpinner.getSelectedItemPosition();
            value = loginWallFragment.spinnerCountryCodes[pos].split(":")[1].trim();
            String phnNo = value + phoneNumber;
        } catch (Exception e) {
            e.printStackTrace();
        }

        loginWallFragment.phoneField.setError(null);
        String phoneNo = loginWallFragment.phoneField.getText().toString();

        boolean isValidNumber = true;
        if (AppUtils.hasText(value) && value.equalsIgnoreCase("+91")) {
            if(!AppUtils.hasText(phoneNo) || phoneNo.trim().length() == 0 || phoneNo.trim().length()<10 || phoneNo.trim().length()>10) {
                isValidNumber = false;
            }
        } else if(!AppUtils.hasText(phoneNo) || phoneNo.trim().length() == 0) {
            isValidNumber = false;
        }

        if (!isValidNumber || TextUtils.isEmpty(phoneNo)
                || !PhoneNumberUtils.isGlobalPhoneNumber(phoneNo)) {
            SdkUtils.showCustomToast(loginWallFragment.activity2,"","Please enter a valid phone number",Toast.LENGTH_SHORT,SdkUtils.failureToastType);
            return;
        } else {
            // The stored number is the untrimmed field text, and it must be longer than two
            // characters and contain a digit. Example: prefix "+44" with "12" passes the first
            // checks but fails here, so the field shows the inline error.
            phoneNumber = loginWallFragment.phoneField.getText().toString();
            if (phoneNumber.length() > 2 && loginWallFragment.containsDigit(phoneNumber)) {
                int pos = loginWallFragment.countrySpinner.getSelectedItemPosition();
                String[] entryArr = loginWallFragment.spinnerCountryCodes[pos].split(":");
                String prefix = entryArr[1].trim();
                String full = prefix + phoneNumber;
                if (PhoneNumberUtils.isGlobalPhoneNumber(full)) { // valid
                    entryArr[0].trim();

                    // The OTP fragment's static fields are reset and its number set before
                    // verification starts.
                    LoginOtpFragment.autoFillEnabled = false;
                    LoginOtpFragment.otpFocused = false;

                    LoginOtpFragment.tempPhone = prefix + phoneNumber;
                    loginWallFragment.otpVerifier.getCallback().enteredMobileNumber =  prefix + phoneNumber;
                    loginWallFragment.otpVerifier.ui = loginWallFragment;
                    loginWallFragment.otpVerifier.startVerification(prefix + phoneNumber,
                            loginWallFragment.activity2);
                    SaavnActivity saavnActivity = (SaavnActivity) loginWallFragment.activity2;
                    // The progress text shows only when the host is not paused; onOtpSent, onError
                    // and onSignInFailed each dismiss it.
                    if (!saavnActivity.paused) {
                        saavnActivity.activityDelegate.show("Just a moment. . .");
                    }
                    return;
                }
            }
            loginWallFragment.phoneField.setError(loginWallFragment.getString(R.string.error_invalid_phone_number));
            loginWallFragment.phoneField.requestFocus();
        }
    }


    /**
     * Returns true on the first digit found, and false for null or empty input. Character.isDigit
     * also accepts non-ASCII digits.
     */
    public final boolean containsDigit(String s) {
        boolean containsDigit = false;
        if (s != null && !s.isEmpty()) {
            for (char c : s.toCharArray()) {
                if (Character.isDigit(c)) {
                    containsDigit = true;
                    break;
                }
            }
        }
        return containsDigit;
    }


    /**
     * On the home screen the name depends on frameType and isOperatorUser. A home screen with any
     * other frameType, and the FACEBOOK screen, fall through to the default name.
     */
    @Override
    public String getScreenName() {
        if(currentScreen == LoginScreen.HOME){
            if (frameType.equals(JioTuneSearchPagerAdapter.UpgradeReason.THRESHOLD)) {
                return (isOperatorUser) ? "mandatory_login_jio" : "mandatory_login";
            } else if (frameType.equals(JioTuneSearchPagerAdapter.UpgradeReason.GENERIC)) {
                return (isOperatorUser) ? "generic_login_jio" : "generic_login";
            }
        } else if (currentScreen == LoginScreen.PHONE){
            return "phone_login";
        } else if (currentScreen == LoginScreen.EMAIL_LOGIN){
            return "email_login";
        } else if (currentScreen == LoginScreen.EMAIL_SIGNUP){
            return "email_signup";
        }
        return "deffered_login";
    }

    /**
     * Opens the phone login panel. It records PHONE, logs a screen view and wires the number field
     * and the login button to submitPhoneNumber. It fills the country spinner with "IN"
     * preselected, sets the prefix hint and picks the OTP provider with setupOtpProvider. It then
     * shows the panel with the same slide-in, flipper stop and dimming as the email panels.
     */
    public void showPhoneLogin() {

        currentScreen = LoginScreen.PHONE;
        AnalyticsEvent e = new AnalyticsEvent();
        e.clickEvent = "android:view";
        SaavnLogger.info("ScreenView", getScreenName());
        e.setScreenName(getScreenName());
        ActionHelper.sendAction(e);

        // fetch prefix
        countryCodeEntries = getResources().getStringArray(R.array.countryCodes);


        phoneField = (EditText) phoneLoginLayout.findViewById(R.id.phone);

        phoneField.requestFocus();
        SdkUtils.showKeyboard(phoneField, activity2);

        phoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Unlike the email panels, only the submitting actions return true here; other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_NULL) {
                    AnalyticsEvent e = new AnalyticsEvent();
                    String editor = AppUtils.toSlug("editor_action");
                    e.entity = e.new EntityInfo("editor action", editor, "button","",null);
                    e.setScreenName(getScreenName());
                    ActionHelper.sendAction(e);
                    submitPhoneNumber(LoginWallFragment.this);
                    return true;
                }
                return false;
            }
        });

        final TextView loginButton = (TextView) phoneLoginLayout.findViewById(R.id.loginBtn);
        loginButton.setBackgroundResource(R.drawable.settingsbutton_blue);

        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AnalyticsEvent e = new AnalyticsEvent();
                e.setEntity(loginButton.getText().toString(), AppUtils.toSlug(loginButton.getText().toString()), "button", "", null);
                e.setScreenName(getScreenName());
                ActionHelper.sendAction(e);
                submitPhoneNumber(LoginWallFragment.this);
            }
        });
        phonePrefixField = (EditText) phoneLoginLayout.findViewById(R.id.phonePre);
        // The prefix field is disabled and only shows the selected dial prefix as its hint.
        phonePrefixField.setEnabled(false);

        // process prefix and set it in entry
        spinnerCountryCodes = getResources().getStringArray(R.array.countryCodes);
        countrySpinner = (Spinner) phoneLoginLayout.findViewById(R.id.countryInitials);
        CountryCodeAdapter citiesAdapter = new CountryCodeAdapter(JioSaavn.getUIAppContext(),
                spinnerCountryCodes);
        citiesAdapter.setDropDownViewResource(R.layout.spinner_item);
        countrySpinner.setAdapter(citiesAdapter);


        // Stays 0, the first entry, when no entry's initials equal "IN".
        int defaultPos = 0;

        // the default country is always "IN"; the SIM country is read but not used
        TelephonyManager telephonyManager = (TelephonyManager) activity2.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager!=null) {
            String defaultCounty = telephonyManager.getSimCountryIso().toUpperCase();
            int j = 0;
            for (j = 0; j < countryCodeEntries.length; j++) {
                String countryCode = "IN";
                if (countryCodeEntries[j].split(":")[0].trim().equals(countryCode)) {
                    defaultPos = j;
                    break;
                }
            }
        } else {
            int j = 0;
            for (j = 0; j < countryCodeEntries.length; j++) {
                String countryCode = "IN";
                if (countryCodeEntries[j].split(":")[0].trim().equals(countryCode)) {
                    defaultPos = j;
                    break;
                }
            }
        }
        // The selection is set before the listener is attached, and setupOtpProvider is called
        // explicitly further down for this preset prefix.
        countrySpinner.setSelection(defaultPos);
        String[] entryArr = countryCodeEntries[defaultPos].split(":");
        String value = entryArr[1].trim();
        phonePrefixField.setHint(value);
        countrySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // When a new country is chosen, the prefix hint is updated and the OTP
                        // provider is chosen again for the new prefix.
                        String[] entryArr = countryCodeEntries[position].split(":");
                        String value = entryArr[1].trim();
                        phonePrefixField.setHint(value);
                        setupOtpProvider();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        titleText.setText("Log In");
        titleText.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        toggleText.setVisibility(View.GONE);
        // Rebuilds the home screen inline instead of going through hideCurrentLoginBlock, so there
        // is no exit animation. The CTA buttons, the flipper, the touch listener and a
        // ClearListTask thread are all set up again.
        backText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (phoneField.hasFocus()) {
                    hideKeyboard(phoneField);
                }
                phoneLoginLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                backText.setVisibility(View.GONE);
                toggleText.setVisibility(View.GONE);

                rootView2.findViewById(R.id.bottomOptions).setVisibility(View.VISIBLE);

                rootView2.findViewById(R.id.indicator).setVisibility(View.VISIBLE);
                rootView2.findViewById(R.id.pagerRL).setVisibility(View.VISIBLE);
                rootView2.findViewById(R.id.imgBG).setAlpha(1.0f);
                rootView2.findViewById(R.id.img).setAlpha(1.0f);

                setupCtaButtons();
                animationStopped = false;
                startImageFlip();
                frontImage.setOnTouchListener(new ImageFlipper(LoginWallFragment.this, activity2));
                Thread bgThread = new Thread(new ClearListTask(LoginWallFragment.this));
                bgThread.start();
            }
        });

        // Called before the panel is shown, so otpVerifier is set before the first submit.
        setupOtpProvider();

        rootView2.findViewById(R.id.bottomOptions).setVisibility(View.INVISIBLE);
        phoneLoginLayout.setVisibility(View.VISIBLE);
        if (emailLoginLayout != null)
            emailLoginLayout.setVisibility(View.GONE);
        if (emailSignupLayout != null)
            emailSignupLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) phoneLoginLayout
                .getLayoutParams();
        params.bottomMargin = 0;

        updateImages();

        slideAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.paywall_sign_up_block_entry);
        phoneLoginLayout.clearAnimation();
        phoneLoginLayout.setAnimation(slideAnimation);
        phoneLoginLayout.startAnimation(slideAnimation);
        stopImageAnimation();

        phoneLoginLayout.setLayoutParams(params);

        rootView2.findViewById(R.id.indicator).setVisibility(View.INVISIBLE);
        rootView2.findViewById(R.id.pagerRL).setVisibility(View.INVISIBLE);
        rootView2.findViewById(R.id.imgBG).setAlpha(0.05f);
        rootView2.findViewById(R.id.img).setAlpha(0.05f);
    }

    /**
     * Animates the open panel out and returns to the home screen. It logs the back click, hides
     * the keyboard and plays the exit animation on the panel named by currentScreen;
     * showHomeScreen runs when that animation ends. On HOME or FACEBOOK no animation starts, so
     * showHomeScreen is not reached from here.
     */
    public final void hideCurrentLoginBlock() {


        AnalyticsEvent e = new AnalyticsEvent();
        e.setEntity(backText.getText().toString(), AppUtils.toSlug(backText.getText().toString()), "button", "", null);
        e.setScreenName(getScreenName());
        ActionHelper.sendAction(e);


        slideAnimation = AnimationUtils.loadAnimation(activity2,
                R.anim.paywall_sign_up_block_exit);
        SdkUtils.hideKeyboard(activity2);
        if (currentScreen.equals(LoginScreen.EMAIL_LOGIN)) {
            emailLoginLayout.clearAnimation();
            slideAnimation
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            showHomeScreen(LoginWallFragment.this);
                        }
                    });
            emailLoginLayout.setAnimation(slideAnimation);
            emailLoginLayout.startAnimation(slideAnimation);
        }  else if (currentScreen.equals(LoginScreen.PHONE)) {
            phoneLoginLayout.clearAnimation();
            slideAnimation
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            showHomeScreen(LoginWallFragment.this);
                        }
                    });
            phoneLoginLayout.setAnimation(slideAnimation);
            phoneLoginLayout.startAnimation(slideAnimation);
        } else if (currentScreen.equals(LoginScreen.EMAIL_SIGNUP)) {
            emailSignupLayout.clearAnimation();
            slideAnimation
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            showHomeScreen(LoginWallFragment.this);
                        }
                    });
            emailSignupLayout.setAnimation(slideAnimation);
            emailSignupLayout.startAnimation(slideAnimation);
        }
        // Set when the exit starts; showHomeScreen clears it when the animation ends.
        loginInProgress = true;
    }

    /**
     * Restores the home screen. It hides the panels and header texts, shows the bottom options,
     * indicator and pager, puts the images back at full opacity and restarts the flipper.
     * currentScreen is set to HOME first, so the screen-view event at the end carries the home
     * screen's name.
     */
    public static void showHomeScreen(LoginWallFragment loginWallFragment) {
        loginWallFragment.currentScreen = LoginScreen.HOME;
        loginWallFragment.loginInProgress = false;
        loginWallFragment.titleText.setText("Create Account");
        if (loginWallFragment.emailLoginLayout != null) {
            loginWallFragment.emailLoginLayout.setVisibility(View.GONE);
        }
        if (loginWallFragment.emailSignupLayout != null) {
            loginWallFragment.emailSignupLayout.setVisibility(View.GONE);
        }
        if (loginWallFragment.phoneLoginLayout != null) {
            loginWallFragment.phoneLoginLayout.setVisibility(View.GONE);
        }

        loginWallFragment.backText.setVisibility(View.GONE);
        loginWallFragment.toggleText.setVisibility(View.GONE);
        loginWallFragment.rootView2.findViewById(R.id.bottomOptions).setVisibility(View.VISIBLE);

        loginWallFragment.rootView2.findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        loginWallFragment.rootView2.findViewById(R.id.pagerRL).setVisibility(View.VISIBLE);
        loginWallFragment.rootView2.findViewById(R.id.imgBG).setAlpha(1.0f);
        loginWallFragment.rootView2.findViewById(R.id.img).setAlpha(1.0f);
        loginWallFragment.animationStopped = false;
        loginWallFragment.startImageFlip();

        AnalyticsEvent e = new AnalyticsEvent();
        e.clickEvent = "android:view";
        SaavnLogger.info("ScreenView", loginWallFragment.getScreenName());
        e.setScreenName(loginWallFragment.getScreenName());
        ActionHelper.sendAction(e);
    }

    /**
     * Pager heading and page count; newInstance writes these into the bundle, and readArguments
     * builds a new instance from it.
     */
    public static class LandingInfo {
        public String title;
        public String subtitle;
        public int numPages;

        public LandingInfo(String title, String subtitle, int pages) {
            this.title = title;
            this.subtitle = subtitle;
            numPages = pages;
        }
    }

    /**
     * Labels and URLs for the three call-to-action buttons. Index 0 of each array is the primary
     * button and indexes 1 and 2 are the others, so both arrays need at least three entries.
     */
    public static class CtaConfig {
        public String primaryText;
        public String primaryUrl;
        public String cta1Text;
        public String cta1Url;
        public String cta2Text;
        public String cta2Url;

        public CtaConfig(String[] panelText, String[] linkUrls) {
            primaryText = panelText[0];
            primaryUrl = linkUrls[0];
            cta1Text = panelText[1];
            cta1Url = linkUrls[1];
            cta2Text = panelText[2];
            cta2Url = linkUrls[2];
        }
    }

    /**
     * getScreenName and hideCurrentLoginBlock have no branch for FACEBOOK, so that screen gets the
     * default name and no exit animation.
     */
    public enum LoginScreen {HOME, EMAIL_LOGIN, EMAIL_SIGNUP, PHONE, FACEBOOK}

    /**
     * Checks off the main thread whether the device is on the operator network, treating any
     * exception as false. Back on the main thread, it sets isOperatorUser, re-runs readArguments
     * (which drops ctaConfig for operator users) and then setupCtaButtons to switch the home
     * layout.
     */
    public class LoginCheckTask extends AsyncTask {


        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            boolean isOperator = false;
            try {
                isOperator = JioTuneUtils.checkJioNetwork();
            } catch (Exception e) {
                e.printStackTrace();
                isOperator = false;
            }
            return (Boolean) isOperator;
        }

        @Override
        public void onPostExecute(Object result) {
            Boolean isOperator = (Boolean) result;
            if (isOperator.booleanValue())
                isOperatorUser = true;
            else
                isOperatorUser = false;
            readArguments();
            setupCtaButtons();
        }
    }

    /**
     * Sets every panel's bottom padding back to the value captured on the first layout pass,
     * removing any keyboard padding. It relies on the global layout listener having run at least
     * once.
     */
    public static void resetBottomPadding(LoginWallFragment loginWallFragment) {
        SaavnLogger.debug("DeferredLoginWallFragment", "onKeyboardHidden");
        loginWallFragment.emailLoginLayout.setPadding(loginWallFragment.emailLoginLayout.getPaddingLeft(), loginWallFragment.emailLoginLayout.getPaddingTop(), loginWallFragment.emailLoginLayout.getPaddingRight(), loginWallFragment.originalBottomPadding);
        loginWallFragment.emailSignupLayout.setPadding(loginWallFragment.emailSignupLayout.getPaddingLeft(), loginWallFragment.emailSignupLayout.getPaddingTop(), loginWallFragment.emailSignupLayout.getPaddingRight(), loginWallFragment.originalBottomPadding);
        loginWallFragment.phoneLoginLayout.setPadding(loginWallFragment.phoneLoginLayout.getPaddingLeft(), loginWallFragment.phoneLoginLayout.getPaddingTop(), loginWallFragment.phoneLoginLayout.getPaddingRight(), loginWallFragment.originalBottomPadding);
    }
}
