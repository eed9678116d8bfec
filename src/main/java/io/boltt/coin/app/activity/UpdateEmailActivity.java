/*
 * Lets a user change the account email in two steps against the REST service. The submit button
 * checks the address format, rejects an address equal (ignoring case) to the one stored in
 * ProfileDBHandler, and posts the new address with the stored user_id. On the success message it
 * locks the field and swaps the submit button for a done button. Done sends the saved address with
 * internal_section "1" to a check call: a "Success" status writes the address to the local profile
 * database and closes the screen after a dialog, while "Failure" reports that verification is
 * still pending. userEmailText carries the address between the two steps.
 */
package io.boltt.coin.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.bean.UpdateEmailResponse;
import io.boltt.coin.app.bean.UpdateEmailSuccessfullyResponse;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.custom.CustomFontTextView;
import io.boltt.coin.app.fragment.BaseFragment;
import io.boltt.coin.app.pref.Preference;

import java.util.HashMap;
import java.util.Map;

public class UpdateEmailActivity extends BaseFragment {

    private TextView updateEmail;
    private EditText updateEmailEditText;
    /**
     * Host activity captured in onAttach; onCreateView and every callback use it as their context,
     * so they depend on onAttach having run first.
     */
    private Activity activity;
    private Preference mPref;
    private ProfileDBHandler mProfileDBHandler;
    private TextView veryfiTextStatic;
    private String userId;
    /**
     * Address sent in the first step, kept so that the done step checks exactly the value the
     * server accepted.
     */
    private String userEmailText;
    private TextView doneButton;
    private TextView emailHint;
    private CustomFontTextView tv_title;
    private ImageView iv_back;

    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.updateemailscreen, container, false);
        mPref = Preference.getInstance(activity);
        mProfileDBHandler = ProfileDBHandler.getInstance(activity);

        updateEmailEditText = (EditText) v.findViewById(R.id.updateEmailEditText);
        updateEmail = (TextView)v.findViewById(R.id.updateEmailButton);
        doneButton = (TextView)v.findViewById(R.id.doneButton);
        emailHint=(TextView)v.findViewById(R.id.emailHint);
        veryfiTextStatic=(TextView)v.findViewById(R.id.veryfiTextStatic);

        tv_title = (CustomFontTextView) v.findViewById(R.id.tv_title);
        tv_title.setText("Update Email");
        iv_back = (ImageView) v.findViewById(R.id.iv_new_header_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });


        // afterTextChanged and onTextChanged both redraw the icon, a tick for a valid address and
        // a cross otherwise, so it follows each keystroke; the drawable goes into the right-hand
        // slot of setCompoundDrawablesWithIntrinsicBounds.
        updateEmailEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (isValidEmail(updateEmailEditText.getText().toString())) {
                    Drawable leftImage = activity.getResources().getDrawable(R.drawable.tik);
                    updateEmailEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, leftImage, null);
                } else {
                    Drawable leftImage = activity.getResources().getDrawable(R.drawable.crossemail);
                    updateEmailEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, leftImage, null);
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (isValidEmail(updateEmailEditText.getText().toString())) {
                    Drawable leftImage = activity.getResources().getDrawable(R.drawable.tik);
                    updateEmailEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, leftImage, null);
                } else {
                    Drawable leftImage = activity.getResources().getDrawable(R.drawable.crossemail);
                    updateEmailEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, leftImage, null);
                }

            }
        });

        updateEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidEmail(updateEmailEditText.getText().toString())) {
                    if(updateEmailEditText.getText().toString().equalsIgnoreCase(mProfileDBHandler.getUserEmail())){
                        final Dialog dialogReemail = new Dialog(activity, R.style.NewDialog);
                        dialogReemail.setContentView(R.layout.change_email_fb_dialog);

                        TextView headdingText = (TextView) dialogReemail.findViewById(R.id.headding);
                        TextView dialogTextV = (TextView) dialogReemail.findViewById(R.id.descriptionDialog);

                        headdingText.setText("Change Email");
                        dialogTextV.setText("Kindly enter an email id different from existing one");
                        Button gotIt  = (Button) dialogReemail.findViewById(R.id.doneButton);
                        gotIt.setText("OK");

                        gotIt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogReemail.dismiss();
                            }
                        });

                        dialogReemail.show();
                    }
                    else{
                        // With no connection only a toast is shown, and the button stays
                        // clickable.
                        if (Utility.isInternetConnected(activity)) {
                            // Blocks repeat submissions while the request is pending. It is made
                            // clickable again only in onFailure, on a reply without a body and on
                            // the "Email already exists" reply.
                            updateEmail.setClickable(false);
                            // Saved here so the done step sends this exact address rather than
                            // whatever the field holds later.
                            userEmailText = updateEmailEditText.getText().toString();
                            Map<String, String> map = new HashMap<>();
                            map.put("email_address", updateEmailEditText.getText().toString());
                            // user_id is read from stored preferences, not from the profile
                            // database.
                            map.put("user_id", mPref.getString("user_id"));
                            RestApi.getService().updateEmailSuccessfully(map).enqueue(new Callback<UpdateEmailSuccessfullyResponse>() {

                                @Override
                                public void onFailure(final Call<UpdateEmailSuccessfullyResponse> call, Throwable t) {
                                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                                    updateEmailEditText.setText("");
                                    updateEmail.setClickable(true);
                                }

                                @Override
                                public void onResponse(final Call<UpdateEmailSuccessfullyResponse> call, final Response<UpdateEmailSuccessfullyResponse> response) {
                                    final UpdateEmailSuccessfullyResponse body = response.body();
                                    // Retrofit gives a null body for a non-2xx reply; in that case
                                    // the button is made clickable again with no message.
                                    if (body == null) {
                                        updateEmail.setClickable(true);
                                        return;
                                    }
                                    // Each branch matches the exact server message text, ignoring
                                    // case; any other message leaves the button unclickable, so no
                                    // further submits are possible from this view.
                                    if (body.getMsg().equalsIgnoreCase("User updated successfully")) {
                                        // Locks the field so the address checked in the next step
                                        // cannot be edited, and swaps the submit button for the
                                        // done button.
                                        updateEmailEditText.setEnabled(false);
                                        updateEmailEditText.setKeyListener(null);
                                        veryfiTextStatic.setVisibility(View.VISIBLE);
                                        emailHint.setVisibility(View.GONE);
                                        updateEmail.setVisibility(View.GONE);
                                        doneButton.setVisibility(View.VISIBLE);

                                    } else if (body.getMsg().equalsIgnoreCase("Email already exists")) {
                                        Toast.makeText(activity, body.getMsg().toString(), Toast.LENGTH_SHORT).show();
                                        // Clearing the input fires the text watcher, which shows
                                        // the cross icon for the now empty field and prompts a new
                                        // address.
                                        updateEmailEditText.setText("");
                                        updateEmail.setClickable(true);
                                    }

                                }
                            });
                        } else {
                            Toast.makeText(activity, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(activity, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done only becomes visible after the first step succeeds, so userEmailText has
                // been set by then.
                if (Utility.isInternetConnected(activity)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("email_address", userEmailText);
                    map.put("internal_section", "1");
                    map.put("user_id", mPref.getString("user_id"));
                    RestApi.getService().checkUserEmail(map).enqueue(new Callback<UpdateEmailResponse>() {
                        @Override
                        public void onFailure(final Call<UpdateEmailResponse> call, Throwable t) {
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(final Call<UpdateEmailResponse> call, final Response<UpdateEmailResponse> response) {
                            final UpdateEmailResponse body = response.body();

                            // A null body, or a status other than Success or Failure, does nothing
                            // visible.
                            if (response.body() != null) {
                                if (body.getStatus().equalsIgnoreCase("Success")) {
                                    // The local profile copy takes the new address only after the
                                    // server confirms it, and the duplicate check in the submit
                                    // step reads that stored value.
                                    ProfileDBHandler.getInstance(activity).updateEmail(userEmailText);

                                    final Dialog dialogRePw = new Dialog(activity, R.style.NewDialog);
                                    dialogRePw.setContentView(R.layout.change_email_intial_dialog);

                                    TextView dialogTextV = (TextView) dialogRePw.findViewById(R.id.descriptionDialog);
                                    dialogTextV.setText("Your email has been updated successfully.");
                                    Button gotIt  = (Button) dialogRePw.findViewById(R.id.doneButton);

                                    gotIt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialogRePw.dismiss();
                                            // After the user confirms, leaving the fragment
                                            // returns to the previous screen.
                                            activity.onBackPressed();
                                        }
                                    });
                                    dialogRePw.show();
                                } else if (body.getStatus().equalsIgnoreCase("Failure")) {

                                    // On Failure the screen stays open, so the user can verify the
                                    // address and press done again.
                                    final Dialog dialogReemail = new Dialog(activity, R.style.NewDialog);
                                    dialogReemail.setContentView(R.layout.change_email_fb_dialog);

                                    TextView headdingText = (TextView) dialogReemail.findViewById(R.id.headding);
                                    TextView dialogTextV = (TextView) dialogReemail.findViewById(R.id.descriptionDialog);

                                    headdingText.setText("Verfication Pending!");
                                    dialogTextV.setText("You have not verified your email yet. Please verify your email to proceed further.");
                                    Button gotIt  = (Button) dialogReemail.findViewById(R.id.doneButton);

                                    gotIt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialogReemail.dismiss();
                                        }
                                    });

                                    dialogReemail.show();
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(activity, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }



    @Override
    public void onDetach() {
        super.onDetach();


    }
}
