/*
 * Lets a signed-in user replace the email stored in preferences. onAttach keeps the host activity,
 * and onCreateView then uses it to inflate and bind the layout, offset the header, set a font and
 * wire three listeners. The back button hides the keyboard and pops the back stack. A text watcher
 * updates a right/wrong indicator as the user types. The done button checks the input, rejects an
 * address equal to the stored "email" preference, and calls changeEmail. changeEmail posts the
 * address and stored user id through RestApi. On a recognised success reply, the new address is
 * written back to preferences and the screen closes.
 */
package io.boltt.coin.app.initialsetup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.bean.UpdateEmailSuccessfullyResponse;
import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.custom.CustomFontTextView;
import io.boltt.coin.app.custom.SmallGifProgressBar;
import io.boltt.coin.app.pref.Preference;

import java.util.HashMap;
import java.util.Map;

public class ChangeEmail extends Fragment implements DialogInterface.OnCancelListener {

    String fbEmail = "", name = "", f_name = "", l_name = "";
    public static final String TAG = "Registration";
    ImageButton back;
    private CallbackManager callbackManager;
    private Intent intent;
    private int INTENT_VALUE;
    private Typeface tf;
    private ScrollView mScrollView;
    private ImageView emailVerifyImage, passwordVerifyImage;
    private EditText mUserEmail;
    private RelativeLayout verification_link_rel, header;
    /**
     * Set by the text watcher to the latest validation result; the done handler runs the
     * validation again instead of reading this flag.
     */
    private boolean email;
    private RelativeLayout done;
    private CustomFontTextView doneText;
    private Activity activity;
    String access_token = "";
    private View view;
    private SmallGifProgressBar smallGifProgressBar;
    private Preference mPref;
    public boolean execute = true;
    private String emailforVerfication = "";

    /**
     * ButterKnife binds this to the same etv_email id that onCreateView also looks up into
     * mUserEmail, so both fields read one input.
     */
    @BindView(R.id.etv_email)
    EditText mEmail;
    @BindView(R.id.btn_next_to_regs)
    Button mNext;

    /**
     * The activity kept here is used for preferences, the status-bar height, assets and toasts in
     * onCreateView, which the fragment lifecycle always calls after onAttach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.initial_boltt_change_email, container, false);
        // Binding must come after inflation so that mEmail is set before the done handler reads
        // it.
        ButterKnife.bind(ChangeEmail.this, view);

        mPref = Preference.getInstance(activity);
        header = (RelativeLayout) view.findViewById(R.id.header);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Push the header below the status bar
        relLayoutParams.setMargins(0, CommonMethods.getStatusBarHeight(activity), 0, 0);
        header.setLayoutParams(relLayoutParams);
        done = (RelativeLayout) view.findViewById(R.id.done_relative);
        verification_link_rel = (RelativeLayout) view.findViewById(R.id.verification_link_rel);
        emailVerifyImage = (ImageView) view.findViewById(R.id.email_verify);
        passwordVerifyImage = (ImageView) view.findViewById(R.id.password_verify);
        doneText = (CustomFontTextView) view.findViewById(R.id.static_text_3);
        back = (ImageButton) view.findViewById(R.id.back);
        mUserEmail = (EditText) view.findViewById(R.id.etv_email);
        // The indicator stays hidden until the user has typed at least one character.
        emailVerifyImage.setVisibility(View.GONE);

        // The font is loaded from assets each time the view is created; createFromAsset throws if
        // the asset cannot be found.
        tf = Typeface.createFromAsset(activity.getAssets(), "fonts/SofiaProExtraLight.otf");
        mUserEmail.setTypeface(tf);

        verification_link_rel.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the keyboard is best-effort: any failure, such as a null activity or
                // view, is printed and the back-stack pop still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Leaves without saving anything; the stored email is only changed by a successful
                // request.
                getFragmentManager().popBackStack();
            }
        });


        mUserEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any non-empty text shows the indicator. An empty field hides it, even though the
                // code below still sets the wrong icon.
                if (s.length() >= 1) {
                    emailVerifyImage.setVisibility(View.VISIBLE);
                } else {
                    emailVerifyImage.setVisibility(View.GONE);
                }
                // The whole text is validated again after every edit, deletions included, so the
                // icon and flag always match the current input.
                if (checkEmailValidation(mUserEmail.getText().toString())) {
                    email = true;
                    emailVerifyImage.setBackground(getResources().getDrawable(R.drawable.right_text));

                } else {
                    System.out.println("jordan this is right in now false all ");
                    email = false;
                    emailVerifyImage.setBackground(getResources().getDrawable(R.drawable.wrong_text));
                }

            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // While the label reads exactly "Verify", taps are ignored. The comparison is
                // case-sensitive and uses the label's current text.
                if (doneText.getText().toString().equals("Verify")) {
                    return;
                } else {

                    if (checkEmailValidation(mUserEmail.getText().toString())) {

                        // The trimmed input is compared exactly with the stored email, so an
                        // address that differs only in letter case counts as new and is sent.
                        if (!mPref.getString("email").equals(mEmail.getText().toString().trim())) {
                            changeEmail(mEmail.getText().toString().trim());
                        } else {
                            Toast.makeText(activity, "Kindly enter an email id different from existing one.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Please enter correct email.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return view;
    }

    private void changeEmail(String emailId) {
        // Without a connection, no request is made and only a toast is shown.
        if (Utility.isInternetConnected(activity)) {
            Map<String, String> map = new HashMap<>();
            map.put("email_address", emailId);
            map.put("user_id", mPref.getString("user_id"));
            // The request runs asynchronously and its callback arrives later on the main thread,
            // possibly after the user has left this screen. It uses the activity stored in
            // onAttach.
            RestApi.getService().updateEmailSuccessfully(map)
                    .enqueue(new Callback<UpdateEmailSuccessfullyResponse>() {
                        @Override
                        public void onResponse(Call<UpdateEmailSuccessfullyResponse> call,
                                               Response<UpdateEmailSuccessfullyResponse> response) {
                            UpdateEmailSuccessfullyResponse data = response.body();
                            // Retrofit gives a null body for an unsuccessful HTTP status, so such
                            // replies end here without any message to the user.
                            if (data == null) {
                                return;
                            }
                            // Success is recognised only by this exact message, ignoring case. The
                            // preference is written before leaving, so the stored email is current
                            // once the screen closes.
                            if (data.getMsg() != null && data.getMsg().equalsIgnoreCase("User updated successfully")) {
                                mPref.putString("email", emailId);
                                activity.onBackPressed();
                            } else if ("Email already exists".equalsIgnoreCase(data.getMsg())) {
                                Toast.makeText(activity, data.getMsg().toString(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Network failures leave the screen as it is and show a toast.
                        @Override
                        public void onFailure(Call<UpdateEmailSuccessfullyResponse> call, Throwable t) {
                            Toast.makeText(activity, "Unable to update email. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(activity, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    private boolean checkEmailValidation(String email) {

        // Whitespace-only input fails here before the utility check sees it; for example, "   "
        // trims to length 0.
        if (email.trim().length() == 0) {
            return false;
        }
        // The untrimmed string is passed on, so whether surrounding spaces are accepted depends on
        // Utility.isEmailValid.
        if (!Utility.isEmailValid(email)) {
            return false;
        }
        return true;
    }

    /**
     * Null or empty input returns false before any matching; otherwise the whole sequence must
     * match the platform email pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Cancelling a dialog needs no handling on this screen.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }


    @Override
    public void onDestroy() {

        System.out.println("Regisstration Activty Destroy callling..................");

        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onResume() {

        super.onResume();
    }


}
